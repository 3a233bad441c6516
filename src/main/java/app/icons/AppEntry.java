/*
 * Plain data holder pairing an app's class and package name with a timestamp.
 */
package app.icons;

public final class AppEntry {
    public String className;
    public String packageName;
    public long timestamp;
}
