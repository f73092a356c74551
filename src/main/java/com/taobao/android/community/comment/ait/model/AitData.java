/*
 * Holds comment text together with the users it mentions and the locations it tags. Each item
 * gives two renderings of its name: a bracketed token for stored content and a display string for
 * the UI. Every type is Serializable, so the whole structure travels as one value.
 */
package com.taobao.android.community.comment.ait.model;

import com.taobao.android.community.comment.R;
import com.taobao.android.community.common.AppHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class AitData implements Serializable {

    /**
     * Starts empty rather than null, as do both lists, so callers can append or iterate without
     * null checks.
     */
    public String content = "";
    public ArrayList<AitItem> aitItemList = new ArrayList<>();
    public ArrayList<LbsItem> lbsItemList = new ArrayList<>();

    /**
     * Shared base for inline tokens: getContentName gives the stored form and getUiName the
     * displayed form; clickUrl stays null unless a constructor sets it.
     */
    public static abstract class BaseItem implements Serializable {
        public String clickUrl;
        public abstract String getContentName();
        public abstract String getUiName();
    }

    public static class AitItem extends BaseItem implements Serializable {
        public String userName;
        public String userId;

        public AitItem(String userName, String userId) {
            this.userName = userName;
            this.userId = userId;
        }

        public AitItem(String userName, String userId, String clickUrl) {
            this.userName = userName;
            this.userId = userId;
            this.clickUrl = clickUrl;
        }

        @Override
        public String getContentName() {
            // For userName "Ann" this yields "[at:Ann]"; a null userName becomes "[at:null]"
            // through string concatenation.
            return "[at:" + userName + "]";
        }

        @Override
        public String getUiName() {
            // The trailing space separates the mention from the text that follows, so "Ann"
            // becomes "@Ann ".
            return "@" + userName + " ";
        }

        public String getAitBlockName() {
            return userName + " ";
        }
    }

    public static class LbsItem extends BaseItem implements Serializable {
        public String name;
        public String address;
        public String lat;
        public String lng;
        public String poiId;

        public LbsItem(String name, String address, String lat, String lng, String clickUrl) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.clickUrl = clickUrl;
        }

        public LbsItem(String name, String address, String lat, String lng, String clickUrl, String poiId) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.clickUrl = clickUrl;
            this.poiId = poiId;
        }

        public LbsItem() {

        }

        @Override
        public String getContentName() {
            return "[loc:" + name + "]";
        }

        @Override
        public String getUiName() {
            // Reads a localized prefix from app resources through AppHolder's context, so that
            // context must be set before this is called.
            return AppHolder.getContext().getString(R.string.comment_loc_sign) + name + " ";
        }

        public String getAitBlockName() {
            return name + " ";
        }
    }
}
