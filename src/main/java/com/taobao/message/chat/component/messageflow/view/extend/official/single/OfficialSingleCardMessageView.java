/*
 * Shows an official-account message as a single image card: a wide image, a title, optional body
 * text and an optional footer with an icon and tip text. componentWillMount creates the presenter
 * and the MessageViewHelper; onBindContentHolder uses the helper, so mounting must come before any
 * bind. onCreateContentHolder inflates the card layout, and the holder looks up its child views
 * once. onBindContentHolder then fills those cached views from each MessageVO, showing or hiding
 * the optional parts.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

@ExportComponent(name = OfficialSingleCardMessageView.NAME, preload = true, register = true)
public class OfficialSingleCardMessageView extends BizMessageView<OfficialSingleCardContent,OfficialSingleCardMessageView.OfficialSingleCardViewHolder> {
    public static final String NAME = "component.message.official.single.card";
    private static final String TAG = "OfficialSingleCardMessageView";
    private MessageViewHelper helper;
    private OfficialSingleCardPresenter presenter;
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The null checks keep one presenter and one helper for this component, even if
        // componentWillMount runs again.
        if (presenter == null) {
            presenter = new OfficialSingleCardPresenter(this,getRuntimeContext().getContext());
        }
        if (helper == null){
            helper = new MessageViewHelper(this);
        }
    }
    @Override
    protected OfficialSingleCardViewHolder onCreateContentHolder(RelativeLayout contentview, int position) {
        // attachToRoot is false, so contentview only supplies layout parameters and the inflated
        // view is returned inside the holder without being added here.
        View rootView = LayoutInflater.from(contentview.getContext()).inflate(R.layout.msg_official_card_single,contentview,false);
        OfficialSingleCardViewHolder holder = new OfficialSingleCardViewHolder(rootView);
        return holder;
    }

    @Override
    protected void onBindContentHolder(OfficialSingleCardViewHolder holder, MessageVO<OfficialSingleCardContent> messageVO, int position) {
        // Attaches the helper's event listeners to the item view and tags it with the bound
        // message on every bind, so a recycled row refers to its current message.
        helper.initEventListener(holder.itemView);
        holder.itemView.setTag(messageVO);
        UiUtils.setImageUrl(holder.imageUrl ,messageVO.content.imageUrl);
        holder.imageUrl.setPlaceHoldForeground(holder.imageUrl.getContext().getResources().getDrawable(R.drawable.default_img));
        holder.imageUrl.setErrorImageResId(R.drawable.publish_normal_img);
        holder.title.setText(messageVO.content.title);
        // Both branches set visibility because holders are reused: a body hidden for an earlier
        // message must be shown again when the new message has text.
        if (!TextUtils.isEmpty(messageVO.content.content)){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(messageVO.content.content);
        }else {
            holder.content.setVisibility(View.GONE);
        }
        // Only tipText decides whether the footer is shown; a tipIcon without tipText leaves the
        // footer hidden.
        if (!TextUtils.isEmpty(messageVO.content.tipText)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomIcon, messageVO.content.tipIcon);
            holder.bottomIcon.setPlaceHoldForeground(holder.bottomIcon.getContext().getResources().getDrawable(R.drawable.default_img));
            holder.bottomIcon.setErrorImageResId(R.drawable.fail_thumb);
            holder.bottomDesc.setText(messageVO.content.tipText);
        }else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Caches the card's child views so binding does not search the view tree each time.
     */
    static class OfficialSingleCardViewHolder extends RecyclerView.ViewHolder{
        TUrlImageView imageUrl;
        TextView title;
        TextView content;
        View bottomLayout;
        TUrlImageView bottomIcon;
        TextView bottomDesc;

        public OfficialSingleCardViewHolder(View rootView){
            super(rootView);

            imageUrl = (TUrlImageView) rootView.findViewById(R.id.official_image_view);
            imageUrl.enableSizeInLayoutParams(true);
            imageUrl.setAutoRelease(false);
            imageUrl.setEnableLayoutOptimize(true);
            // The width is only overridden when the image already has layout params; otherwise the
            // layout's own size stays.
            if (imageUrl.getLayoutParams()!=null) {
                // Width is the screen width minus the doubled padding dimension. For example, a
                // 1080 px screen with a 48 px dimension gives a 1032 px wide image.
                imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - imageUrl.getContext().getResources().getDimensionPixelSize(R.dimen.official_support_cell_official_item_padding_double);
            }
            title = (TextView) rootView.findViewById(R.id.js_title);
            content = (TextView) rootView.findViewById(R.id.js_data);
            bottomLayout = rootView.findViewById(R.id.foot_layout);
            bottomIcon = (TUrlImageView) rootView.findViewById(R.id.foot_icon);
            bottomDesc = (TextView) rootView.findViewById(R.id.foot_text);

        }
    }

    @Override
    @Nullable
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // Null until componentWillMount has created the presenter.
        return presenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
    @Override
    @Nullable
    protected BaseReactView<BaseState> getViewImpl() {
        // Returns null, so no separate view implementation is supplied.
        return null;
    }
}
