/*
 * Plain mutable holder for one article's fields, with no persistence annotations. The list adapter
 * reads its title, source, publish time and date pattern, and each field is set by the caller one
 * by one. The icon URLs exist both as the raw string and as a separate list that setIconUrls does
 * not change.
 */
package com.minonix.iportal.db.news;

import java.util.ArrayList;
import java.util.List;

/** One article of a column, as the article list shows and opens it. */
public class Article {
    /**
     * Kept apart from rowId; the two are set and read through separate accessors.
     */
    private long id;
    private String articleUrl;
    /**
     * Has a setter only; no getter reads it back.
     */
    private int commentCount;
    private String from;
    /**
     * Raw text, stored as given; setIconUrls does not fill iconUrlList.
     */
    private String iconUrls;
    /**
     * Final and created with the object, so callers add to the returned list itself; the getter
     * hands out this same list, not a copy.
     */
    private final List<String> iconUrlList = new ArrayList<>();
    private String title;
    /**
     * Has a setter only, like columnId and siteId; nothing here reads them back.
     */
    private boolean specialTopic;
    /**
     * Milliseconds since the epoch; the adapter passes it straight to new Date, so a value of 0
     * shows as the epoch start.
     */
    private long publishTimestamp;
    private int columnId;
    private int siteId;
    private long rowId;
    private int commentState;
    private int commentNeedConfirm;
    /**
     * A SimpleDateFormat pattern such as "yyyy-MM-dd"; it must be set before the article is bound
     * in the list.
     */
    private String dateFormat;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(String iconUrls) {
        this.iconUrls = iconUrls;
    }

    /** Never null: the parsed entries of iconUrls are added to it. */
    public List<String> getIconUrlList() {
        return iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpecialTopic(boolean specialTopic) {
        this.specialTopic = specialTopic;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public int getCommentNeedConfirm() {
        return commentNeedConfirm;
    }

    public void setCommentNeedConfirm(int commentNeedConfirm) {
        this.commentNeedConfirm = commentNeedConfirm;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
