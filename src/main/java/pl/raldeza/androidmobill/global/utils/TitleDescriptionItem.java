/*
 * Immutable title and description pair. The description is passed through
 * MyStringUtils.makeNewLines with ';' once at construction, so getDescription returns the
 * converted text.
 */
package pl.raldeza.androidmobill.global.utils;

import pl.raldeza.androidmobill.util.MyStringUtils;

public class TitleDescriptionItem {

    private String title;
    private String description;

    public TitleDescriptionItem(String title, String description) {
        this.title = title;
        this.description = MyStringUtils.makeNewLines(description, ';');
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Quotes both fields, showing the already converted description.
     */
    @Override
    public String toString() {
        return "TitleDescriptionItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
