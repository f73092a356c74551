/*
 * Renders a chat bubble with a title, a small sender icon, a left tip text and a vertical list of
 * item rows, each showing a subtitle, an image, a price and an optional button image.
 * componentWillMount fixes the bubble width, the row text width and the corner radii from the
 * screen width, and the holders read these fields later. The outer holder's bindData parses the
 * message's original data and, for each itemList entry, inflates a row. It fills the row through a
 * short-lived item holder built from a SpecificationItemDO, then tags it with the entry's action
 * and the message. Clicks on views with the two handled ids go to the action service. Long presses
 * on the bubble or a row dispatch a long-press event.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.message.uikit.widget.percent.PercentLinearLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The registered component name matches NAME, which getName returns.
 */
@ExportComponent(name = "component.message.flowItem.sepC2", preload = true, register = true)
public class SpecificationC2MessageView extends BizMessageView<Object, SpecificationC2MessageView.SpecificationCViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public static final String NAME = "component.message.flowItem.sepC2";
    private Activity mContext;
    /**
     * This may be null; onClick skips the action call in that case.
     */
    private IWXActionService dynamicCardService;
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int b2Width;
    /**
     * Row text width used when a row shows a button image.
     */
    private int titleWidth;
    private int bigRadius;
    private int smallRadius;

    public SpecificationC2MessageView() {
    }


    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px screen gives b2Width 702 and titleWidth (int) 360.0 = 360.
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.65066665f);
        titleWidth = (int) (LAYOUT_FULLSCREEN_WIDTH*0.33333334f);
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.component_im_value_2dp);
        float radiusDp = radius/mContext.getResources().getDisplayMetrics().density;
        // The radii scale with b2Width / 244. With b2Width 702 and radiusDp 2.0, bigRadius is 5
        // and smallRadius is 8. Item holders read smallRadius, so mount must run before binding.
        bigRadius = (int) (1f*b2Width/244f*radiusDp);
        smallRadius = (int) (1f*b2Width/244f*3f);
    }


    @Override
    protected SpecificationCViewHolder onCreateContentHolder(RelativeLayout contentLayout, int viewType) {
        View itemView = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.msg_container_specification_c2_bubble, contentLayout, false);
        SpecificationCViewHolder c1ViewHolder = new SpecificationCViewHolder(itemView);
        c1ViewHolder.spIcon.enableSizeInLayoutParams(true);
        // The icon is square; for 1080 px its side is (int) 28.8 = 28.
        c1ViewHolder.spIcon.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.026666667f);
        c1ViewHolder.spIcon.getLayoutParams().height = c1ViewHolder.spIcon.getLayoutParams().width;
        return c1ViewHolder;
    }

    @Override
    protected void onBindContentHolder(SpecificationCViewHolder viewHolder, MessageVO<Object> data, int position) {
        // Passing false means RelativeLayout params are created if the bubble root has none.
        setLayoutParams(viewHolder.itemView, b2Width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ((RoundRectRelativeLayout)viewHolder.itemView).setRadius(bigRadius);
        // Tags are set after bindData, so they are present even when bindData returns early or
        // fails.
        viewHolder.bindData(data, position);
        viewHolder.itemView.setTag(R.id.tag_view_holder, data);
        viewHolder.itemView.setTag(R.id.tag_message_position, position);
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    /**
     * A non-static inner class, so it can reach mContext and register the outer view as its
     * listener.
     */
    class SpecificationCViewHolder extends RecyclerView.ViewHolder {

        TextView spTitle;
        TUrlImageView spIcon;
        TextView spTipLeft;
        private PercentLinearLayout spContentLayout;

        SpecificationCViewHolder(View view) {
            super(view);
            spTitle = view.findViewById(R.id.component_im_sp_sub_title);
            spContentLayout = view.findViewById(R.id.component_im_sp_btns);
            spIcon = view.findViewById(R.id.component_im_sp_icon);
            spTipLeft = view.findViewById(R.id.component_im_sp_tip_left);
            // A long press on the bubble root is handled by the outer onLongClick.
            view.setOnLongClickListener(SpecificationC2MessageView.this);
        }

        void bindData(MessageVO<Object> data, int position) {
            // Without a message nothing is cleared or bound.
            if(data == null || data.originMessage == null) {
                return;
            }
            Message message = (Message) data.originMessage;
            // Recycled holders drop the previous message's rows before new ones are added.
            spContentLayout.removeAllViews();
            try {
                // The data is serialized with fastjson and re-parsed with org.json. A failure is
                // logged, and rows added before the failure remain.
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
                String title = jsonObject.optString("title");
                if(TextUtils.isEmpty(title)) {
                    spTitle.setVisibility(View.GONE);
                }else {
                    spTitle.setVisibility(View.VISIBLE);
                    spTitle.setText(title);
                }
                // Missing keys yield empty strings from optString, which go straight to the icon
                // and the tip text.
                String fromImg = jsonObject.optString("fromimg");
                spIcon.setImageUrl(fromImg);
                String tipLeft = jsonObject.optString("tipLeft");
                spTipLeft.setText(tipLeft);
                // Unlike the array handling in the H3 view, there is no string fallback here. A
                // missing or non-array itemList leaves only the header.
                JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                if(jsonArray == null) {
                    return;
                }
                for(int i = 0; i < jsonArray.length(); i++) {
                    // A non-object entry gives a null JSONObject, so the DO keeps all-null fields.
                    // The row is still inflated, with no price and no button.
                    SpecificationItemDO itemDO = new SpecificationItemDO(jsonArray.optJSONObject(i));
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.msg_container_specification_c2_item, spContentLayout, false);
                    spContentLayout.addView(itemView);
                    // The item holder is not kept; it only wires listeners and fills this row.
                    SpecificationCItemViewHolder itemViewHolder = new SpecificationCItemViewHolder(itemView);
                    itemViewHolder.bindData(itemDO);
                    // The untagged tag holds the row action for onClick. The keyed tags let a long
                    // press on a row report the whole message and its position.
                    itemView.setTag(itemDO.action);
                    itemView.setTag(R.id.tag_view_holder, data);
                    itemView.setTag(R.id.tag_message_position, position);
                }
            } catch (JSONException e) {
                MessageLog.e("AbsComponent", e);
            }catch (Throwable e) {
                MessageLog.e("AbsComponent", e);
            }
        }
    }

    /**
     * This is not a RecyclerView holder. One is created per row on every bind, and its fields are
     * only used by bindData.
     */
    class SpecificationCItemViewHolder {

        TextView spItemSubTitle;
        TextView spItemPrice;
        TextView spItemPriceEnd;
        TUrlImageView spItemSubImg;
        TUrlImageView spItemBtnImg;
        LinearLayout spTextInfoLayout;
        LinearLayout spPriceLayout;

        SpecificationCItemViewHolder(View itemView) {
            // With a null view the fields stay null, and a later bindData call would fail.
            if(itemView == null) {
                return;
            }
            spItemSubTitle = itemView.findViewById(R.id.component_im_sp_sub_title);
            spTextInfoLayout = itemView.findViewById(R.id.component_im_sp_text_info_layout);
            spPriceLayout = itemView.findViewById(R.id.component_im_sp_price_layout);
            spItemPrice = itemView.findViewById(R.id.component_im_sp_item_price);
            spItemPriceEnd = itemView.findViewById(R.id.component_im_sp_item_price_end);
            spItemSubImg = itemView.findViewById(R.id.component_im_sp_btn_img);
            spItemBtnImg = itemView.findViewById(R.id.component_im_sp_c2_right_img);
            // Image corners use smallRadius, so componentWillMount must already have run.
            ImageShapeFeature imageShapeFeature = (ImageShapeFeature) spItemSubImg.findFeature(ImageShapeFeature.class);
            if(imageShapeFeature != null) {
                imageShapeFeature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
            }
            // Taps and long presses on the row, and taps on the button image, all go to the outer
            // component's handlers.
            itemView.setOnClickListener(SpecificationC2MessageView.this);
            itemView.setOnLongClickListener(SpecificationC2MessageView.this);
            spItemBtnImg.setOnClickListener(SpecificationC2MessageView.this);
        }

        void bindData(SpecificationItemDO data) {
            if(data == null) {
                return;
            }
            spItemSubTitle.setText(data.subTitle);
            spItemSubImg.setImageUrl(data.subImg);
            String price = data.price;
            if(TextUtils.isEmpty(price)){
                spPriceLayout.setVisibility(View.GONE);
            }else {
                spPriceLayout.setVisibility(View.VISIBLE);
                // integer part and at most two decimals are shown separately
                String[] spitPriceArray = price.split("\\.");
                if(spitPriceArray.length > 0) {
                    spItemPrice.setText(TextUtils.isEmpty(spitPriceArray[0]) ? "0" : spitPriceArray[0]);
                }
                if(spitPriceArray.length > 1) {
                    String priceEnd = spitPriceArray[1];
                    // Extra decimals are cut off, not rounded: "9.999" gives ".99".
                    if(spitPriceArray[1].length() > 2) {
                        priceEnd = spitPriceArray[1].substring(0,2);
                    }
                    spItemPriceEnd.setText("." + priceEnd);
                }else {
                    spItemPriceEnd.setText(".00");
                }
            }
            if(TextUtils.isEmpty(data.btnUrl)) {
                // With no button image the text takes the full row width. Otherwise it is fixed at
                // titleWidth and the button image shows beside it.
                setLayoutParams(spTextInfoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                spItemBtnImg.setVisibility(View.GONE);
            }else {
                setLayoutParams(spTextInfoLayout, titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                spItemBtnImg.setVisibility(View.VISIBLE);
                spItemBtnImg.setImageUrl(data.btnUrl);
                // The button's tag carries btnAction, which onClick reads for the right image id.
                spItemBtnImg.setTag(data.btnAction);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only these two ids trigger an action; clicks on other views fall through and are
        // ignored.
        switch (v.getId()) {
            case R.id.component_im_sp_c2_right_img:
            case R.id.component_im_sp_c1_right_view_layout:
                String action = (String) v.getTag();
                if(!TextUtils.isEmpty(action) && dynamicCardService != null) {
                    List<String> urlList = new ArrayList<>();
                    urlList.add(action);
                    // The action is sent as a one-element list with the chat identifier and the
                    // clicked view. The empty callbacks mean the outcome has no effect here.
                    dynamicCardService.callActions(mContext, urlList, getRuntimeContext().getIdentifier(), v, null, new IWXActionService.IActionCallback() {
                        @Override
                        public void onError(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(Map<String, Object> result) {
                        }

                        @Override
                        public void onSuccessResultIntent(int requestCode, Intent data) {
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        BubbleEvent<MessageVO> event = null;
        // The event reads the message and position tags, which are set both on the bubble root and
        // on each row.
        event = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        event.data = new HashMap(4);
        event.data.put("MPMMLMessageVO", view.getTag(R.id.tag_view_holder));
        event.data.put("MPMMLSourceBubble", view);
        Object tag = view.getTag(R.id.tag_message_position);
        if(tag != null) {
            event.data.put("MPMMLMessagePosition", tag);
        }
        event.object = (MessageVO) view.getTag(R.id.tag_view_holder);
        dispatch(event);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Parsed fields of one itemList entry. All stay null for a null object, and a missing key
     * gives an empty string.
     */
    class SpecificationItemDO {
        public String subTitle;
        public String price;
        public String priceEnd;
        public String btnUrl;
        public String subImg;
        public String btnAction;
        public String action;

        public SpecificationItemDO(JSONObject jsonObject) {
            if(jsonObject == null) {
                return;
            }
            subTitle = jsonObject.optString("subTitle");
            price = jsonObject.optString("price");
            priceEnd = jsonObject.optString("priceEnd");
            btnUrl = jsonObject.optString("btnUrl");
            subImg = jsonObject.optString("subImg");
            btnAction = jsonObject.optString("btnAction");
            action = jsonObject.optString("action");
        }
    }

    /**
     * Overwrites the width and height of any existing params. The flag only picks the params type
     * when the view has none, and it should match the parent layout type.
     */
    private void setLayoutParams(View view, int width, int height, boolean linearLayout) {
        if(view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null) {
            if(linearLayout) {
                params = new LinearLayout.LayoutParams(width, height);
            }else {
                params = new RelativeLayout.LayoutParams(width, height);
            }
        }else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
