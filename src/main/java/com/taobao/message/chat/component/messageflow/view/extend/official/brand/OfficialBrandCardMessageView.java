/*
 * Renders an official brand card with a banner image, an avatar, a title that may carry a level
 * badge, body text, an optional list of recommendations and an optional footer showing a logo and
 * a name. componentWillMount creates the presenter and MessageViewHelper once.
 * onCreateContentHolder records the parent layout's context in mParentContext, and both the
 * recommendation adapter and the badge span read it, so a holder must be created before any bind.
 * onBindContentHolder copies each recommendation into an OfficialFeedDataObject, passes the list
 * to an OfficialFeedMsgListAdapter and sizes the list view to its rows. The nested holder looks up
 * every view once.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter.OfficialFeedMsgListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.view.RoundRectBackgroundSpan;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ExportComponent(
   name = "component.message.official.brand.card",
   preload = true,
   register = true
)
public class OfficialBrandCardMessageView extends BizMessageView<OfficialBrandCardContent, OfficialBrandCardMessageView.OfficialBrandMessageViewHolder> {
   public static final String NAME = "component.message.official.brand.card";
   private static final String TAG = "OfficialBrandCardMessageView";
   private OfficialBrandCardPresenter presenter;
   private MessageViewHelper helper;
   /**
    * Context of the layout the most recent holder was inflated into. It stays null until
    * onCreateContentHolder runs and is read only while binding.
    */
   private Context mParentContext;

   public void componentWillMount(MessageFlowContract.Props props) {
      super.componentWillMount(props);
      if (this.presenter == null) {
         this.presenter = new OfficialBrandCardPresenter(this, this.getRuntimeContext().getContext());
      }

      if (this.helper == null) {
         this.helper = new MessageViewHelper(this);
      }

   }

   protected OfficialBrandCardMessageView.OfficialBrandMessageViewHolder onCreateContentHolder(RelativeLayout contentLayout, int position) {
      // Overwritten on each holder creation, so binding always uses the context of the latest
      // parent.
      this.mParentContext = contentLayout.getContext();
      View itenView = LayoutInflater.from(contentLayout.getContext()).inflate(2131493813, contentLayout, false);
      return new OfficialBrandCardMessageView.OfficialBrandMessageViewHolder(itenView);
   }

   /**
    * messageVO.content is dereferenced without a check, so the message must carry content.
    */
   protected void onBindContentHolder(OfficialBrandCardMessageView.OfficialBrandMessageViewHolder holder, MessageVO<OfficialBrandCardContent> messageVO, int position) {
      this.helper.initEventListener(holder.itemView);
      holder.itemView.setTag(messageVO);
      UiUtils.setImageUrl(holder.imageUrl, messageVO.content.imageUrl);
      UiUtils.setImageUrl(holder.avatar, messageVO.content.avatarUrl);
      holder.imageUrl.setPlaceHoldForeground(holder.imageUrl.getContext().getResources().getDrawable(2131232643));
      holder.imageUrl.setErrorImageResId(2131232802);
      holder.avatar.setPlaceHoldForeground(holder.avatar.getContext().getResources().getDrawable(2131232643));
      holder.avatar.setErrorImageResId(2131230910);
      this.renderTitle(holder.title, messageVO.content.title, messageVO.content.level);
      holder.content.setText(messageVO.content.content);
      // A null or empty recommendation list hides the list view. Otherwise the view is shown and
      // its rows are rebuilt for this message.
      if (messageVO.content.recommand != null && messageVO.content.recommand.size() > 0) {
         holder.listView.setVisibility(0);
         // Each recommendation becomes one feed row: imageUrl maps to pic, title to text and
         // actionUrl to url. tip is not assigned here.
         List<OfficialFeedDataObject> recommands = new ArrayList();
         Iterator<OfficialFeedRecommandDataObject> iterator = messageVO.content.recommand.iterator();

         while(iterator.hasNext()) {
            OfficialFeedRecommandDataObject item = iterator.next();
            OfficialFeedDataObject recommand = new OfficialFeedDataObject();
            recommand.pic = item.imageUrl;
            recommand.text = item.title;
            recommand.url = item.actionUrl;
            recommands.add(recommand);
         }

         // A new adapter is built on every bind. It gets this view and messageVO so that row
         // clicks can dispatch events tied to this message.
         OfficialFeedMsgListAdapter adapter = new OfficialFeedMsgListAdapter(this.mParentContext, 2131493806, recommands, this, messageVO);
         holder.listView.setAdapter(adapter);
         // Must come after setAdapter so the list's children are this message's rows.
         DisplayUtil.setListViewHeightBasedOnChildren(holder.listView);
      } else {
         holder.listView.setVisibility(8);
      }

      // The footer appears only when bottom exists and has a non-empty name; a logo with no name
      // keeps it hidden.
      if (messageVO.content.bottom != null && !TextUtils.isEmpty(messageVO.content.bottom.name)) {
         holder.bottomLayout.setVisibility(0);
         UiUtils.setImageUrl(holder.bottomIcon, messageVO.content.bottom.logo, 2131230910, 2131230910);
         holder.bottomDesc.setText(messageVO.content.bottom.name);
      } else {
         holder.bottomLayout.setVisibility(8);
      }

   }

   @Nullable
   protected BaseReactPresenter<BaseState> getPresenterImpl() {
      return this.presenter;
   }

   @Nullable
   protected BaseReactView<BaseState> getViewImpl() {
      return null;
   }

   public MessageFlowContract.Interface getParentComponent() {
      return this.messageFlow;
   }

   /**
    * A null or empty level gives a plain title. Otherwise the text is level, two spaces, then
    * title, and the rounded span covers only the level. For example, level "V3" and title "Shop"
    * give "V3  Shop", with the span on indices 0 to 2, which is "V3".
    */
   private void renderTitle(TextView tv, String title, String level) {
      if (TextUtils.isEmpty(level)) {
         tv.setText(title);
      } else {
         // Reads mParentContext, so it depends on onCreateContentHolder having run.
         RoundRectBackgroundSpan span = new RoundRectBackgroundSpan(this.mParentContext);
         // The badge background is white at alpha 0xb2 (semi-transparent) with dark grey text; the
         // corner radius and text size are both 13dp converted to pixels.
         span.setBackgroundColor(Color.parseColor("#b2ffffff"));
         span.setCornerRadius(DisplayUtil.dip2px(13.0F));
         span.setPaddingLeft(3);
         span.setTextColor(Color.parseColor("#333333"));
         span.setTextSize((float)DisplayUtil.dip2px(13.0F));
         SpannableString sp = new SpannableString(level + "  " + title);
         sp.setSpan(span, 0, level.length(), 33);
         tv.setText(sp);
      }

   }

   @NonNull
   public String getName() {
      return "component.message.official.brand.card";
   }

   public int getVersion() {
      return 0;
   }

   /**
    * Inner holder that resolves all card views once per inflated layout, so binds only set their
    * content.
    */
   class OfficialBrandMessageViewHolder extends RecyclerView.ViewHolder {
      public TUrlImageView imageUrl;
      public TUrlImageView avatar;
      public TextView title;
      public TextView content;
      public ListView listView;
      public View bottomLayout;
      public TUrlImageView bottomIcon;
      public TextView bottomDesc;

      public OfficialBrandMessageViewHolder(View itemView) {
         super(itemView);
         this.imageUrl = (TUrlImageView)itemView.findViewById(2131364862);
         this.imageUrl.enableSizeInLayoutParams(true);
         this.imageUrl.setAutoRelease(false);
         this.imageUrl.setEnableLayoutOptimize(true);
         // The banner's width is changed only when layout params exist. It becomes the screen
         // width minus a dimension resource; for example, a 1080px screen and a 48px dimension
         // give 1032px.
         if (this.imageUrl.getLayoutParams() != null) {
            this.imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - this.imageUrl.getContext().getResources().getDimensionPixelSize(2131166099);
         }

         this.avatar = (TUrlImageView)itemView.findViewById(2131364852);
         this.title = (TextView)itemView.findViewById(2131364873);
         this.content = (TextView)itemView.findViewById(2131364858);
         this.listView = (ListView)itemView.findViewById(2131364867);
         this.bottomLayout = itemView.findViewById(2131364856);
         this.bottomIcon = (TUrlImageView)itemView.findViewById(2131364855);
         this.bottomDesc = (TextView)itemView.findViewById(2131364857);
      }
   }
}
