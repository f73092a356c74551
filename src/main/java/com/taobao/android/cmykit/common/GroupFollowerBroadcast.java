/*
 * Defines the action name and extra keys for a group follow change notification, with add, remove
 * and update as the change types; nothing here builds or sends the intent.
 */
package com.taobao.android.cmykit.common;

/**
 * Description: 同步关注变化通知
 */
public class GroupFollowerBroadcast {

    public static final String ACTION_GROUP_FOLLOWER = "GroupFollower";

    public static final String PARAM_TYPE = "type";

    public static final String PARAM_GROUP_ID = "groupId";

    public static final String PARAM_LOGO = "logo";

    public static final String PARAM_NAME = "name";

    public static final String PARAM_URL = "url";

    public static final String PARAM_FOLLOWER_COUNT = "followerCount";

    public enum TypeEnum {
        ADD("add"),
        REMOVE("remove"),
        UPDATE("update");

        public String type;

        TypeEnum(String type) {
            this.type = type;
        }
    }

}
