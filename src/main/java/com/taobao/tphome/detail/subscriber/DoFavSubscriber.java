/*
 * Adds or removes the current item from the user's favorites. The constructor configures the
 * collection service with the add and remove API names and versions. Each event is rejected if it
 * is null, and it triggers a login if there is no valid session. Otherwise it builds a collection
 * id from the event's name and value and sends an add or a remove request based on the enabled
 * flag. The async callbacks show a toast with the result. On success they also post a
 * CollectionParamHolder with the new state so the favorite control can update.
 */
package com.taobao.tphome.detail.subscriber;

import android.text.TextUtils;

import com.taobao.android.community.collection.service.CollectionApi;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.collection.service.CollectionIdUtils;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.CollectionParams;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;

import java.io.Serializable;

import app.support.CollectionParamHolder;
import app.support.ConfigParamHolder;

/**
 * 收藏/取消收藏事件订阅
 */
public class DoFavSubscriber implements Event2<ConfigParamHolder>, Serializable {
    /**
     * The toast texts are public, so other classes can reuse the same messages.
     */
    public static final String TAG = "DoFavSubscriber";
    public static final String ADD_COLLECT_SUCCESS = "恭喜，宝贝收藏成功！";
    public static final String REMOVE_COLLECT_SUCCESS = "取消宝贝收藏成功";
    public static final String NET_ERROR = "亲，您的手机网络不太顺畅喔~";
    public static final String UNKNOW_ERR = "小二很忙，系统很累，请稍后重试";
    /**
     * These names and versions are given to the collection service once, in the constructor.
     */
    private static final String ADD_API = "mtop.taobao.tphome.cattery.favorite.add";
    private static final String ADD_API_VERSION = "1.0";
    private static final String REMOVE_API = "mtop.taobao.tphome.cattery.favorite.del";
    private static final String REMOVE_API_VERSION = "1.0";
    /**
     * Used as the toast context and as the event scope inside the async callbacks, which run after
     * handleEvent has returned.
     */
    public DetailCoreActivity mActivity;
    private CollectionApi mCollectionService;

    public DoFavSubscriber(DetailCoreActivity activity) {
        this.mActivity = activity;
        // The service is set up with the API names before any add or remove call goes out through
        // it.
        mCollectionService = CollectionService.getInstance();
        mCollectionService.setCollectionApi(ADD_API, ADD_API_VERSION, REMOVE_API, REMOVE_API_VERSION);
    }

    @Override
    public EventOutcome handleEvent(ConfigParamHolder event) {

        EventOutcome result;
        if (event == null) {
            result = EventResult.FAILURE;
        } else {
            // With no valid session the request is dropped after prompting login; it is not
            // replayed, so the user must tap again once logged in.
            if (!LoginHelper.getInstance().isSessionValid()) {
                LoginHelper.getInstance().loginWithDefaults(true);
                result = EventOutcome.FAILURE;
            } else {
                ConfigParamHolder.ConfigParams config = event.params;
                String id = CollectionIdUtils.buildId(config.name, config.value);
                // An enabled flag means add; a disabled flag means remove.
                if (config.enabled) {
                    addFav(config, id);
                } else {
                    delFav(config, id);
                }
                // Returned as soon as the request is sent; the real result arrives later through
                // the callbacks.
                result = EventResult.SUCCESS;
            }
        }
        return result;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    private void addFav(final ConfigParamHolder.ConfigParams config, String id) {
        // Items are stored under the "online_item" collection type, with null for the extra
        // argument.
        mCollectionService.addCollection("online_item", id, null, new RequestCallback2<MtopResult<CollectionData>>() {
            @Override
            public void onFailure(MtopResult<CollectionData> result) {
                showFailure(result);
            }

            @Override
            public void onSuccess(MtopResult<CollectionData> result) {
                showSuccess(result);
            }

            public void showSuccess(MtopResult<CollectionData> result) {
                HomeToast.makeToast(mActivity, ADD_COLLECT_SUCCESS).show();
                // DONE tells subscribers that the item is now favorited.
                EventCenter.from(mActivity).post(new CollectionParamHolder(CollectionParams.DONE));
            }

            public void showFailure(MtopResult<CollectionData> result) {
                // Falls back to the generic message when the result is null or carries no server
                // message.
                if (result == null || TextUtils.isEmpty(result.retMsg)) {
                    HomeToast.makeToast(mActivity, UNKNOW_ERR).show();
                } else {
                    HomeToast.makeToast(mActivity, result.retMsg).show();
                }
            }
        });

    }

    private void delFav(final ConfigParamHolder.ConfigParams config, String id) {
        mCollectionService.removeCollection("online_item", id, null, new RequestCallback2<MtopResult<CollectionData>>() {
            @Override
            public void onFailure(MtopResult<CollectionData> result) {
                showFailure(result);

            }

            @Override
            public void onSuccess(MtopResult<CollectionData> result) {
                showSuccess(result);

            }

            public void showSuccess(MtopResult<CollectionData> result) {
                HomeToast.makeToast(mActivity, REMOVE_COLLECT_SUCCESS).show();
                // NORMAL returns the favorite control to its un-favorited state.
                EventCenter.from(mActivity).post(new CollectionParamHolder(CollectionParams.NORMAL));
            }

            public void showFailure(MtopResult<CollectionData> result) {
                if (result == null || TextUtils.isEmpty(result.retMsg)) {
                    HomeToast.makeToast(mActivity, UNKNOW_ERR).show();
                } else {
                    HomeToast.makeToast(mActivity, result.retMsg).show();
                }
            }
        });

    }
}
