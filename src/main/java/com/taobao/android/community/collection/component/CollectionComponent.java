/*
 * A collect toggle view built on the shared state component. Selecting or unselecting takes one of
 * two paths. In state-hub mode it writes the new state into the shared hub under the "collection"
 * module. Otherwise it asks CollectionService to add or remove the post. Both paths keep a local
 * count in step and report to the caller's callback, with toasts. The post id and type come from
 * the presenter's request info, so that info must be set before either request runs.
 */
package com.taobao.android.community.collection.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.collection.component.state.AbsStateComponent;
import com.taobao.android.community.collection.component.state.StyleConfig;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.community.common.ConfigUtils2;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.statehub.StateHubManager;

import app.support.PixelUtils;

public class CollectionComponent extends AbsStateComponent<CollectionData> {
    /**
     * Minus one means the count is unknown. Increments happen only when the value is at least zero
     * and decrements only when it is above zero, so a known count never drops below zero. Example:
     * starting at 4, a select makes it 5 and a later unselect makes it 4 again.
     */
    public int mCollectCount = -1;

    public CollectionComponent(Context context) {
        super(context);
    }

    public CollectionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCollectCount(int count) {
        this.mCollectCount = count;
    }

    @Override
    public void doSelectedRequest(final RequestCallback2<MtopResult<CollectionData>> callback) {
        // Hub mode updates only the shared state and sends no network request. The caller's
        // callback gets a null result.
        if (mIsUseStateHub) {
            // The count passed is the value after the change, computed before the field moves.
            // From 4 the hub is written with postNumber 5, and then the field becomes 5.
            boolean result = updataStateHub(true, mCollectCount + 1);
            // updataStateHub returns false only when the post id is empty. In that case nothing
            // changes, no toast shows and the callback is never called.
            if (result) {
                if (mCollectCount >= 0) {
                    mCollectCount++;
                }
                callback.onSuccess(null);
                ServiceLocator.getToastProvider().showToast(getContext(), getResources().getString(R.string.collect_success), 1);
                // Only the hub select path sends the local broadcast. Neither unselect path nor
                // the network path sends it.
                CollectionSelectBroadcaster.broadcastSelected(true);
            }
            return;
        }
        CollectionService.getInstance().addCollection(mPresenter.state.info.collectType, mPresenter.state.info.postId, null, new RequestCallback2<MtopResult<CollectionData>>() {
            @Override
            public void onFailure(MtopResult<CollectionData> rawData) {
                handleFailure(rawData);
            }

            @Override
            public void onSuccess(MtopResult<CollectionData> result) {
                handleSuccess(result);
            }

            // The count moves only after the server reports success. The caller sees the server
            // result first, and then the server's message is toasted if allowed.
            void handleSuccess(MtopResult<CollectionData> result) {
                if (mCollectCount >= 0) {
                    mCollectCount++;
                }
                callback.onSuccess(result);
                if (isShowToast(result.data)) {
                    ServiceLocator.getToastProvider().showToast(ServiceLocator.getAppProvider().getApplicationContext(), result.data.toastMsg, Toast.LENGTH_SHORT);
                }
            }

            // Failure leaves the count untouched. The server message may still be toasted under
            // the same gate as success.
            void handleFailure(MtopResult<CollectionData> result) {
                callback.onFailure(result);
                if (isShowToast(result.data)) {
                    ServiceLocator.getToastProvider().showToast(ServiceLocator.getAppProvider().getApplicationContext(), result.data.toastMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void doUnSelectedRequest(final RequestCallback2<MtopResult<CollectionData>> callback) {
        if (mIsUseStateHub) {
            // Unselecting from 0 passes -1 here. updataStateHub then skips postNumber, and the
            // field stays 0 because of the check below.
            boolean result = updataStateHub(false, mCollectCount - 1);
            if (result) {
                if (mCollectCount > 0) {
                    mCollectCount--;
                }
                callback.onSuccess(null);
                ServiceLocator.getToastProvider().showToast(getContext(), getResources().getString(R.string.cancel_collect), 1);
            }
            return;
        }
        CollectionService.getInstance().removeCollection(mPresenter.state.info.collectType, mPresenter.state.info.postId, null, new RequestCallback2<MtopResult<CollectionData>>() {
            @Override
            public void onFailure(MtopResult<CollectionData> rawData) {
                handleFailure(rawData);
            }

            @Override
            public void onSuccess(MtopResult<CollectionData> result) {
                handleSuccess(result);
            }

            void handleSuccess(MtopResult<CollectionData> result) {
                // This guard stops the count at zero. A server success on a count of 0 keeps it at
                // 0.
                if (mCollectCount > 0) {
                    mCollectCount--;
                }
                callback.onSuccess(result);
                if (isShowToast(result.data)) {
                    ServiceLocator.getToastProvider().showToast(ServiceLocator.getAppProvider().getApplicationContext(), result.data.toastMsg, Toast.LENGTH_SHORT);
                }
            }

            void handleFailure(MtopResult<CollectionData> result) {
                callback.onFailure(result);
                if (isShowToast(result.data)) {
                    ServiceLocator.getToastProvider().showToast(ServiceLocator.getAppProvider().getApplicationContext(), result.data.toastMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Reads any object already stored for this state id and merges postId, postSelected and
     * optionally postNumber into it, so other fields already there are kept. A stored value must
     * be a JSONObject for the cast to hold. The merged object is written back under the same
     * module and id.
     */
    private boolean updataStateHub(boolean isSelected, int collectCount) {
        if (TextUtils.isEmpty(mPresenter.state.info.postId)) {
            return false;
        }
        JSONObject collectObj = new JSONObject();
        Object exitObj = StateHubManager.getInstance().getValue("collection", getStateId());
        if (exitObj != null) {
            collectObj = (JSONObject) exitObj;
        }
        collectObj.put("postId", mPresenter.state.info.postId);
        collectObj.put("postSelected", isSelected);
        // A negative count leaves any earlier postNumber in the hub unchanged.
        if (collectCount >= 0) {
            collectObj.put("postNumber", collectCount);
        }
        StateHubManager.getInstance().update("collection", getStateId(), collectObj, 1);
        return true;
    }

    /**
     * A toast shows only when the server message is non-empty and the
     * collection_error_msg_toast_enable config flag is on.
     */
    private boolean isShowToast(CollectionData data) {
        return !TextUtils.isEmpty(data.toastMsg) && ConfigUtils2.getBoolean3(R.bool.collection_error_msg_toast_enable);
    }

    /**
     * Default style with 22dp margins. CollectionViewConstructor starts from this config and
     * overrides fields from template attributes.
     */
    @Override
    public StyleConfig getDefStyleConfig() {
        StyleConfig styleConfig = new StyleConfig();
        styleConfig.marginLeft = PixelUtils.dpToPx(22.0F);
        styleConfig.marginTop = PixelUtils.dpToPx(22.0F);
        styleConfig.height = R.drawable.ic_voicelist_star_selected;
        styleConfig.width = R.drawable.ic_voicelist_star;
        return styleConfig;
    }

    /**
     * Reads the presenter's selected flag, not the local count.
     */
    public boolean isCollected() {
        return mPresenter.state.selected;
    }
}
