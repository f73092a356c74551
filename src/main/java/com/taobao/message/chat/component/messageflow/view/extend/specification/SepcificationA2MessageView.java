/*
 * Shows a chat message as a fixed-size card with a logo, title, subtitle and footer, and the card
 * runs an action when tapped. componentWillMount sets the card and corner sizes from the screen
 * width and looks up the action service. onCreateContentHolder then inflates the card layout and
 * finds its views. On each bind, onBindContentHolder turns the message's original data into JSON
 * and fills the views. It also stores the action URL as the card's plain tag, and the message and
 * its position under keyed tags. A click reads the plain tag and passes the URL to the action
 * service, and a long press sends a bubble event built from the keyed tags. componentWillMount
 * must run before any holder is created or bound, because both use the sizes it computes.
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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : sep a2 消息
 *
 */
@ExportComponent(name = SepcificationA2MessageView.NAME, register = true, preload = true)
public class SepcificationA2MessageView extends BizMessageView<Object, SepcificationA2MessageView.SepcificationAViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    public static final String NAME = "component.message.flowItem.sepA2";

    /**
     * Activity from the runtime context, set in componentWillMount; onClick passes it to the
     * action service.
     */
    private Activity mContext;

    /**
     * Found by runtime identifier and data source type; it can be null, so onClick checks it
     * before calling it.
     */
    private IWXActionService dynamicCardService;

    //  fullscreen width
    private int LAYOUT_FULLSCREEN_WIDTH;

    /**
     * Card size in pixels and the corner radii of the card and logo, computed once in
     * componentWillMount and reused on every bind.
     */
    private int b2Width;
    private int b2Height;
    private int bigRadius;
    private int smallRadius;

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext  = getRuntimeContext().getContext();
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class,getRuntimeContext().getIdentifier(),ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        // Example: with widthPixels 1080, b2Width = (int)(1080 × 0.65066665) = 702.
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.65066665f);
        // Height keeps a fixed 244:85 ratio to the width; for 702 it is (int)(702 / 244 × 85) =
        // 244.
        b2Height = (int)((b2Width*1f/244)*85);
        // Dividing the bubble radius in pixels by density turns it back into dp, so it can be
        // scaled by width/244 like the other sizes; for example, 24 px at density 3 gives 8.
        float dp = mContext.getResources().getDimensionPixelSize(R.dimen.chat_msp_item_bubble_radius)/mContext.getResources().getDisplayMetrics().density;
        // With a 702 px card and 8 dp, bigRadius = (int)(2.877 × 8) = 23; smallRadius below is
        // (int)(2.877 × 3) = 8.
        bigRadius = (int) ((b2Width*1f/244)*dp);
        smallRadius = (int) ((b2Width*1f/244)*3);
    }

    @Override
    protected SepcificationAViewHolder onCreateContentHolder(RelativeLayout viewGroup, int i) {
        LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
        View destView = inflate.inflate(R.layout.chat_message_item_sep_specificationA2, viewGroup, false);
        SepcificationAViewHolder holder = new SepcificationAViewHolder(destView);
        // Both listeners go on the whole card, so the handlers receive the item view that bind
        // writes its tags to.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        holder.spLogo = destView.findViewById(R.id.chat_msp_specioficationa2_logo);
        holder.spLogo.enableSizeInLayoutParams(true);
        // The logo is a square sized from the screen width, not from the card width.
        holder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.13333333f);
        holder.spLogo.getLayoutParams().height = holder.spLogo.getLayoutParams().width;
        holder.spTitle = destView.findViewById(R.id.chat_msp_specioficationa2_title);
        holder.spContent = destView.findViewById(R.id.chat_msp_specioficationa2_content);
        holder.spIcon = destView.findViewById(R.id.chat_msp_specioficationa2_icon);
        holder.spTipLeft = destView.findViewById(R.id.chat_msp_specioficationa2_tip_left);
        holder.spTipRight = destView.findViewById(R.id.chat_msp_specioficationa2_tip_right);
        return holder;
    }

    @Override
    protected void onBindContentHolder(SepcificationAViewHolder viewHolder, MessageVO<Object> messageVO, int i) {
        // Every bind forces the card to b2Width × b2Height, and creates RelativeLayout params if
        // the view has none yet.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if(params==null){
            params = new RelativeLayout.LayoutParams(b2Width,b2Height);
        }else{
            params.width = b2Width;
            params.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(params);

        ((RoundRectRelativeLayout)viewHolder.itemView).setRadius(bigRadius);
        // The logo gets rounded corners only when its image view carries an ImageShapeFeature.
        ImageShapeFeature feature = (ImageShapeFeature) viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if(feature!=null)
            feature.setCornerRadius(smallRadius,smallRadius,smallRadius,smallRadius);
        Message message = (Message) messageVO.originMessage;
        // Clears any action URL left from an earlier message on a reused holder before parsing. If
        // parsing throws, onClick then finds an empty tag and does nothing. The message and
        // position tags are written before the try so that a long press still works after a
        // failure.
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.bubble_parent,messageVO);
        viewHolder.itemView.setTag(R.id.mpmm_messageposition,i);
        JSONObject jsonObject;
        try {
            // The original data goes through fastjson into an org.json object. optString gives ""
            // for a missing key, so an absent field shows empty text or an empty image URL.
            jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            viewHolder.spLogo.setImageUrl(jsonObject.optString("picUrl"));
            viewHolder.spTitle.setText(jsonObject.optString("title"));
            viewHolder.spContent.setText(jsonObject.optString("subTitle"));
            String rightIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(rightIcon);
            String rightText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(rightText);

            String actionUrl = jsonObject.optString("extActionUrl");
            // A non-empty extActionUrl becomes the card's plain tag for onClick to read; otherwise
            // the tag is "" and taps do nothing.
            if(!TextUtils.isEmpty(actionUrl)){
                viewHolder.itemView.setTag(actionUrl);
            }else {
                viewHolder.itemView.setTag("");
            }
            viewHolder.itemView.setTag(R.id.bubble_parent,messageVO);
            viewHolder.itemView.setTag(R.id.mpmm_messageposition,i);
        } catch (JSONException e) {
            MessageLog.e("AbsComponent",e);
        }catch (Throwable throwable){
            MessageLog.e("AbsComponent",throwable);
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


    /**
     * sepcification a view holder
     */
    static final class SepcificationAViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once in onCreateContentHolder and filled again on each bind.
         */
        TUrlImageView spLogo;

        TextView spTitle;

        TextView spContent;

        TUrlImageView spIcon;

        TextView spTipLeft;

        TextView spTipRight;

        SepcificationAViewHolder(View contentView) {
            super(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        // The plain tag is the action URL written by onBindContentHolder. It is sent only when it
        // is non-empty and the service was found, as a one-item list with the context, identifier
        // and clicked view.
        String actionUrl = (String) v.getTag();
        if(!TextUtils.isEmpty(actionUrl)&&dynamicCardService!=null) {
            List<String> list = new ArrayList<>();
            list.add(actionUrl);
            dynamicCardService.callActions(mContext, list, getRuntimeContext().getIdentifier(), v, null, new IWXActionService.IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> map) {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccessResultIntent(int i, Intent intent) {

                }
            });
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Sends a long-press bubble event carrying the message VO, the card view and the message
        // position, all read from the keyed tags set in bind. Returning true consumes the press,
        // so Android does not also deliver a click.
        BubbleEvent event = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        event.data = new HashMap<>(4);
        event.data.put("MPMMLMessageVO",v.getTag(R.id.bubble_parent));
        /*  规范后视图会给出回调的气泡视图  */
        event.data.put("MPMMLSourceBubble",v);
        // The position entry is added only when the tag exists.
        Object getTagObj = v.getTag(R.id.mpmm_messageposition);
        if (getTagObj !=null) {
            event.data.put("MPMMLMessagePosition", getTagObj);
        }
        event.object = (MessageVO) v.getTag(R.id.bubble_parent);
        dispatch(event);
        return true;
    }
}
