package com.minonix.iportal.mine;

/** One line of the Luas lines list: an icon URL, a title and its content. */
public class LuasLineItem {
    private String title;
    private String icon;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
