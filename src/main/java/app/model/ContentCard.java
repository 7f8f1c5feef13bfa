/*
 * Plain data holders: a card whose five text fields are set only through the constructor, an error
 * record, and a section with an enabled flag and an untyped item list. None of them has behaviour
 * of its own.
 */
package app.model;

import java.util.List;

public class ContentCard {
    private String title;
    private String subtitle;
    private String summary;
    private String imageUrl;
    private String linkUrl;

    public ContentCard(String title, String subtitle, String summary, String imageUrl, String linkUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public static class ErrorInfo {
        public String code;
        public String message;
        public String detail;
    }

    public static class Section {
        public boolean enabled;
        public String label;
        public List items;
    }
}
