package com.taobao.taopai.business.image.edit.tag;

import java.io.Serializable;

/**
 * A tag on a picture: its text, where it points (a fraction of the picture's size, or pixels of
 * the shown picture while realX/realY are set, -1 when not), the side its text stands on, and the
 * goods item it names.
 */
public class Tag implements Serializable {

    private int index;
    private String tagName;
    private String direction = "right";
    private float posX;
    private float posY;
    private int realX = -1;
    private int realY = -1;
    /** 1: the guide tag the editor places to show how tags look. */
    private int type;
    private String itemId;
    private String coverUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getRealX() {
        return realX;
    }

    public void setRealX(int realX) {
        this.realX = realX;
    }

    public int getRealY() {
        return realY;
    }

    public void setRealY(int realY) {
        this.realY = realY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
