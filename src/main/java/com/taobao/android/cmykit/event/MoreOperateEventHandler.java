/*
 * Handles the "more" button on a feed or post card. It builds a bottom menu from the card's data,
 * shows it, and runs the chosen item: delete, edit, dislike, report or close. The data is expected
 * to be a List: index 0 is a JSONObject for tracking, 1 the post id, 2 the author id, 3 the report
 * base URL, 6 the edit flag and 7 the content type. The seven-argument overload stores the cell
 * and adapter before delegating, and the dislike success callback needs them. Dislike and report
 * wait for login through LoginStateReceiver callbacks when there is no user id.
 */
package com.taobao.android.cmykit.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.common.FeedOptBroadcast;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.mtop.AbsProxyRequest;
import com.taobao.android.cmykit.mtop.DataRepository;
import com.taobao.android.cmykit.mtop.JsonResponseCallback;
import com.taobao.android.cmykit.post.PostDeleter;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.Liquid;
import app.support.TangramContainer;

public class MoreOperateEventHandler extends AbstractEventHandler {
    public static final String PARAMS_POST_ID = "params_post_id";
    public static final String OP_CLOSE = "close";
    public static final String OP_DELETE = "delete";
    public static final String OP_DISINCLINE = "disincline";
    public static final String OP_EDIT = "edit";
    public static final String OP_REPORT = "report";
    private TangramContainer adapter;
    private BaseCell cell;

    /**
     * Use this overload whenever dislike can be chosen, because disinclinePost's success path
     * drops this cell from this adapter.
     */
    public void handleEvent(View view, String eventName, Object data, Object eventData, Object extra, BaseCell cell, TangramContainer adapter) {
        this.cell = cell;
        this.adapter = adapter;
        handleEvent(view, eventName, data, eventData, extra);
    }

    @Override
    public void handleEvent(final View view, String eventName, final Object data, final Object eventData, Object extra) {
        List authorIdList;
        String authorId = null;
        if (data != null && data instanceof List) {
            authorIdList = (List) data;
            if (authorIdList.size() > 2) {
                // Index 2 holds the author id. With two or fewer items authorId stays null, and
                // any non-String value there makes the cast throw.
                authorId = (String) authorIdList.get(2);
            }
        }
        String isReplyOpenFlag = "";
        List editStatusList;
        if (data != null && data instanceof List) {
            editStatusList = (List) data;
            if (editStatusList.size() > 6) {
                // The edit flag at index 6 gates the edit item in buildPostMenuItems; only the
                // string "true" shows it.
                isReplyOpenFlag = (String) editStatusList.get(6);
            }
        }
        String contentType = "";
        List contentTypeList;
        if (data != null && data instanceof List) {
            contentTypeList = (List) data;
            if (contentTypeList.size() > 7) {
                // The content type at index 7 is checked later, where "2" selects the video edit
                // flow.
                contentType = (String) contentTypeList.get(7);
            }
        }
        // Copied to an effectively final local so the click listener below can capture it.
        String finalContentType = contentType;
        // eventData must be a JSONObject or null (a cell-less click); null reads as no keys.
        JSONObject eventJson = (JSONObject) eventData;
        // fall back to the page name from the exposure params
        if (TextUtils.isEmpty(this.pageName) && eventJson != null
                && eventJson.containsKey("exposureParam")) {
            JSONObject param = eventJson.getJSONObject("exposureParam");
            if (param != null && param.containsKey("pageName")) {
                this.pageName = param.getString("pageName");
            }
        }

        // True only on this page name; buildMenuItems then leaves out the dislike item.
        boolean isUgcFeed = !TextUtils.isEmpty(this.pageName)
                && "Page_iHomeAPP_MyHome_UGCFeeds".equals(this.pageName);
        List<BottomMenuDialog.MenuItem> menuItems;
        // Only the string "true" picks the feed menu; anything else, including a null eventJson,
        // picks the post menu.
        boolean showFollowBtn = eventJson != null && "true".equals(eventJson.getString("showFollowBtn"));
        if (showFollowBtn) {
            menuItems = buildMenuItems(authorId, isUgcFeed);
        } else {
            menuItems = buildPostMenuItems(authorId, isReplyOpenFlag);
        }
        BottomMenuDialog dialog = new BottomMenuDialog(view.getContext(), menuItems);
        dialog.show();
        dialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog is dismissed first, and the item is then looked up by position in the
                // same list the dialog was built from.
                dialog.dismiss();
                BottomMenuDialog.MenuItem item = menuItems.get(position);
                String postId = null;
                String baqUrl = null;
                if (data != null && data instanceof List) {
                    List dataList = (List) data;
                    // The post id and report URL are read only when the list has more than two
                    // items. An empty URL falls back to a fixed report page whose path ends in a
                    // slash, so that the post id can be appended.
                    if (dataList.size() > 2) {
                        postId = (String) ((List) data).get(1);
                        baqUrl = dataList.size() > 3 ? (String) ((List) data).get(3) : null;
                        if (TextUtils.isEmpty(baqUrl)) {
                            baqUrl = "https://h5.m.shop.example/app/baqcenter/index.html?source=911#ihomeReport/forum/post/";
                        }
                    }
                }

                // One tracking map serves every branch. It always carries ID, and the edit branch
                // adds contentId and contentType.
                Map args = new HashMap();
                args.put("ID", postId);
                String url = baqUrl;
                switch (item.type) {
                    case "delete":
                        // Passes the raw eventData, not the JSONObject taken from data, and
                        // hidePost does nothing unless that value is a JSONObject.
                        hidePost(view,eventData,postId);
                        EventTrackUtils.trackClickEvent(pageName, "Delete", args);
                        break;
                    case "edit":
                        // flpPublishType=1 opens the normal post editor. Content type "2" switches
                        // to flpPublishType=2 and tracks the content as video.
                        String editPostUrl = String.format("ihome://m.shop.example/ihome/publishEntry?flpPublishType=1&postId=%s", postId);
                        String ut_contentType = "post";
                        if ("2".equals(finalContentType)) {
                            ut_contentType = "video";
                            editPostUrl = String.format("ihome://m.shop.example/ihome/publishEntry?flpPublishType=2&postId=%s", postId);
                        }
                        args.put("contentId", postId);
                        args.put("contentType", ut_contentType);
                        EventTrackUtils.trackClickEvent(pageName, "Edit", args);
                        Nav.from(view.getContext()).toUri(editPostUrl);
                        break;
                    case "disincline":
                        // With no user id, the dislike is registered as the first login callback,
                        // and the second callback does nothing. With a user id, it runs at once.
                        if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                            // A copy is needed because postId is reassigned above, so it is not
                            // effectively final and cannot be captured by the lambda.
                            String finalPostId = postId;
                            Liquid.getInstance().getService(LoginStateReceiver.class).setLoginCallbacks(() -> {
                                disinclinePost(view.getContext(), eventData, finalPostId);
                                EventTrackUtils.trackClickEvent(pageName, "Dislike", args);
                            }, () -> {
                            });
                        } else {
                            disinclinePost(view.getContext(), eventData, postId);
                            EventTrackUtils.trackClickEvent(pageName, "Dislike", args);
                        }
                        break;
                    case "report":
                        if(TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                            // Both paths open baqUrl followed by the post id. Here the URL is
                            // joined before the login wait, and below it is joined inline.
                            url = baqUrl + postId;
                            String finalUrl = url;
                            Liquid.getInstance().getService(LoginStateReceiver.class).setLoginCallbacks(()-> {
                                Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(finalUrl);
                                EventTrackUtils.trackClickEvent(pageName, "Report", args);
                            }, () -> {});
                        } else {
                            Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(url + postId);
                            EventTrackUtils.trackClickEvent(pageName, "Report", args);
                        }
                        break;
                    // Close and any unknown type only dismiss the dialog, which already happened
                    // above.
                    case "close":
                    default:
                        break;
                }
            }
        });
        // The menu display is tracked on every open, whatever the user then picks.
        EventTrackUtils.trackCustomEvent(pageName, "Menu.show", null);
        try {
            // Index 0 replaces the inherited eventData used for exposure and click dispatch. If
            // data has no items, the previous value is reused. A failed cast or any other error is
            // printed and swallowed.
            if (data != null && data instanceof List && ((List) data).size() > 0) {
                this.eventData = (JSONObject) ((List) data).get(0);
            }
            UtTracker.sendCellExposure(cell, this.eventData);
            ClickEventDispatcher.handleClickEvent(this.eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldTrackClick() {
        // Returns false, so this handler does not ask for generic click tracking; handleEvent
        // tracks the menu display and each choice itself.
        return false;
    }

    /**
     * 发起者展示删除
     * 浏览者展示不喜欢+举报
     * 所有人展示关闭
     */
    public static List<BottomMenuDialog.MenuItem> buildMenuItems(String authorId, boolean isUgcFeed){
        List<BottomMenuDialog.MenuItem> menus = new ArrayList<>();

        // Authorship is plain id equality. For example, the author gets [delete, close], a viewer
        // on the UGC page gets [report, close], and a viewer elsewhere gets [disincline, report,
        // close].
        if (TextUtils.equals(authorId, LoginHelper.getInstance().getUserId())) {
            menus.add(new BottomMenuDialog.MenuItem("delete", AppContext2.getApplication().getString(R.string.post_operate_delete), "", ""));
        } else {
            if (!isUgcFeed) { // UGC 页面不展示“不喜欢”
                menus.add(new BottomMenuDialog.MenuItem("disincline", AppContext2.getApplication().getString(R.string.post_operate_disincline), "", ""));
            }
            menus.add(new BottomMenuDialog.MenuItem("report", AppContext2.getApplication().getString(R.string.post_operate_report), "", ""));
        }
        menus.add(new BottomMenuDialog.MenuItem("close", AppContext2.getApplication().getString(R.string.post_operate_close), "", ""));
        return menus;
    }

    /**
     * 发起者展示删除,“是否展示编辑”
     * 浏览者展示举报
     * 所有人展示关闭
     */
    public static List<BottomMenuDialog.MenuItem> buildPostMenuItems(String authorId, String isReplyOpenFlag){
        List<BottomMenuDialog.MenuItem> menus = new ArrayList<>();
        boolean isAuthor = TextUtils.equals(authorId, LoginHelper.getInstance().getUserId());
        // The single action slot is delete for the author and report for everyone else. This menu
        // never offers dislike.
        int deleteStringRes = isAuthor ? R.string.post_operate_delete : R.string.post_operate_report;
        String type = isAuthor ? "delete" : "report";
        // For example, the author with flag "true" gets [edit, delete, close], the author
        // otherwise gets [delete, close], and others get [report, close].
        if (isAuthor && "true".equals(isReplyOpenFlag)) { // 是本人才展示编辑
            menus.add(new BottomMenuDialog.MenuItem("edit", AppContext2.getApplication().getString(R.string.post_operate_edit), "", ""));
        }
        menus.add(new BottomMenuDialog.MenuItem(type, AppContext2.getApplication().getString(deleteStringRes), "", ""));
        menus.add(new BottomMenuDialog.MenuItem("close", AppContext2.getApplication().getString(R.string.post_operate_close), "", ""));
        return menus;
    }

    private void hidePost(final View view, final Object context, String postId) {
        // Deletion goes ahead only when the card data is a JSONObject. PostDeleter gets an empty
        // DeleteCallback, so nothing here reacts to the result.
        if (!(context instanceof JSONObject)) {
            return;
        }
        PostDeleter.delete(false, postId, new PostDeleter.DeleteCallback() {
        });
    }

    private class DeletePostRequest extends AbsProxyRequest {
        /**
         * The public fields carry the request's API name, id, version and namespace; getMSCode
         * returns null.
         */
        public String API_NAME = "mtop.taobao.aihome.feed.delete";
        public String id = null;
        public String VERSION = "1.0";
        public String namespace = "iHome";

        public DeletePostRequest(String id) {
            this.id = id;
        }

        @Override
        public String getApiName() {
            return API_NAME;
        }

        @Override
        public String getMSCode() {
            return null;
        }
    }

    private void disinclinePost(final Context context, final Object data, final String postId) {
        if (!(data instanceof JSONObject)) {
            return;
        }
        // fastjson's getIntValue returns 0 when contentType is absent, so the request is then sent
        // with type 0.
        JSONObject json = (JSONObject) data;

        DataRepository.fetch(new DisinclinePostRequest(postId, json.getIntValue("contentType"), null), new JsonResponseCallback() {
            @Override
            public void onTacSuccess(JSONObject response) {
                // A feed broadcast of DISINCLINE with the post id lets other feed pages react.
                FeedOptBroadcast.send(postId, FeedOptBroadcast.TypeEnum.DISINCLINE, context);
                // adapter and cell come from the seven-argument handleEvent; the card leaves the list.
                adapter.dropCell(cell);
            }

            @Override
            public void onTacFailure(JSONObject error) {
                // On failure the parsed return message is shown as a toast on the application
                // context; nothing is removed.
                String message = parseRetValue(error);
                HomeToast.makeToast(AppContext2.getApplication().getApplicationContext(), message, 1).show();
            }
        });
    }

    private class DisinclinePostRequest extends AbsProxyRequest {
        /**
         * The request carries the post id, the numeric content type and extInfo, which
         * disinclinePost passes as null.
         */
        public String API_NAME = "mtop.taobao.aihome.feed.disincline";
        public String postId = null;
        public String VERSION = "1.0";
        public String namespace = "ihome";
        public int type;
        public Map<String, String> extInfo;

        public DisinclinePostRequest(String id, int type, Map<String, String> extInfo) {
            this.postId = id;
            this.type = type;
            this.extInfo = extInfo;
        }

        @Override
        public String getApiName() {
            return API_NAME;
        }

        @Override
        public String getMSCode() {
            return null;
        }
    }
}
