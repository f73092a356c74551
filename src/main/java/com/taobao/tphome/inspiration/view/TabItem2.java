/*
 * Holds a tab's label, category id and a mutable selection flag. The tab layout sets the flag on
 * clicks and resets, and the filter popup reads it to report choices. toString prints all three
 * fields.
 */
package com.taobao.tphome.inspiration.view;

public class TabItem2 {
    private String text;
    private String id;
    private boolean selected;

    public TabItem2(String text, String id) {
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "TabItem{" +
                "text='" + text + '\'' +
                ", id='" + id + '\'' +
                ", selected=" + selected +
                '}';
    }
}
