/*
 * Holds one page-direction record as an MTOP data object: a type, a title, a numeric id, and image
 * and click URLs, with a getter and setter for each field. Every accessor first reads the shared
 * static $ipChange hook. When a hook is installed, the call goes to its ipc$dispatch with a method
 * key and the arguments; otherwise the plain field is read or written. Two accessor pairs use
 * fields with other names: getId/setId use sourceId, and getImageUrl/setImageUrl use imgUrl.
 */
package com.taobao.tphome.search.entry;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageDirectEntry implements IMTOPDataObject {
    public String directionType;
    public String title;
    public int sourceId;
    public String imgUrl;
    public String clickUrl;
    /**
     * Shared by all instances; volatile so every thread sees an installed hook, and transient so
     * Java serialization skips it.
     */
    public static transient volatile IpChange $ipChange;

    public String getDirectionType() {
        // Copied to a local once so the instanceof test and the dispatch use the same value even
        // if the field changes in between; a null hook fails instanceof and falls through to the
        // field.
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("getDirectionType.()Ljava/lang/String;", new Object[]{this}) : this.directionType;
    }

    public void setDirectionType(String type) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setDirectionType.(Ljava/lang/String;)V", new Object[]{this, type});
        } else {
            this.directionType = type;
        }
    }

    public String getTitle() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this}) : this.title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public int getId() {
        IpChange change = $ipChange;
        // The hook must return a non-null Number, because the result is unboxed with intValue and
        // a null return throws NullPointerException.
        return change instanceof IpChange ? ((Number) change.ipc$dispatch("getId.()I", new Object[]{this})).intValue() : this.sourceId;
    }

    public void setId(int id) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            // Boxed because ipc$dispatch takes its arguments as an Object array, with this always
            // first.
            change.ipc$dispatch("setId.(I)V", new Object[]{this, new Integer(id)});
        } else {
            this.sourceId = id;
        }
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("getImageUrl.()Ljava/lang/String;", new Object[]{this}) : this.imgUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
        } else {
            this.imgUrl = imageUrl;
        }
    }

    public String getClickUrl() {
        IpChange change = $ipChange;
        return change instanceof IpChange ? (String) change.ipc$dispatch("getClickUrl.()Ljava/lang/String;", new Object[]{this}) : this.clickUrl;
    }

    public void setClickrl(String clickUrl) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            // The key matches the method name setClickrl exactly, so a replacement must be
            // registered under that same string.
            change.ipc$dispatch("setClickrl.(Ljava/lang/String;)V", new Object[]{this, clickUrl});
        } else {
            this.clickUrl = clickUrl;
        }
    }
}
