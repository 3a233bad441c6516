/*
 * Identifies one icon choice by numeric id together with a component class and package name.
 */
package app.icons;

public final class IconEntry {
    public String className, packageName;
    public Integer id;
}
