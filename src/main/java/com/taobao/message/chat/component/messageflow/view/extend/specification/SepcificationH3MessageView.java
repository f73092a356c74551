/*
 * Renders a chat bubble from a message whose original data holds an optional title, an optional
 * image URL and an "array" of button entries, each with a title and an action string.
 * componentWillMount derives the bubble width and corner radii from the screen width once.
 * onCreateContentHolder and onBindContentHolder read those fields, so they rely on mount having
 * run first. Binding shows or hides the title and image and inflates one button per usable entry,
 * keeping its action in the view tag. onClick hands a tagged action to the action service, and
 * onLongClick turns the message and position tags set during binding into a long-press bubble
 * event.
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
import org.json.JSONObject;

/**
 * The registered component name is the same string as NAME, which getName returns.
 */
@ExportComponent(name = "component.message.flowItem.sepH3", preload = true, register = true)
public class SepcificationH3MessageView extends BizMessageView<Object, SepcificationH3MessageView.SepcificationH3ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public static final String NAME = "component.message.flowItem.sepH3";
    private static final String TAG = "SepcificationH3MessageV";
    /**
     * Taken from the runtime context at mount. It is used to inflate buttons and is passed to
     * callActions.
     */
    private Activity mContext;
    /**
     * Looked up per identifier and data source type. onClick checks it for null before use.
     */
    private IWXActionService dynamicCardService;
    /**
     * Screen width in pixels, read once at mount. The bubble width, image height and radii all
     * scale from it.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int b2Width;
    private int bigRadius;
    private int smallRadius;

    public SepcificationH3MessageView() {
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        // The bubble takes a fixed share of the screen width; for example, 1080 px gives (int)
        // 702.72 = 702.
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.65066665f);
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.component_im_value_2dp);
        // The int pixel size is divided by a float density, so this is a float dp value; for
        // example, 6 px at density 3 gives 2.0.
        float radiusDp = radius/mContext.getResources().getDisplayMetrics().density;
        // Both radii scale with b2Width / 244. With b2Width 702 and radiusDp 2.0 the big radius is
        // (int) 5.75 = 5, and the small radius is (int) 8.63 = 8.
        bigRadius = (int) (1f*b2Width/244f*radiusDp);
        smallRadius = (int) (1f*b2Width/244f*3f);
    }


    @Override
    protected SepcificationH3ViewHolder onCreateContentHolder(RelativeLayout contentLayout, int viewType) {
        // attachToRoot is false, so the framework adds the view itself, while contentLayout still
        // supplies layout params.
        View itemView = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.msg_container_specification_h3_bubble, contentLayout, false);
        SepcificationH3ViewHolder c1ViewHolder = new SepcificationH3ViewHolder(itemView);
        c1ViewHolder.spContentImg.enableSizeInLayoutParams(true);
        // The image box is fixed per holder; for 1080 px it is 702 wide and (int) 331.2 = 331
        // tall.
        c1ViewHolder.spContentImg.getLayoutParams().width = b2Width;
        c1ViewHolder.spContentImg.getLayoutParams().height = (int) (LAYOUT_FULLSCREEN_WIDTH*0.30666666666);
        // Only the bubble root gets the long-press listener. Buttons get click listeners during
        // binding.
        itemView.setOnLongClickListener(this);
        return c1ViewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationH3ViewHolder viewHolder, MessageVO<Object> data, int position) {
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Reuses existing params when present; otherwise it creates RelativeLayout params with the
        // same width and wrap_content height.
        if(params == null) {
            params = new RelativeLayout.LayoutParams(b2Width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            params.width = b2Width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        viewHolder.itemView.setLayoutParams(params);
        ((RoundRectRelativeLayout)viewHolder.itemView).setRadius(bigRadius);
        // The shape feature may be absent, so the image corners are only rounded when it is found.
        ImageShapeFeature imageShapeFeature = (ImageShapeFeature) viewHolder.spContentImg.findFeature(ImageShapeFeature.class);
        if(imageShapeFeature != null) {
            imageShapeFeature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
        }
        Message message = (Message) data.originMessage;
        // Holders are recycled, so buttons from the previous message are removed before new ones
        // are added.
        viewHolder.spContentLayout.removeAllViews();
        // Tags are set before parsing, so a long press still reports the message even if parsing
        // below throws.
        viewHolder.itemView.setTag(R.id.tag_view_holder, data);
        viewHolder.itemView.setTag(R.id.tag_message_position, position);
        try {
            // The data is serialized with fastjson and re-parsed with org.json. Any failure is
            // caught at the bottom and logged, which leaves the bubble partly bound.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            String title = jsonObject.optString("title");
            // optString yields an empty string for a missing key, so a missing title hides the
            // view.
            if(TextUtils.isEmpty(title)) {
                viewHolder.spTitle.setVisibility(View.GONE);
            }else {
                viewHolder.spTitle.setVisibility(View.VISIBLE);
                viewHolder.spTitle.setText(title);
            }
            String img = jsonObject.optString("img");
            if(TextUtils.isEmpty(img)) {
                viewHolder.spContentImg.setVisibility(View.GONE);
            }else {
                viewHolder.spContentImg.setVisibility(View.VISIBLE);
                viewHolder.spContentImg.setImageUrl(img);
            }
            JSONArray jsonArray = jsonObject.optJSONArray("array");
            if(jsonArray == null) {
                // the array may also arrive as a JSON string
                try{
                    String jsonArrayString = jsonObject.optString("array");
                    // An empty string means there are no buttons. A malformed string is logged,
                    // and the bubble is still shown without buttons.
                    if(!TextUtils.isEmpty(jsonArrayString)) {
                        jsonArray = new JSONArray(jsonArrayString);
                    }
                }catch (Throwable e){
                    MessageLog.e(TAG, e);
                }
            }
            if(jsonArray != null) {
                // Entries that are not objects, or that have an empty title, are skipped. For
                // example, [{"title":"A"},"x",{"title":""}] yields one button.
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    if(itemObject == null) {
                        continue;
                    }
                    String itemTitle = itemObject.optString("title");
                    String itemAction = itemObject.optString("action");
                    if(TextUtils.isEmpty(itemTitle)) {
                        continue;
                    }
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.msg_container_specification_h3_button, viewHolder.spContentLayout, false);
                    viewHolder.spContentLayout.addView(textView);
                    textView.setText(itemTitle);
                    // The action may be empty; the button still shows, but onClick ignores it.
                    textView.setTag(itemAction);
                    textView.setOnClickListener(this);
                }
            }
        }catch (Throwable e) {
            MessageLog.e(TAG, e);
        }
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

    static final class SepcificationH3ViewHolder extends RecyclerView.ViewHolder {
        private TextView spTitle;
        private TUrlImageView spContentImg;
        private PercentLinearLayout spContentLayout;
        SepcificationH3ViewHolder(View view) {
            super(view);
            spTitle = view.findViewById(R.id.component_im_sp_sub_title);
            spContentImg = view.findViewById(R.id.component_im_sp_sub_img);
            spContentLayout = view.findViewById(R.id.component_im_sp_btns);
        }
    }


    @Override
    public void onClick(View v) {
        // Only a view with this id triggers an action; clicks on other views do nothing.
        if(v.getId() == R.id.component_im_sp_c1_right_button) {
            String action = (String) v.getTag();
            if(!TextUtils.isEmpty(action) && dynamicCardService != null) {
                List<String> urlList = new ArrayList<>();
                urlList.add(action);
                // The single action is sent as a one-element list, together with the chat
                // identifier and the clicked view. The callback bodies are empty, so the outcome
                // has no effect here.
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
        }
    }

    @Override
    public boolean onLongClick(View view) {
        BubbleEvent<MessageVO> event = null;
        // The event carries the MessageVO and position that onBindContentHolder stored on the
        // bubble root.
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
}
