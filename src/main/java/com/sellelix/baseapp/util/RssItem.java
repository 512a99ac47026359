/*
 * Serializable holder for one feed entry: the raw publication date, link, title, description and
 * author as read from the feed, plus a source label supplied by the parser. The accessors are
 * plain, with no checks or conversion.
 */
package com.sellelix.baseapp.util;

import java.io.Serializable;

public class RssItem implements Serializable {
    /**
     * Raw date text exactly as it appears in the feed, not parsed into a date.
     */
    private String pubDate;
    private String link;
    private String title;
    private String description;
    private String author;

    /**
     * Has a setter but no getter in this class.
     */
    private String source;

    public String getPubDate() {
        return pubDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
