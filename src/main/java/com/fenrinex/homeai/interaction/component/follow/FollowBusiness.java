/*
 * Runs the follow and unfollow requests for a user and turns each server reply into a toast, a
 * shared state update and a callback to the caller. Both public entry points wrap their work in a
 * Runnable handed to runWithLoginCheck, and unfollowing can first show a bottom menu that asks the
 * user to confirm. The service callbacks read a nested result object from the response data to
 * decide success, because a transport-level success can still carry a failed business result. Only
 * a confirmed success publishes the new follow state through StateHubManager, and it does so
 * before the caller's onSuccess runs.
 */
package com.fenrinex.homeai.interaction.component.follow;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fenrinex.homeai.interaction.component.follow.service.FollowResponseData;
import com.fenrinex.homeai.interaction.component.follow.service.FollowService;
import com.fenrinex.homeai.interaction.component.follow.service.FollowServiceApi;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.R;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.support.BaseRequestPresenter;

/**
 * Presenter whose request service is the FollowService singleton; the two string constants are the
 * menu item types that the unfollow dialog switches on.
 */
@Keep
public class FollowBusiness extends BaseRequestPresenter<FollowServiceApi> {
    /**
     * 取消关注
     */
    public static final String OP_DISFOLLOW = "disFollow";
    /**
     * 关闭
     */
    public static final String OP_CLOSE = "close";

    private boolean isToastShow = true;

    public FollowBusiness(Context context) {
        super(context);
    }

    @Override
    public FollowServiceApi getRequestService() {
        // Same shared instance on every call, so all FollowBusiness objects talk to one service
        // object.
        return FollowService.getInstance();
    }

    public void switchToast(boolean isToastShow){
        this.isToastShow = isToastShow;
    }

    public void addFollow(final String userId, final HashMap<String, String> params, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        // The request is only built inside this Runnable, so nothing is sent unless
        // runWithLoginCheck runs it.
        runWithLoginCheck(new Runnable() {
            @Override
            public void run() {
                addFollowService(userId, params, callback);
            }
        });
    }

    private void addFollowService(final String userId, HashMap<String, String> params, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        mRequestService.addFollow(userId, params, new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                handleAddFollowResponse((MtopResult<FollowResponseData>) data);
            }

            @Override
            public void onFailure(Object failData) {
                handleAddFollowFailure((MtopResult<FollowResponseData>) failData);
            }

            // Starts from success and only reads the nested object under key "2019021902" if every
            // level is present; a reply without it counts as a follow success.
            void handleAddFollowResponse(MtopResult<FollowResponseData> result) {

                boolean isSuccess = true;
                String message = null;
                if (result.mtopResponse != null && result.mtopResponse.getDataJsonObject() != null &&
                        result.mtopResponse.getDataJsonObject().optJSONObject("2019021902") != null) {
                    JSONObject innerData = result.mtopResponse.getDataJsonObject().optJSONObject("2019021902");
                    // optBoolean yields false when "success" is absent, so an inner object without
                    // that flag is treated as a failure.
                    isSuccess = innerData.optBoolean("success");
                    // optString yields an empty string for a missing "errorMsg", which the empty
                    // check on the failure branch replaces with the generic text; e.g.
                    // {"success":false} shows the fallback message.
                    message = innerData.optString("errorMsg");
                }

                if (isSuccess) {
                    showToast("关注成功");
                    // Published before the caller's callback, so listeners on the state hub see
                    // the new state first.
                    sendStateChangeEvent(userId, true);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    showToast(TextUtils.isEmpty(message)?("操作失败"):message);
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }
            }

            // Transport or server failure: there is no inner object to read, so only the generic
            // message is shown and the caller gets the raw result.
            void handleAddFollowFailure(MtopResult<FollowResponseData> result) {
                showToast("操作失败");
                if (callback != null) {
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * Publishes under state key "follow"/"follow"; e.g. following user "42" sends
     * {"mode":"1","U_ID":"42"} and unfollowing sends mode "0".
     */
    private void sendStateChangeEvent(String userId, boolean isFollow) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("mode",isFollow?"1":"0");
        data.put("U_ID",userId);
        StateHubManager.getInstance().updateState("follow", "follow", data);
    }

    public void removeFollow(final String userId, final HashMap<String, String> params, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        // Defaults to asking the user to confirm before unfollowing.
        removeFollow(userId, params, true, callback);
    }

    public void removeFollow(final String userId, final HashMap<String, String> params, final boolean showDialog, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        runWithLoginCheck(new Runnable() {
            @Override
            public void run() {
                // With showDialog false the request goes out straight away; with true nothing is
                // sent until the user picks the unfollow item.
                if (showDialog) {
                    showRemoveFollowDialog(userId, params, callback);
                } else {
                    removeFollowService(userId, params, callback);
                }
            }
        });

    }

    private void showRemoveFollowDialog(final String userId, final HashMap<String, String> params, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        final List<BottomMenuDialog.MenuItem> menuItems = new ArrayList<>();
        // Item order fixes the positions: 0 is unfollow, 1 is cancel, and onItemClick maps a
        // position back to its item's type.
        menuItems.add(new BottomMenuDialog.MenuItem(OP_DISFOLLOW, AppContext2.getApplication().getString(R.string.new_main_label_disFollow), "", ""));
        menuItems.add(new BottomMenuDialog.MenuItem(OP_CLOSE,  AppContext2.getApplication().getString(R.string.new_main_label_cancel), "", ""));
        final BottomMenuDialog dialog = new BottomMenuDialog(mContext, menuItems);
        dialog.show();
        dialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int menuPosition) {
                // The dialog closes on any choice; only the disFollow type leads to a request, and
                // cancel or an unknown type does nothing.
                dialog.dismiss();
                switch (menuItems.get(menuPosition).type) {
                    case OP_DISFOLLOW:
                        removeFollowService(userId, params, callback);
                        break;
                    case OP_CLOSE:
                    default:
                        break;
                }
            }
        });
    }

    private void removeFollowService(final String userId, HashMap<String, String> params, final RequestCallback2<MtopResult<FollowResponseData>> callback) {
        mRequestService.removeFollow(userId, params, new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                handleRemoveFollowResponse((MtopResult<FollowResponseData>) data);
            }

            @Override
            public void onFailure(Object failData) {
                handleRemoveFollowFailure((MtopResult<FollowResponseData>) failData);
            }

            // Same parsing as the follow path, but success publishes mode "0" and shows the
            // unfollow message.
            void handleRemoveFollowResponse(MtopResult<FollowResponseData> response) {

                boolean isSuccess = true;
                String message = null;
                if (response.mtopResponse != null && response.mtopResponse.getDataJsonObject() != null &&
                        response.mtopResponse.getDataJsonObject().optJSONObject("2019021902") != null) {
                    JSONObject innerData = response.mtopResponse.getDataJsonObject().optJSONObject("2019021902");
                    isSuccess = innerData.optBoolean("success");
                    message = innerData.optString("errorMsg");
                }
                if (isSuccess) {
                    showToast("取消关注成功");
                    sendStateChangeEvent(userId, false);
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    showToast(TextUtils.isEmpty(message)?("操作失败"):message);
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            }

            // Any failure reported by the service leaves the follow state unpublished.
            void handleRemoveFollowFailure(MtopResult<FollowResponseData> response) {
                showToast("操作失败");
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    private void showToast(String msg){
        // Displays nothing.
    }
}
