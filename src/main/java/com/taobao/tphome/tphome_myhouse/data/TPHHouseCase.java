/*
 * Carries one design case entry: its content id, click and cover links, type, community, title,
 * related house, style, and author details. All fields are public and are filled in once by the
 * constructor. Each getter returns its field directly unless the static IpChange hook is set, in
 * which case it forwards to ipc$dispatch. Because the class is Serializable, Java serialization
 * writes every instance field. A non-null house must therefore also be Serializable, or writing
 * throws NotSerializableException.
 */
package com.taobao.tphome.tphome_myhouse.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 案例
 */

public class TPHHouseCase implements Serializable {
    /**
     * Static and transient, so the hook is never written with a serialized case.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Value of caseType that marks a 3D case; no other type values have constants here.
     */
    public static final int CASE_TYPE_3D = 1;

    public String contentId;
    public String clickUrl;
    public String coverUrl;
    /**
     * Compare against CASE_TYPE_3D; any other int is accepted without checking.
     */
    public int caseType;
    public String communityName;
    public String title;
    /**
     * Serialized together with the case, so its class must support Java serialization when
     * non-null.
     */
    public TPHMyHouse.House house;
    public String styleName;
    public String styleCode;
    public String authorAvatarUrl;
    public String authorName;

    /**
     * Copies every argument as given, with no null checks or validation; several String parameters
     * sit next to each other, so swapping two of them still compiles and silently stores values in
     * the wrong fields.
     */
    public TPHHouseCase(String contentId, String clickUrl, String coverUrl, int caseType, String communityName, String title, TPHMyHouse.House house, String styleName, String styleCode, String authorAvatarUrl, String authorName) {
        this.contentId = contentId;
        this.clickUrl = clickUrl;
        this.coverUrl = coverUrl;
        this.caseType = caseType;
        this.communityName = communityName;
        this.title = title;
        this.house = house;
        this.styleName = styleName;
        this.styleCode = styleCode;
        this.authorAvatarUrl = authorAvatarUrl;
        this.authorName = authorName;
    }

    /**
     * The fields are public, so code that reads them directly bypasses the hook that these getters
     * honor.
     */
    public String getContentId() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return contentId;
        else
            return (String) $ipChange.ipc$dispatch("getContentId.()Ljava/lang/String;", new Object[]{this});
    }

    public String getClickUrl() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return clickUrl;
        else
            return (String) $ipChange.ipc$dispatch("getClickUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public String getCoverUrl() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return coverUrl;
        else
            return (String) $ipChange.ipc$dispatch("getCoverUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public int getCaseType() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return caseType;
        else return ((Number) $ipChange.ipc$dispatch("getCaseType.()I", new Object[]{this})).intValue();
    }

    public String getCommunityName() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return communityName;
        else
            return (String) $ipChange.ipc$dispatch("getCommunityName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getTitle() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return title;
        else
            return (String) $ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the stored House reference itself, so changes made through it also affect this case.
     */
    public TPHMyHouse.House getHouse() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return house;
        else
            return (TPHMyHouse.House) $ipChange.ipc$dispatch("getHouse.()Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse$House;", new Object[]{this});
    }

    public String getStyleName() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return styleName;
        else
            return (String) $ipChange.ipc$dispatch("getStyleName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getStyleCode() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return styleCode;
        else
            return (String) $ipChange.ipc$dispatch("getStyleCode.()Ljava/lang/String;", new Object[]{this});
    }

    public String getAuthorAvatarUrl() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return authorAvatarUrl;
        else
            return (String) $ipChange.ipc$dispatch("getAuthorAvatarUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public String getAuthorName() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) return authorName;
        else
            return (String) $ipChange.ipc$dispatch("getAuthorName.()Ljava/lang/String;", new Object[]{this});
    }
}
