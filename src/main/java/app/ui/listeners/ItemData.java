/*
 * One selectable list row: title, language tag and selection flag.
 */
package app.ui.listeners;

public final class ItemData {

    public String title;
    public String languageTag;
    public boolean selected;
}
