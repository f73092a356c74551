/*
 * A collect toggle made of a Lottie animation and a count label. initCollectBtn must run before
 * any click: it stores the starting state, the target type, the id and the cell, and wires the
 * click to handleCollect. handleCollect first makes sure a user is logged in. It then flips the
 * local state and count, writes both into the cell's JSON and asks CollectionService to add or
 * remove the item. Finally it publishes the result to StateHubManager under "collection", keyed by
 * the target type joined with the id.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.BizKeys;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import app.support.PageCallback;

public class CollectionNativeBtnView extends LinearLayout {

    private static Handler handler = new Handler();

    private static final int LIKE_INTERNAL = 1000;

    private FrameLayout rootView;

    private LottieAnimationView collectBtn;
    private TextView collectNum;
    /**
     * The view's own copy of the collected state and count. These are set by initCollectBtn,
     * toggled by each handled click, and are the values published to the state hub.
     */
    private boolean currentcollectStatus = false;
    private int currentCollectNum = 0;
    private String targetType = "";
    private String id;
    private BaseCell baseCell;
    private BooleanListener interactionCallBack;

	/**
	 * The listener gets the new collected state before the animation, the label and the service
	 * call change.
	 */
	public void setClickCallBack(BooleanListener collectClick) {
		this.interactionCallBack = collectClick;
	}

	public CollectionNativeBtnView(Context context) {

        super(context);
        init(context);
    }

    public CollectionNativeBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollectionNativeBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates the layout into this view itself and looks up the three children. It loads the
     * collect animation once, set to play a single time per click.
     */
    private void init(Context context) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_comment_action_view, this);
        this.rootView = (FrameLayout) rootView.findViewById(R.id.r_comment_collect);
        this.collectBtn = (LottieAnimationView) rootView.findViewById(R.id.tv_comment_collect_img);
        this.collectNum = (TextView) rootView.findViewById(R.id.tv_comment_collect_des);
        collectBtn.setAnimation(R.raw.trend_collected_pre);
        collectBtn.setImageAssetsFolder("animation/images/");
        collectBtn.loop(false);
    }

    /**
     * Can be called again to rebind the view to another item. A null cell is replaced with an
     * empty BaseCell, so handleCollect always has a cell to write into. Progress 1 shows the
     * animation's last frame for an already-collected item, and 0 shows its first frame.
     */
    public void initCollectBtn(BaseCell baseCell , boolean currentcollectStatus, int currentCollectNum, String bizType, String id, int textColor) {
        this.currentcollectStatus = currentcollectStatus;
        this.currentCollectNum = currentCollectNum;
        CollectionNativeBtnView.this.targetType = InteractionManager.getInstance().getTargetType(bizType, InteractType.COLLECTION, bizType);
        this.id = id;
        this.baseCell = baseCell;
        if (this.baseCell == null){
            this.baseCell = new BaseCell();
        }
        if (currentcollectStatus) {
            collectBtn.setProgress(1);
        }else{
            collectBtn.setProgress(0);
        }
        collectNum.setTextColor(textColor);
        collectNum.setText(getFormatNumText(currentCollectNum));
        collectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cell field at click time, so a later initCollectBtn call changes which
                // cell the click updates.
                handleCollect(rootView, collectBtn, collectNum, CollectionNativeBtnView.this.baseCell);
            }
        });
    }

    /**
     * An empty user id counts as logged out, and the click is held back until login.
     */
    public void handleCollect(ViewGroup container, LottieAnimationView animView,TextView numView,BaseCell baseCell){
        if (TextUtils.isEmpty((ServiceLocator.getConfigProvider().getUserId()))) {
            // not logged in: log in first, then retry
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                @Override
                public void onStart() {
                    // Re-enters with the same arguments, so the user-id check runs again before
                    // anything changes.
                    handleCollect(container, animView, numView, baseCell);
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onRefresh() {
                }
            }, true);
            return;
        }
        // Collect path: the new count is shown before the field is incremented. For example, 9999
        // collects show "1.0w" right away. The cell's JSON receives both values as strings.
        if (!currentcollectStatus) {
            if(interactionCallBack != null){
                interactionCallBack.onChanged(true);
            }
            animView.cancelAnimation();
            animView.setProgress(0);
            animView.playAnimation();
            Map<String, String> mp = new HashMap<>();
            mp.put("mode", "1");
            numView.setText(getFormatNumText(currentCollectNum+1));
            currentcollectStatus = true;
            JsonPathUtils.setJsonValueByPath(baseCell.l, "collect", String.valueOf(currentcollectStatus));
            currentCollectNum ++;
            JsonPathUtils.setJsonValueByPath(baseCell.l, "collectNum", String.valueOf(currentCollectNum));
            CollectionService collectionService = new CollectionService();
            collectionService.addCollection(targetType, id, null, null);

        } else {
            if(interactionCallBack != null){
                interactionCallBack.onChanged(false);
            }
            animView.cancelAnimation();
            animView.setProgress(0);
            numView.setText(getFormatNumText(currentCollectNum-1));
            currentcollectStatus = false;
            JsonPathUtils.setJsonValueByPath( baseCell.l, "collect", String.valueOf(currentcollectStatus));
            currentCollectNum --;
            JsonPathUtils.setJsonValueByPath(baseCell.l, "collectNum", String.valueOf(currentCollectNum));
            CollectionService cc = new CollectionService();
            cc.removeCollection(targetType, id, null, null);
            Map<String, String> mp = new HashMap<>();
            mp.put("mode", "0");
        }

        // If a state is already stored under the key, it is reused, so its other fields survive.
        // The stored object is cast as a JSONObject.
        JSONObject deliverData = new JSONObject();
        Object oldData = StateHubManager.getInstance().getState("collection", BizKeys.join(targetType, id));
        if (oldData != null) {
            deliverData = (JSONObject) oldData;
        }
        deliverData.put("postId", id);
        deliverData.put("postSelected", currentcollectStatus);
        // A negative count is not written, so after uncollecting from 0 any earlier postNumber
        // stays in the merged state.
        if (currentCollectNum >= 0) {
            deliverData.put("postNumber", currentCollectNum);
        }
        StateHubManager.getInstance().setState("collection", BizKeys.join(targetType, id), deliverData);
    }

    /**
     * Zero or less shows the text label, and 1 to 9999 is shown as is. From 10000 up, the count is
     * divided by 10000 and floored to one decimal with a '.' separator whatever the locale. For
     * example, 12345 becomes "1.2w" and 19999 becomes "1.9w".
     */
    public static String getFormatNumText(int formatInt){
        if(formatInt<=0){
            return "收藏";
        }else if (formatInt>0&&formatInt<=9999){
            return String.valueOf(formatInt);
        }else{
            DecimalFormat df = new DecimalFormat("0.0");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(formatInt/10000.0)+"w";
        }
    }
}
