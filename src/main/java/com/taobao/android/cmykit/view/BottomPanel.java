/*
 * Builds and shows a bottom action menu for one feed post, then carries out whichever entry the
 * user taps. bindData reads the post JSON into ids, the moreMenu config and a tracking payload.
 * show2 turns the configured item strings into dialog entries through buildMenuItems, shows the
 * dialog, and routes the tapped entry to a handler: navigation, share, collect toggle, elite or
 * group moderation, negative feedback, delete, or cancel publish. Results go back through the
 * listener, through StateHubManager under the BottomPanel namespace, and through tracking events
 * that all reuse and mutate the one clickParam object. bindData must run before show2, because
 * show2 and every handler read postData, moreMenu and clickParam.
 */
package com.taobao.android.cmykit.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.common.FeedOptBroadcast;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.mtop.AbsProxyRequest;
import com.taobao.android.cmykit.mtop.DataRepository;
import com.taobao.android.cmykit.mtop.JsonResponseCallback;
import com.taobao.android.cmykit.post.PostDeleter;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.collection.component.CollectionSelectBroadcaster;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;
import com.taobao.android.nav.Nav;
import com.taobao.android.publisher.service.export.ayscpublish.PublishServiceProxy;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.InteractStateHandler;
import app.support.Liquid;
import app.support.PageCallback;
import app.support.TagStripper;

public class BottomPanel {

    /**
     * Each constant carries the string used both in the server's menuItems array and as the dialog
     * item type. buildMenuItems upper-cases the server string and resolves it with valueOf, so
     * "editElite" becomes "EDITELITE" and matches EDITELITE. A string with no matching constant
     * throws IllegalArgumentException and aborts building the menu.
     */
    public enum PanelItem {
        NOTREADITEM("notReadItem"),
        NOTREADCATEGORY("notReadCategory"),
        PORTRAIT("portrait"),
        EDITELITE("editElite"),
        REMOVEGROUP("removeGroup"),
        EDIT("edit"),
        DELETE("delete"),
        SHARE("share"),
        COLLECT("collect"),
        DISLIKE("dislike"),
        REPORT("report"),
        CLOSE("close"),
        CANCELPUBLISH("cancelPublish");

        private String type;

        PanelItem(String type) {
            this.type = type;
        }

        /**
         * show2 compares this value with the tapped item's type to choose a handler, so it must
         * match what createMenuItem stored.
         */
        public String getType() {
            return String.valueOf(type);
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Namespace under which the moderation and feedback handlers publish their results to
     * StateHubManager. The KEY_ constants below serve partly as state keys there and partly as
     * field names read from postData and the menu JSON.
     */
    public static final String STATE_NAME_SPACE = "BottomPanel";
    public static final String KEY_HIDE = "hide";
    public static final String KEY_UNHIDE = "unhide";
    public static final String KEY_ELITE = "elite";
    public static final String KEY_UN_ELITE = "unElite";
    /**
     * Field of postData holding the elite flag. The int 1 means elite; any other value, including
     * a missing field that getIntValue reads as 0, means not elite. addToElite and removeFromElite
     * write 1 or 0 back after success.
     */
    public static final String KEY_IS_ELITE = "groupPostOperation";
    /**
     * Boolean field of postData for the collected state. getBooleanValue reads a missing field as
     * false, so such a post is offered as not yet collected.
     */
    public static final String KEY_IS_COLLECT = "collect";
    public static final String KEY_DELETE = "delete";
    public static final String KEY_NOT_READ_ITEM = "notReadItem";
    public static final String KEY_NOT_READ_CATEGORY = "notReadCategory";
    /**
     * Fallback menu that show2 parses when the bound post has no moreMenu. It offers only the
     * report entry, and it has its own clickParam and its own edit and report URLs.
     */
    public static final String JSON_DEFAULT_MENU = "{\"clickParam\":{\"args\":{}},\"editUrl\":\"ihome://m.shop.example/ihome/publishEntry?flpPublishType=1&postId=263014417110\",\"menuItems\":[\"report\"],\"reportUrl\":\"https://h5.m.shop.example/app/baqcenter/index.html?source=911#ihomeReport/forum/post/263014417110\"}";


    private String pageName;

    /**
     * Starts out as the same object as moreMenu in bindData, but setMenuData can replace it, as
     * the dislike sub-panel does. The notRead and portrait entries read their titles, params and
     * URLs from here. Edit, report, dislike and share read moreMenu.
     */
    private JSONObject menuData;
    //菜单基本信息
    private JSONObject moreMenu;
    /**
     * Tracking payload shared by every event this panel sends. Each event overwrites "arg1" and
     * merges extraArgs into the nested "args" object, so keys added by one event remain for the
     * next. The handlers assume "args" is present; without it, their getJSONObject("args").putAll
     * calls throw a NullPointerException.
     */
    private JSONObject clickParam;
    /**
     * Extra tracking args from the caller. The field is never reassigned, so it is never null. The
     * collect and elite handlers also write "mode" into it, and that value then travels with every
     * later event from this panel.
     */
    private JSONObject extraArgs = new JSONObject();
    private Context context;
    private JSONObject postData;
    private BottomMenuDialog menuDialog;
    /**
     * Rebuilt on each show2. The click listener looks up the tapped entry by position, so this
     * list must stay in the same order it had when handed to the dialog.
     */
    private List<BottomMenuDialog.MenuItem> menuItems;
    /**
     * Item type strings to render. bindData resets this from moreMenu, and setMenuItemArray can
     * override it afterwards. buildMenuItems falls back to moreMenu when it is still null.
     */
    private JSONArray menuItemArray;
    private AbstractEventSink listener;

    private String contentTypeName;
    private String contentType;
    private String groupId;
    private String postId;
    private boolean collected;
    private int collectNum;
    private String pendingKey;

    /**
     * The listener may be null; every use of it below checks for null first. The context shows
     * dialogs and toasts and drives navigation, and sharing runs only when it is an Activity.
     */
    public BottomPanel(Context context, String pageName, AbstractEventSink listener) {
        this.context = context;
        this.pageName = pageName;
        this.listener = listener;
    }

    /**
     * data must be non-null. groupId is assigned only when data has a "group" key, so rebinding a
     * post without one keeps the previous post's groupId, which the elite and remove-group
     * handlers then use.
     */
    public void bindData(JSONObject data) {
        this.postData = data;

        moreMenu = postData.getJSONObject("moreMenu");
        menuData = moreMenu;
        postId = data.getString("postId");
        contentType = data.getString("contentType");
        contentTypeName = data.getString("contentTypeName");
        if (data.containsKey("group")) {
            groupId = data.getJSONObject("group").getString("groupId");
        }
        // Reset before the lookup so a previous binding's item list never survives when the new
        // post has no moreMenu.
        menuItemArray = null;
        if (moreMenu != null) {
            menuItemArray = moreMenu.getJSONArray("menuItems");
        }
        // The tracking source is chosen in order: moreMenu.clickParam, then the post's
        // exposureParam, then a newly built object. For a post with neither, postId "42" and
        // contentTypeName "post", the result is {"args":{"contentType":"post","contentId":"42"}}.
        if (moreMenu != null && moreMenu.containsKey("clickParam")) {
            clickParam = moreMenu.getJSONObject("clickParam");
        } else {
            clickParam = data.getJSONObject("exposureParam");
            if (clickParam == null) {
                clickParam = new JSONObject();

                JSONObject args = new JSONObject();
                args.put("contentType", contentTypeName);
                args.put("contentId", postId);
                clickParam.put("args", args);
            }
        }

        UtTracker.mergeUtParams(data, clickParam);
        // Written after the merge, so this panel's page name is the one left in clickParam
        // whatever the merge supplied.
        clickParam.put("pageName",pageName);
    }


    /**
     * Lets the dislike sub-panel point its notRead and portrait entries at the dislike config
     * instead of the top-level moreMenu.
     */
    protected void setMenuData(JSONObject menu) {
        this.menuData = menu;
    }

    public void setMenuItemArray(JSONArray menuItemArray) {
        this.menuItemArray = menuItemArray;
    }

    /**
     * Copies the entries into the existing map instead of keeping the caller's object. Passing
     * null clears every extra arg, including a "mode" left by an earlier collect or elite action.
     */
    public void setExtraArgs(JSONObject args) {
        extraArgs.clear();
        if (args != null) {
            extraArgs.putAll(args);
        }
    }

    private BottomMenuDialog.MenuItem createMenuItem(PanelItem panelItem, String title) {
        return new BottomMenuDialog.MenuItem(panelItem.getType(), title, "", "");
    }

	/**
	 * If menuItemArray is null, moreMenu must be non-null; show2 ensures this with the default
	 * menu. Entries follow the server order, and a duplicated string yields a duplicated entry.
	 * The collect and elite titles reflect postData at build time. The notRead and portrait
	 * entries already send a click event while the menu is built, so those events fire when the
	 * menu opens, not when the entry is tapped.
	 */
	private void buildMenuItems() {
        if (menuItemArray == null) {
            menuItemArray = moreMenu.getJSONArray("menuItems");
        }
		menuItems = new ArrayList<>();
		// Holds the elite state from the EDITELITE entry and decides afterwards whether to drop
		// the remove-group entry. It stays 0 when EDITELITE is absent, and only the last EDITELITE
		// entry counts.
		int isElite = 0;
		for (int j = 0; j < menuItemArray.size(); j++) {
			String type = menuItemArray.getString(j).toUpperCase();
			PanelItem value = PanelItem.valueOf(type);
			switch (value) {
				case DELETE:
					menuItems.add(createMenuItem(value, "删除"));
					break;
				case COLLECT:
					// Cached here and reread in toggleCollect, so the title and the action both
					// follow the same postData field.
					collected = postData.getBooleanValue(KEY_IS_COLLECT);
					if (!collected) {
						menuItems.add(createMenuItem(value, "收藏"));
					} else {
						menuItems.add(createMenuItem(value, "取消收藏"));
					}
					break;
				case DISLIKE:
					menuItems.add(createMenuItem(value, "不感兴趣"));
					break;
				case REPORT:
					menuItems.add(createMenuItem(value, "举报"));
					break;
				case SHARE:
					menuItems.add(createMenuItem(value, "分享"));
					break;
				case EDIT:
					menuItems.add(createMenuItem(value, "编辑"));
					break;
				case REMOVEGROUP:
					BottomMenuDialog.MenuItem item = createMenuItem(value, "移出圈子");
					item.subTitle = "发帖人不会收到任何通知";
					item.subTextColor = "#9E9E9E";
					menuItems.add(item);
					break;
				case EDITELITE:
					if (postData.getIntValue(KEY_IS_ELITE) != 1) {
                        menuItems.add(createMenuItem(value, "设为精华"));
						isElite = 0;
					} else {
                        menuItems.add(createMenuItem(value, "取消精华"));
						isElite = 1;
					}
					break;
				case NOTREADITEM:
					// The title comes from menuData, not moreMenu. In the dislike sub-panel that
					// means the dislike object. A missing notReadItem object throws a
					// NullPointerException, and the rest of the menu is not built.
					menuItems.add(createMenuItem(value, menuData.getJSONObject(KEY_NOT_READ_ITEM).getString("title")));
                    clickParam.put("arg1", "DislikePost");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
					UtTracker.sendClick(clickParam);
					break;
				case NOTREADCATEGORY:
					menuItems.add(createMenuItem(value, menuData.getJSONObject(KEY_NOT_READ_CATEGORY).getString("title")));
                    clickParam.put("arg1", "DislikeTag");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                        // tagId is written into the shared args object, so it stays in clickParam
                        // for every later event from this panel.
                        clickParam.getJSONObject("args").put("tagId", "notReadTargetId");
                    }
					UtTracker.sendClick(clickParam);
					break;
				case PORTRAIT:
					menuItems.add(createMenuItem(value, menuData.getJSONObject("portrait").getString("title")));
                    clickParam.put("arg1", "UserPortrait");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
					UtTracker.sendClick(clickParam);
					break;
				case CANCELPUBLISH:
					menuItems.add(createMenuItem(value, "放弃发布"));
					UtTracker.sendClick(clickParam);
					break;
			}
		}
		// 已是精华帖时去掉“移出圈子”项
		if (isElite != 0) {
			// The list is modified inside the for-each and the loop breaks at once. The iterator
			// is therefore never advanced after the change, which would otherwise throw
			// ConcurrentModificationException. Only the first matching entry is removed.
			for (BottomMenuDialog.MenuItem menuItem : menuItems) {
				if ("移出圈子".equals(menuItem.title)) {
					menuItems.remove(menuItem);
					break;
				}
			}
		}
        // Always appended last. Tapping it matches no branch in the click listener, so it only
        // dismisses the dialog.
        menuItems.add(createMenuItem(PanelItem.CLOSE, "取消"));
	}

    /**
     * Does nothing, apart from a log line, when bindData was never called. Each call builds a
     * fresh dialog and item list from current postData, so titles such as collect or elite reflect
     * the latest successful toggle. It ends by sending one "Menu" click event.
     */
    public void show2() {
        if (postData == null) {
            Log.e("BottomPanelLog", "BottomPanel#show: data 空了！");
            return;
        }
        if (moreMenu == null) {
            Log.e("BottomPanelLog", "BottomPanel#show: 菜单打底了！");
            // If bindData left menuItemArray null because moreMenu was absent, buildMenuItems now
            // takes ["report"] from this default.
            moreMenu = JSONObject.parseObject(JSON_DEFAULT_MENU);
        }

        buildMenuItems();
        menuDialog = new BottomMenuDialog(context, menuItems);
        menuDialog.show();

        menuDialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog is closed before any handler runs, so confirmations and the dislike
                // sub-panel appear on their own rather than on top of this menu.
                menuDialog.dismiss();
                BottomMenuDialog.MenuItem menuItem = menuItems.get(position);
                pendingKey = null;
                // 删帖
                if (PanelItem.DELETE.getType().equals(menuItem.type)) {
                    new BottomMenuHelper().show(context, "确认删除", new BottomMenuHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deletePost();
                        }
                    });
                    return;
                }

                if (PanelItem.EDIT.getType().equals(menuItem.type)) {
                    // 跳转编辑页
                    if (moreMenu == null) return;
                    String editUrl = moreMenu.getString("editUrl");
                    Nav.from(context).toUri(editUrl);
                    clickParam.put("arg1", "Edit");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
                    UtTracker.sendExposure(clickParam);

                } else if (PanelItem.DISLIKE.getType().equals(menuItem.type)) {
                    // Without a dislike config the tap does nothing further, and no tracking is
                    // sent.
                    JSONObject object = moreMenu.getJSONObject("dislike");
                    if (object == null) return;
                    // The sub-panel shares page name, listener and post, but starts with empty
                    // extraArgs, so this panel's extra args do not reach its events.
                    BottomPanel panel = new BottomPanel(context, pageName, listener);

                    panel.bindData(postData);
                    // These two setters must come after bindData, which would otherwise reset
                    // menuItemArray and menuData from moreMenu and show the top-level menu again.
                    panel.setMenuItemArray(object.getJSONArray("menuItems"));
                    panel.setMenuData(object);
                    panel.show2();

                    clickParam.put("arg1", "more");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
                    UtTracker.sendExposure(clickParam);

                } else if (PanelItem.REPORT.getType().equals(menuItem.type)) {
                    // 举报
                    if (moreMenu == null) return;
                    final String reportUrl = moreMenu.getString("reportUrl");

                    // A user without an id gets no navigation or tracking yet. Both are wrapped in
                    // a Runnable handed to LoginStateReceiver, and nothing happens until that
                    // service runs it. Navigation uses the application context, so it does not
                    // depend on this panel's context.
                    if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                        LoginStateReceiver receiver = Liquid.getInstance().getService(LoginStateReceiver.class);
                        receiver.setLoginCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(reportUrl);
                                clickParam.put("arg1", "report");
                                if (extraArgs != null) {
                                    clickParam.getJSONObject("args").putAll(extraArgs);
                                }
                                UtTracker.sendExposure(clickParam);
                            }
                        }, null);
                    } else {
                        Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(reportUrl);
                        clickParam.put("arg1", "report");
                        if (extraArgs != null) {
                            clickParam.getJSONObject("args").putAll(extraArgs);
                        }
                        UtTracker.sendExposure(clickParam);
                    }

                } else if (PanelItem.SHARE.getType().equals(menuItem.type)) {
                    // Share data is taken from "shareInfo" first, then from
                    // "clickParams.shareParam". If neither exists, nothing is shared, tracked or
                    // dispatched.
                    JSONObject shareParam = postData.getJSONObject("shareInfo");
                    if (shareParam == null) {
                        shareParam = postData.getJSONObject("clickParams");
                        if (shareParam != null) {
                            shareParam = shareParam.getJSONObject("shareParam");
                        }
                    }

                    ShareContent shareContent = new ShareContent();
                    if (shareParam != null) {
                        try {
                            shareContent.businessId = "ihome_post";
                            shareContent.title = TagStripper.stripTags(shareParam.getString("title"));
                            shareContent.description = TagStripper.stripTags(shareParam.getString("description"));
                            shareContent.imageUrl = shareParam.getString("imageUrl");
                            shareContent.url = shareParam.getString("url");

                            Map<String, Object> extraJson = new HashMap<String, Object>();
                            JSONObject object = shareParam.getJSONObject("templateParams");
                            if (object != null) {
                                extraJson = object.getInnerMap();
                            } else {
                                // Without templateParams the card is built from the post itself; a
                                // post without pics gets no images. A missing author field throws
                                // here, the catch below prints it, and nothing is shared or tracked.
                                JSONArray array = postData.getJSONArray("pics");
                                // A post without pics gets an empty array. With three pics, the
                                // three "image" values fill slots 0 to 2 in order.
                                String picArray[] = new String[array == null ? 0 : array.size()];
                                for (int i = 0; i < picArray.length; i++) {
                                    picArray[i] = array.getJSONObject(i).getString("image");
                                }
                                extraJson.put("avatar", postData.getJSONObject("author").getString("avatar"));
                                extraJson.put("title", postData.getString("content"));
                                extraJson.put("nick", postData.getJSONObject("author").getString("displayName"));
                                extraJson.put("images", picArray);
                            }
                            shareContent.templateParams = extraJson;

                            shareContent.wwMsgType = WWMessageType.WWMessageTypeDetail;
                            // When the context is not an Activity, sharing is skipped, but the
                            // tracking event and listener.dispatch below still run.
                            if (context instanceof Activity) {
                                ShareBusiness.share((Activity) context, shareContent);
                            }

                            clickParam.put("arg1", "Share");
                            if (extraArgs != null) {
                                clickParam.getJSONObject("args").putAll(extraArgs);
                            }
                            UtTracker.sendExposure(clickParam);

                            if (listener != null) {
                                listener.dispatch(postId);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (PanelItem.COLLECT.getType().equals(menuItem.type)) {
                    // An empty session id starts a login first. The toggle then runs from the
                    // callback's onStart, while onStop and onRefresh do nothing.
                    if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getSid())) {
                        LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {

                            @Override
                            public void onStart() {
                                toggleCollect();
                            }

                            @Override
                            public void onStop() {
                            }

                            @Override
                            public void onRefresh() {
                            }
                        }, true);

                    } else {
                        toggleCollect();
                    }

                } else if (PanelItem.EDITELITE.getType().equals(menuItem.type)) {
                    // 设置精华
                    if (postData.getIntValue(KEY_IS_ELITE) == 1) {
                        removeFromElite();

                    } else {
                        addToElite();
                    }

                } else if (PanelItem.REMOVEGROUP.getType().equals(menuItem.type)) {
                    new BottomMenuHelper().show(context, "确认移出圈子", new BottomMenuHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            removeFromGroup();
                        }
                    });

                } else if (PanelItem.NOTREADITEM.getType().equals(menuItem.type)) {
                    // The config is looked up in moreMenu first and then in menuData. In the
                    // dislike sub-panel, a top-level notReadItem therefore wins over the dislike
                    // object's. The config must contain "param", or the next lines throw. Each
                    // extra value is converted with toString.
                    JSONObject item = moreMenu.getJSONObject(KEY_NOT_READ_ITEM);
                    if (item == null) {
                        item = menuData.getJSONObject(KEY_NOT_READ_ITEM);
                    }

                    JSONObject param = item.getJSONObject("param");
                    final String msg = item.getString("toast");
                    final JSONObject isDelete = item.getJSONObject(KEY_DELETE);
                    final String targetId = param.getString("targetId");
                    final String type = param.getString("type");
                    JSONObject extra = param.getJSONObject("extra");
                    final Map<String, String> extraMap = new HashMap<>();
                    if (extra != null) {
                        Set<Map.Entry<String, Object>> entries = extra.entrySet();
                        for (Map.Entry<String, Object> entry : entries) {
                            extraMap.put(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }
                    // Only the request is deferred until login. The tracking below is sent
                    // immediately, even when the user has not logged in.
                    if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                        LoginStateReceiver receiver = Liquid.getInstance().getService(LoginStateReceiver.class);
                        receiver.setLoginCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                dislikeItem(targetId, type, extraMap, isDelete, msg);
                            }
                        }, null);
                    } else {
                        dislikeItem(targetId, type, extraMap, isDelete, msg);
                    }

                    clickParam.put("arg1", "DislikePost");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
                    UtTracker.sendExposure(clickParam);

                } else if (PanelItem.NOTREADCATEGORY.getType().equals(menuItem.type)) {


                    // Same flow as the item branch, with the category config. The success path of
                    // dislikeItem still publishes under KEY_NOT_READ_ITEM.
                    JSONObject item = moreMenu.getJSONObject(KEY_NOT_READ_CATEGORY);
                    if (item == null) {
                        item = menuData.getJSONObject(KEY_NOT_READ_CATEGORY);
                    }

                    JSONObject param = item.getJSONObject("param");
                    final JSONObject isDelete = item.getJSONObject(KEY_DELETE);
                    final String msg = item.getString("toast");

                    final String targetId = param.getString("targetId");
                    final String type = param.getString("type");
                    JSONObject extra = param.getJSONObject("extra");
                    final Map<String, String> extraMap = new HashMap<>();
                    if (extra != null) {
                        Set<Map.Entry<String, Object>> entries = extra.entrySet();
                        for (Map.Entry<String, Object> entry : entries) {
                            extraMap.put(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }

                    if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                        LoginStateReceiver receiver = Liquid.getInstance().getService(LoginStateReceiver.class);
                        receiver.setLoginCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                dislikeItem(targetId, type, extraMap, isDelete, msg);
                            }
                        }, null);
                    } else {
                        dislikeItem(targetId, type, extraMap, isDelete, msg);
                    }

                    clickParam.put("arg1", "DislikeTag");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                        clickParam.getJSONObject("args").put("tagId", "notReadTargetId");
                    }
                    UtTracker.sendExposure(clickParam);

                } else if (PanelItem.PORTRAIT.getType().equals(menuItem.type)) {

                    // An absent "portrait" config yields an empty URL, which is still passed to
                    // Nav. Tracking is sent at once, as in the dislike branches.
                    if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
                        LoginStateReceiver receiver = Liquid.getInstance().getService(LoginStateReceiver.class);
                        receiver.setLoginCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                String url = menuData.containsKey("portrait") ? menuData.getJSONObject("portrait").getString("url") : "";
                                Nav.from(context.getApplicationContext()).toUri(url);
                            }
                        }, null);
                    } else {
                        String url = menuData.containsKey("portrait") ? menuData.getJSONObject("portrait").getString("url") : "";
                        Nav.from(context.getApplicationContext()).toUri(url);
                    }

                    clickParam.put("arg1", "UserPortrait");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
                    UtTracker.sendExposure(clickParam);

                } else if (PanelItem.CANCELPUBLISH.getType().equals(menuItem.type)) {
                    // Cancelling needs confirmation, and it only reaches the publish service when
                    // the post carries a "localId". Without one, the confirm does nothing.
                    new BottomMenuHelper().show(context, "确认放弃", new BottomMenuHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            String localId = postData.getString("localId");
                            if (localId != null) {
                                PublishServiceProxy.get().cancelTask(localId);
                            }
                        }
                    });
                }
            }
        });

        // Sent once per show2, after the dialog is shown. It overwrites arg1 set by any build-time
        // event.
        clickParam.put("arg1", "Menu");
        if (extraArgs != null) {
            clickParam.getJSONObject("args").putAll(extraArgs);
        }
        UtTracker.sendClick(clickParam);
    }

    /**
     * Rereads the state from postData so each tap acts on the latest value. When login is
     * disabled, only adding is blocked; removing still proceeds. On success the local count and
     * flag change and are written back, so the next menu shows the opposite title. Failure leaves
     * every value untouched. For example, collected false and collectNum 5 become true and 6 after
     * a successful add.
     */
    private void toggleCollect() {
        collected = postData.getBooleanValue(KEY_IS_COLLECT);
        collectNum = postData.getIntValue("collectNum");
        if (LoginHelper.getInstance().isLoginDisabled() && !collected) {
            HomeToast.makeToast(context, context.getResources().getString(2131756310), 1820).show();
            return;
        }
        String bizKey = contentTypeName;
        String business = InteractionManager.getInstance().getStateKey(bizKey, InteractType.COLLECTION, contentTypeName);
        if (!collected) {
            CollectionService.getInstance().addCollection(business, postId, null, new RequestCallback2<MtopResult<CollectionData>>() {
                @Override
                public void onSuccess(MtopResult<CollectionData> mtopResult) {
                    HomeToast.makeToast(context, "收藏成功", 1820).show();
                    collectNum++;
                    collected = !collected;

                    postData.put("collectNum", collectNum);
                    postData.put(KEY_IS_COLLECT, collected);
                    if (listener != null) {
                        listener.dispatchWithFlags(postId, collected, collectNum);
                    }
                    CollectionSelectBroadcaster.broadcastSelected(true);
                    clickParam.put("arg1", "Save");
                    // mode is written into extraArgs itself, so "1" stays there for later events
                    // until another toggle or setExtraArgs changes it.
                    extraArgs.put("mode", "1");
                    if (extraArgs != null) {
                        clickParam.getJSONObject("args").putAll(extraArgs);
                    }
                    UtTracker.sendExposure(clickParam);
                    saveCollectionState(collected, collectNum);
                }

                @Override
                public void onFailure(MtopResult<CollectionData> result) {
                    HomeToast.makeToast(context, "收藏失败", 1820).show();
                }
            });
        } else {
            CollectionService.getInstance().removeCollection(business, postId, null,
                    new RequestCallback2<MtopResult<CollectionData>>() {
                        @Override
                        public void onSuccess(MtopResult<CollectionData> mtopResult) {
                            HomeToast.makeToast(context, "取消收藏成功", 1820).show();
                            collectNum--;
                            collected = !collected;
                            postData.put("collectNum", collectNum);
                            postData.put(KEY_IS_COLLECT, collected);
                            if (listener != null) {
                                listener.dispatchWithFlags(postId, collected, collectNum);
                            }
                            clickParam.put("arg1", "Save");
                            extraArgs.put("mode", "0");
                            if (extraArgs != null) {
                                clickParam.getJSONObject("args").putAll(extraArgs);
                            }
                            UtTracker.sendExposure(clickParam);
                            saveCollectionState(collected, collectNum);
                        }

                        @Override
                        public void onFailure(MtopResult<CollectionData> result) {
                            HomeToast.makeToast(context, "取消收藏失败", 1820).show();
                        }
                    });
        }
    }

    /**
     * Hands the post id to PostDeleter. This panel does not change postData, notify the listener
     * or send tracking for a delete.
     */
    private void deletePost() {
        PostDeleter.delete(false, postId, new PostDeleter.DeleteCallback(){

        });
    }

    /**
     * On success, and only when a listener is present, both branches dispatch targetId and type
     * and publish {"id", "type"} under KEY_NOT_READ_ITEM. "id" comes from the config's delete
     * object and is omitted when that object is absent. Only types other than "20006" also send
     * the DISINCLINE broadcast. The config's toast shows whenever it is non-empty. On failure, the
     * server message is shown instead.
     */
    private void dislikeItem(final String targetId, final String type, Map<String, String> extra, final JSONObject isDelete, final String msg) {

        DataRepository.fetch(new DisinclinePostRequest(targetId, type, extra), new JsonResponseCallback() {
            @Override
            public void onTacSuccess(JSONObject jsonObject) {
                String str = "onMtopSuccess: " + jsonObject.toString();
                if (listener != null) {
                    if ("20006".equalsIgnoreCase(type)) {
                        listener.dispatchWithParam(targetId, type);
                        JSONObject json = new JSONObject();
                        if (null != isDelete) {
                            json.put("id", isDelete.getString("id"));
                        }
                        json.put("type", type);
                        StateHubManager.getInstance().put(STATE_NAME_SPACE, KEY_NOT_READ_ITEM, json);
                        String str_post = "onMtopSuccess: id is : " + (isDelete != null ? isDelete.getString("id") : null) + " , type is : " + type;
                    } else {
                        listener.dispatchWithParam(targetId, type);
                        JSONObject json = new JSONObject();
                        if (null != isDelete) {
                            json.put("id", isDelete.getString("id"));
                        }
                        json.put("type", type);
                        StateHubManager.getInstance().put(STATE_NAME_SPACE, KEY_NOT_READ_ITEM, json);
                        String str_post = "onMtopSuccess: id is : " + (isDelete != null ? isDelete.getString("id") : null) + " , type is : " + type;
                        FeedOptBroadcast.send(targetId, FeedOptBroadcast.TypeEnum.DISINCLINE, context);
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    HomeToast.makeToast(context, msg).show();
                }
            }

            @Override
            public void onTacFailure(JSONObject jsonObject) {
                // This may be null when the response has no usable "ret" entry, and null is passed
                // to the toast as is.
                String msg = parseErrorMessage(jsonObject);
                HomeToast.makeToast(AppContext2.getApplication().getApplicationContext(), msg,
                        1).show();
            }
        });
    }

    /**
     * groupId must be set, and both ids must parse as longs; a non-numeric id throws
     * NumberFormatException before any request is sent. On success, {groupId, postId} is published
     * under KEY_ELITE, "mode" 1 is tracked, and the flag is stored in postData, so the next menu
     * offers the cancel-elite entry.
     */
    private void addToElite() {
        if (TextUtils.isEmpty(groupId)) {
            HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
            return;
        }
        FeedManagerService.getInstance().doAction(Long.parseLong(groupId), Long.parseLong(postId),
                1, new RequestCallback2<MtopResult<ResponseData>>() {
                    @Override
                    public void onSuccess(MtopResult<ResponseData> result) {
                        JSONObject json = new JSONObject();
                        json.put("groupId", groupId);
                        json.put("postId",postId);

                        StateHubManager.getInstance().put(STATE_NAME_SPACE,KEY_ELITE,json);
                        extraArgs.put("mode", "1");
                        clickParam.put("arg1", "GroupFeature");
                        if (extraArgs != null) {
                            clickParam.getJSONObject("args").putAll(extraArgs);
                        }
                        UtTracker.sendExposure(clickParam);
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        postData.put(KEY_IS_ELITE, 1);
                    }

                    @Override
                    public void onFailure(MtopResult<ResponseData> result) {
                        HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
                    }
                });
    }

    /**
     * Mirror of addToElite: it passes 2 instead of 1, publishes under KEY_UN_ELITE, tracks "mode"
     * 0 and stores 0 back into postData. A failure only shows a toast.
     */
    private void removeFromElite() {
        if (TextUtils.isEmpty(groupId)) {
            HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
            return;
        }
        FeedManagerService.getInstance().doAction(Long.parseLong(groupId), Long.parseLong(postId),
                2, new RequestCallback2<MtopResult<ResponseData>>() {
                    @Override
                    public void onSuccess(MtopResult<ResponseData> result) {

                        JSONObject json = new JSONObject();
                        json.put("groupId", groupId);
                        json.put("postId",postId);

                        StateHubManager.getInstance().put(STATE_NAME_SPACE,KEY_UN_ELITE,json);

                        extraArgs.put("mode", "0");
                        clickParam.put("arg1", "GroupFeature");
                        if (extraArgs != null) {
                            clickParam.getJSONObject("args").putAll(extraArgs);
                        }
                        UtTracker.sendExposure(clickParam);
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        postData.put(KEY_IS_ELITE, 0);
                    }

                    @Override
                    public void onFailure(MtopResult<ResponseData> result) {
                        HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
                    }
                });
    }

    /**
     * After confirmation, this passes 5 to the same service. On success it publishes under
     * KEY_HIDE, tracks GroupRemove and tells the listener through notifyEvent. Unlike the elite
     * actions, it shows no success toast and leaves postData unchanged.
     */
    private void removeFromGroup() {
        if (TextUtils.isEmpty(groupId)) {
            HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
            return;
        }
        FeedManagerService.getInstance().doAction(Long.parseLong(groupId), Long.parseLong(postId),
                5, new RequestCallback2<MtopResult<ResponseData>>() {
                    @Override
                    public void onSuccess(MtopResult<ResponseData> result) {
                        JSONObject json = new JSONObject();
                        json.put("groupId",groupId);
                        json.put("postId",postId);

                        StateHubManager.getInstance().put(STATE_NAME_SPACE,KEY_HIDE,json);
                        clickParam.put("arg1", "GroupRemove");
                        if (extraArgs != null) {
                            clickParam.getJSONObject("args").putAll(extraArgs);
                        }
                        UtTracker.sendExposure(clickParam);

                        if (listener != null) {
                            listener.notifyEvent(postId, groupId);
                        }
                    }

                    @Override
                    public void onFailure(MtopResult<ResponseData> result) {
                        HomeToast.makeToast(context, "操作失败，请稍后再试", 0).show();
                    }
                });
    }

    /**
     * dislikeItem builds one of these per request and hands it to DataRepository.fetch. It carries
     * the target id, the type string and the string map of extra params.
     */
    private static class DisinclinePostRequest extends AbsProxyRequest {
        public String API_NAME = "mtop.taobao.aihome.user.portrait.negativeFeedback";
        public String targetId = null;
        public String type;
        public String VERSION = "1.0";
        public String namespace = "ihome";
        public Map<String, String> extra;

        public DisinclinePostRequest(String targetId, String type, Map<String, String> extra) {
            this.targetId = targetId;
            this.type = type;
            this.extra = extra;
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

    /**
     * Reads the first "ret" entry and returns the text after the first "::". For example,
     * "FAIL_BIZ::Too often" gives "Too often", and "A::B::C" gives "B". A null input, a missing or
     * empty array, or an entry without "::" gives null.
     */
    private String parseErrorMessage(JSONObject errorJson) {
        if (errorJson != null) {
            JSONArray array = errorJson.getJSONArray("ret");
            if (array != null && array.size() > 0) {
                String responseCode = array.getString(0);
                if (!TextUtils.isEmpty(responseCode)) {
                    String[] parts = responseCode.split("::");
                    if (parts.length > 1) {
                        return parts[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing and returns false for an empty postId. Otherwise it updates any existing
     * "collection" state object for this post, which must be a JSONObject or the cast throws,
     * rather than replacing it. A negative count is not stored: removing from 0 gives -1, so
     * postNumber keeps its old value while postSelected still changes.
     */
    private boolean saveCollectionState(boolean isCollected, int count) {
        if (TextUtils.isEmpty(postId)) {
            return false;
        }

        JSONObject property = new JSONObject();
        String interactKey = InteractStateHandler.buildStateKey(postId, contentTypeName, InteractType.COLLECTION);
        Object origin = StateHubManager.getInstance().get("collection", interactKey);
        if (origin != null) {
            property = (JSONObject) origin;
        }

        property.put("postId",postId);
        property.put("postSelected",isCollected);
        if (count >= 0) {
            property.put("postNumber",count);
        }

        StateHubManager.getInstance().update("collection", interactKey, property, 1);
        return true;
    }

}
