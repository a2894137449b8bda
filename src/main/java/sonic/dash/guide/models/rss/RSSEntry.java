package sonic.dash.guide.models.rss;

/**
 * One item of an RSS feed. Any field may be null when the item lacks that element.
 */
public class RSSEntry {
    private String title;
    private String link;
    private String description;
    private String date;

    public RSSEntry(String title, String link, String description, String date) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
