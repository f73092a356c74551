/*
 * Shows an official-account message as a text card: a coloured title, date and description, a
 * nested list of name/value fields, a remark and a footer with an optional icon.
 * componentWillMount creates the presenter and the helper that onBindContentHolder needs.
 * onCreateContentHolder inflates the layout and keeps its context for list taps. Each bind looks
 * its views up through holder.view, sets a new item click listener and a new TextCardListAdapter,
 * and toggles the optional footer parts.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

@ExportComponent(name = OfficialTextCardMessageView.NAME, preload = true, register = true)
public class OfficialTextCardMessageView extends BizMessageView<OffiicialTextCardContent,OfficialMessageViewHolder> {
    public static final String NAME = "component.message.official.text.card";
    private static final String TAG = "OfficialTextCardMessageView";
    private OfficialTextCardPresenter presenter;
    /**
     * Overwritten by every onCreateContentHolder call, so it holds the context of the most
     * recently created holder; the list click listener navigates with it.
     */
    private Context mParentContext;
    private String actionUrl;
    private MessageViewHelper helper;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (presenter == null) {
            presenter = new OfficialTextCardPresenter(this,getRuntimeContext().getContext());
        }
        if (helper == null){
            helper = new MessageViewHelper(this);
        }
    }
    @Override
    protected OfficialMessageViewHolder onCreateContentHolder(RelativeLayout contentview, int position) {
        // Stored here because the item click listener is created later, in onBindContentHolder,
        // and needs a context for Nav.
        mParentContext = contentview.getContext();
        View rootView = LayoutInflater.from(contentview.getContext()).inflate(R.layout.msg_official_text_card,contentview,false);
        OfficialMessageViewHolder holder = new OfficialMessageViewHolder(rootView);
        return holder;
    }

    @Override
    protected void onBindContentHolder(OfficialMessageViewHolder holder, MessageVO<OffiicialTextCardContent> messageVO, int position) {
        helper.initEventListener(holder.itemView);
        holder.itemView.setTag(messageVO);
        // The card is only filled in when the title has text
        if (messageVO.content.title != null && !TextUtils.isEmpty(messageVO.content.title.value)){
        actionUrl = messageVO.content.actionUrl;
        // The URL is copied into a final local because the anonymous listener below may only
        // capture effectively final variables. The actionUrl field, by contrast, is overwritten on
        // every bind.
        final String cardActionUrl = messageVO.content.actionUrl;
        if (messageVO.content.title != null) {
            TextView titleView = (TextView) holder.view.findViewById(R.id.official_item_text_title);
            titleView.setText(messageVO.content.title.value);
            // Each colour string must be one that Color.parseColor accepts, such as "#RRGGBB"; it
            // is passed through without checks.
            titleView.setTextColor(Color.parseColor(messageVO.content.title.color));
        }
        // Date, description and remark are each optional. When one is null, its view is not
        // touched in this bind.
        if (messageVO.content.date != null) {
            TextView dateView = (TextView) holder.view.findViewById(R.id.official_item_text_date);
            dateView.setText(messageVO.content.date.value);
            dateView.setTextColor(Color.parseColor(messageVO.content.date.color));
        }
        if (messageVO.content.desc != null){
            TextView descView = (TextView) holder.view.findViewById(R.id.official_item_text_desc);
            descView.setText(messageVO.content.desc.value);
            descView.setTextColor(Color.parseColor(messageVO.content.desc.color));
        }
        // Key/value field list; tapping any row opens the card's action URL
        ListViewNest listView = (ListViewNest) holder.view.findViewById(R.id.official_text_card_listview);
        // Asks the list's parent not to intercept touch events, so the nested list receives its
        // own touches inside the scrolling message flow.
        listView.getParent().requestDisallowInterceptTouchEvent(true);
        // A new listener is set on every bind, so a recycled holder opens the URL of the card it
        // now shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the action URL of the card bound when the listener was created.
                Nav.from(mParentContext).toUri(cardActionUrl);

            }
        });
        // The adapter is replaced when there is at least one field, and cleared otherwise. The
        // fields are copied into a new list before they are handed to the adapter.
        if (messageVO.content.fields != null && messageVO.content.fields.size()>0){
            List<TextCardListItem> listItems = new ArrayList<>();
            listItems.addAll(messageVO.content.fields );
            TextCardListAdapter adapter = new TextCardListAdapter(listItems);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
        }
        if (messageVO.content.remark != null){
            TextView remarkTextView = (TextView) holder.view.findViewById(R.id.official_item_text_remark);
            remarkTextView.setText(messageVO.content.remark.value);
            remarkTextView.setTextColor(Color.parseColor(messageVO.content.remark.color));
        }
        // Footer: icon hidden without a URL, whole footer hidden without text
        TUrlImageView bottomIcon = (TUrlImageView) holder.view.findViewById(R.id.foot_icon);
        // These image settings are applied again on every bind, even though the view is the same
        // one for a given holder.
        bottomIcon.enableSizeInLayoutParams(true);
        bottomIcon.setAutoRelease(false);
        bottomIcon.setEnableLayoutOptimize(true);
        // Both branches set visibility, so an icon shown for an earlier card is hidden again when
        // this card has no icon URL.
        if (TextUtils.isEmpty(messageVO.content.footIcon)){
            bottomIcon.setVisibility(View.GONE);
        }else {
            bottomIcon.setImageUrl(messageVO.content.footIcon);
            bottomIcon.setVisibility(View.VISIBLE);
        }
        TextView bottomTextView = (TextView) holder.view.findViewById(R.id.foot_text);
        // The text is set before the footer's visibility is decided. An empty footText hides the
        // whole footer layout, even when an icon URL exists.
        bottomTextView.setText(messageVO.content.footText);
        LinearLayout listBottomLayout = (LinearLayout) holder.view.findViewById(R.id.official_text_card_item_footview);
        if (TextUtils.isEmpty(messageVO.content.footText)){
            listBottomLayout.setVisibility(View.GONE);
        }else {
            listBottomLayout.setVisibility(View.VISIBLE);
        }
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
        return null;
    }
}
