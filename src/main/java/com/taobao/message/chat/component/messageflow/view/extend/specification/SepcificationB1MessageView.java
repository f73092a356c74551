/*
 * Shows a chat message as a fixed-size card with a background image, logo, title, optional text
 * and image, and a footer; tapping the card runs an action. componentWillMount stores the runtime
 * identifier, looks up the action service, and sets card, logo and corner sizes from the screen
 * width. onCreateContentHolder inflates the layout and sizes the background and logo.
 * onBindContentHolder parses the message's original data, fills the views and hides parts that
 * have no data. It rewrites the action URL through compatActionUrl, stores it as the card's plain
 * tag, and for type-137 messages without a URL shows an overlay and an alternate logo. A click
 * sends the stored URL to the action service, and a long press sends a bubble event built from the
 * keyed tags.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.WindVaneSDK;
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
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 自定义消息 模板B1
 *
 */
@ExportComponent(name = SepcificationB1MessageView.NAME, register = true, preload = true)
public class SepcificationB1MessageView extends BizMessageView<Object, SepcificationB1MessageView.SepcificationBViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    public static final String NAME = "component.message.flowItem.sepB1";

    private Activity mContext;
    /**
     * Runtime identifier cached in componentWillMount and used for the service lookup, for action
     * calls and for the sid lookup in compatActionUrl.
     */
    private String mIdentifier;

    /**
     * Can be null; onClick checks it before calling.
     */
    private IWXActionService dynamicCardService;

    //  fullscreen width
    private int LAYOUT_FULLSCREEN_WIDTH;

    /**
     * Same width rule as the other card, but the height ratio is 244:95, so a 702 px card is
     * (int)(702 / 244 × 95) = 273 px high.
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
        mIdentifier = getRuntimeContext().getIdentifier();
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class,mIdentifier,ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.65066665f);
        b2Height = (int)((b2Width*1f/244)*95);
        float dp = mContext.getResources().getDimensionPixelSize(R.dimen.chat_msp_item_bubble_radius)/mContext.getResources().getDisplayMetrics().density;
        bigRadius = (int) ((b2Width*1f/244)*dp);
        // For a 702 px card the logo radius is (int)(2.877 × 10) = 28.
        smallRadius = (int) ((b2Width*1f/244)*10);
    }

    @Override
    protected SepcificationBViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int i) {
        LayoutInflater inflate = LayoutInflater.from(relativeLayout.getContext());
        View destView = inflate.inflate(R.layout.chat_message_item_sep_specificationB1, relativeLayout, false);
        SepcificationBViewHolder holder = new SepcificationBViewHolder(destView);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        holder.spBackground = destView.findViewById(R.id.chat_msp_specioficationb1_background);
        holder.spBackground.enableSizeInLayoutParams(true);
        // The background image fills the card at the same b2Width × b2Height that bind later gives
        // the card itself.
        ViewGroup.LayoutParams spbparams = holder.spBackground.getLayoutParams();
        spbparams.width = b2Width;
        spbparams.height = b2Height;
        holder.spLogo = destView.findViewById(R.id.chat_msp_specioficationb1_logo);
        holder.spLogo.enableSizeInLayoutParams(true);
        ViewGroup.LayoutParams spParams = holder.spLogo.getLayoutParams();
        // Square logo sized from the screen width: a 1080 px screen gives (int)(1080 ×
        // 0.093333334) = 100 px.
        spParams.width = (int) (LAYOUT_FULLSCREEN_WIDTH*0.093333334f);
        spParams.height = spParams.width;
        holder.spTitle = destView.findViewById(R.id.chat_msp_specioficationb1_title);
        holder.spContent = destView.findViewById(R.id.chat_msp_specioficationb1_content);
        holder.spContentImage = destView.findViewById(R.id.chat_msp_specioficationb1_content_iamge);
        holder.spIcon = destView.findViewById(R.id.chat_msp_specioficationb1_icon);
        holder.spTipLeft = destView.findViewById(R.id.chat_msp_specioficationb1_tip_left);
        // Overlay layer, made visible only in the type-137 branch of bind.
        holder.spConver = destView.findViewById(R.id.chat_msp_specioficationb1_rcclayout);
        return holder;
    }

    @Override
    protected void onBindContentHolder(SepcificationBViewHolder viewHolder, MessageVO<Object> messageVO, int i) {
        // Every bind forces the card to b2Width × b2Height, and creates params if the view has
        // none yet.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if(params==null){
            params = new RelativeLayout.LayoutParams(b2Width,b2Height);
        }else{
            params.width = b2Width;
            params.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(params);

        ((RoundRectRelativeLayout)viewHolder.itemView).setRadius(bigRadius);
        //背景图四角圆角
        ImageShapeFeature feature = (ImageShapeFeature) viewHolder.spBackground.findFeature(ImageShapeFeature.class);
        if(feature!=null)
            feature.setCornerRadius(bigRadius,bigRadius,bigRadius,bigRadius);
        //logo图四角圆角
        ImageShapeFeature logofeature = (ImageShapeFeature) viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if(logofeature!=null)
            logofeature.setCornerRadius(smallRadius,smallRadius,smallRadius,smallRadius);

        // The overlay uses the card radius so that its corners match the card's.
        viewHolder.spConver.setRadius(bigRadius);

        Message message = (Message) messageVO.originMessage;
        // Clears any stale action URL on a reused holder, so a parse failure leaves taps doing
        // nothing. The keyed tags are set first so that a long press still works.
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.bubble_parent,messageVO);
        viewHolder.itemView.setTag(R.id.mpmm_messageposition,i);
        JSONObject jsonObject;
        try {
            // optString gives "" for a missing key, so an absent field shows as empty text or an
            // empty image URL.
            jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            String bgImageUrl = jsonObject.optString("backImageUrl");
            viewHolder.spBackground.setImageUrl(bgImageUrl);
            String logoImageUrl = jsonObject.optString("picUrl");
            viewHolder.spLogo.setImageUrl(logoImageUrl);
            // picUrl2 is used only in the overlay branch further down.
            String converLogo = jsonObject.optString("picUrl2");
            viewHolder.spTitle.setText(jsonObject.optString("title"));
            //subTitle 与 desc 任一有值即显示，优先 subTitle
            String subtitle = jsonObject.optString("subTitle");
            String descTitle = jsonObject.optString("desc");
            if(TextUtils.isEmpty(subtitle)&&TextUtils.isEmpty(descTitle)){
                // Visibility is set in both branches because a reused holder can still be GONE
                // from an earlier message. For example, an empty subTitle with desc "x" shows "x".
                viewHolder.spContent.setVisibility(View.GONE);
            }else{
                viewHolder.spContent.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(subtitle))
                    viewHolder.spContent.setText(subtitle);
                else
                    viewHolder.spContent.setText(descTitle);
            }
            String descPicUrl = jsonObject.optString("descPicUrl");
            // Without descPicUrl the content image is hidden rather than loaded with an empty URL.
            if(TextUtils.isEmpty(descPicUrl)){
                viewHolder.spContentImage.setVisibility(View.GONE);
            }else{
                viewHolder.spContentImage.setVisibility(View.VISIBLE);
                viewHolder.spContentImage.setImageUrl(descPicUrl);
            }
            String rightIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(rightIcon);
            String rightText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(rightText);

            // The card stores the rewritten URL, so a tap opens it with the sid from
            // compatActionUrl rather than the sid in the message.
            String actionUrl = compatActionUrl(jsonObject.optString("extActionUrl"),messageVO);
            if(!TextUtils.isEmpty(actionUrl)){
                viewHolder.itemView.setTag(actionUrl);
            }else {
                viewHolder.itemView.setTag("");
            }
            /**
             * ext协议为空且消息类型为137时展示遮罩与converLogo，
             * 否则展示默认的logo
             * */
            if(TextUtils.isEmpty(actionUrl) && message.getMsgType()==137){
                // If picUrl2 is empty, the logo keeps the picUrl set earlier in this bind.
                viewHolder.spConver.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(converLogo)) {
                    viewHolder.spLogo.setImageUrl(converLogo);
                }
            }else{
                viewHolder.spConver.setVisibility(View.GONE);
                viewHolder.spLogo.setImageUrl(logoImageUrl);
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
     * sepcification b view holder
     */
    static final class SepcificationBViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView spBackground;

        TUrlImageView spLogo;

        TextView spTitle;

        TextView spContent;

        TUrlImageView spContentImage;

        TUrlImageView spIcon;

        TextView spTipLeft;

        RoundRectRelativeLayout spConver;

        SepcificationBViewHolder(View contentView) {
            super(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the URL stored by bind. Only a non-empty URL, with a found service, is sent, as a
        // one-item list with the cached identifier.
        String actionUrl = (String) v.getTag();
        if(!TextUtils.isEmpty(actionUrl)&&dynamicCardService!=null) {
            List<String> list = new ArrayList<>();
            list.add(actionUrl);
            dynamicCardService.callActions(mContext, list, mIdentifier, v, null, new IWXActionService.IActionCallback() {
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
        // Sends a long-press bubble event carrying the message VO, the card view and the position
        // from the keyed tags. Returning true consumes the press, so no click follows.
        BubbleEvent event = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        event.data = new HashMap<>(4);
        event.data.put("MPMMLMessageVO",v.getTag(R.id.bubble_parent));
        /*规范后视图会给出回调的气泡视图*/
        event.data.put("MPMMLSourceBubble",v);
        Object getTagObj = v.getTag(R.id.mpmm_messageposition);
        if (getTagObj !=null) {
            event.data.put("MPMMLMessagePosition", getTagObj);
        }
        event.object = (MessageVO) v.getTag(R.id.bubble_parent);
        dispatch(event);
        return true;
    }

    /*137类型消息指向可信域名的跳转链接改用当前登录态的sid参数*/
    private String compatActionUrl(String extActionUrlRaw, MessageVO messageVO) {
        // Only a non-empty URL that WindVaneSDK reports as trusted, on a message of type 137, is
        // changed; any other URL, including "", comes back unchanged. Every sid in the query is
        // removed and the current sid is added last, so the query "a=1&sid=old&b=2" becomes
        // "a=1&b=2&sid=" followed by the current sid.
        String extActionUrl = extActionUrlRaw;
        if(messageVO.msgType==137&&!TextUtils.isEmpty(extActionUrl)&&WindVaneSDK.isTrustedUrl(extActionUrl)){
            // clearQuery keeps the scheme, authority, path and fragment; the query is then rebuilt
            // from a fresh parse of the input.
            Uri.Builder builder = Uri.parse(extActionUrl).buildUpon().clearQuery();
            Set<String> paramNames = Uri.parse(extActionUrl).getQueryParameterNames();
            // The names come back as a set, and getQueryParameter returns the first value for a
            // name, so a repeated parameter keeps only its first value.
            for(String paramName:paramNames){
                if(!"sid".equals(paramName)){
                    builder.appendQueryParameter(paramName,Uri.parse(extActionUrl).getQueryParameter(paramName));
                }
            }
            // The sid comes from the global login-state provider, keyed by this component's
            // runtime identifier.
            IAppLoginStateProvider appLoginStateProvider = GlobalContainer.getInstance().get(IAppLoginStateProvider.class);
            extActionUrl = builder.appendQueryParameter("sid",appLoginStateProvider.getSid(mIdentifier)).toString();
        }
        return extActionUrl;
    }

}
