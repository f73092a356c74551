/*
 * Renders an official-account ad card in the message flow, showing a title, body text, a summary
 * and an icon loaded from a URL. componentWillMount must run before any bind, because it creates
 * the presenter and the MessageViewHelper that onBindContentHolder uses. Each of the two is built
 * once and reused on later mounts. onCreateContentHolder inflates the card layout into an
 * OfficialMessageViewHolder, and onBindContentHolder fills it from the message content. The base
 * framework reaches the presenter through getPresenterImpl, while getViewImpl supplies no separate
 * view.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

@ExportComponent(
   name = "component.message.official.ad.card",
   preload = true,
   register = true
)
public class OfficialAdCardMessageView extends BizMessageView<OfficialAdCardContent, OfficialMessageViewHolder> {
   public static final String NAME = "component.message.official.ad.card";
   private static final String TAG = "OfficialAdCardMessageView";
   private OfficialAdCardPresenter presenter;
   private MessageViewHelper helper;

   /**
    * The null checks make repeated mounts reuse the same presenter and helper instead of replacing
    * them.
    */
   public void componentWillMount(MessageFlowContract.Props props) {
      super.componentWillMount(props);
      if (this.presenter == null) {
         this.presenter = new OfficialAdCardPresenter(this, this.getRuntimeContext().getContext());
      }

      if (this.helper == null) {
         this.helper = new MessageViewHelper(this);
      }

   }

   /**
    * Inflates with attachToRoot false, so the view is not yet added to contentLayout, and the
    * parent is used only to resolve layout params.
    */
   protected OfficialMessageViewHolder onCreateContentHolder(RelativeLayout contentLayout, int position) {
      View itemView = LayoutInflater.from(contentLayout.getContext()).inflate(2131493811, contentLayout, false);
      return new OfficialMessageViewHolder(itemView);
   }

   protected void onBindContentHolder(final OfficialMessageViewHolder holder, MessageVO<OfficialAdCardContent> messageVO, final int position) {
      // With null content nothing is bound, so the holder keeps whatever an earlier bind left in
      // its views.
      if (messageVO.content != null) {
         this.helper.initEventListener(holder.itemView);
         // The message goes in the item view's untagged slot and the position under a keyed tag on
         // holder.view, where code that holds only the view can read them back.
         holder.itemView.setTag(messageVO);
         holder.view.setTag(2131364704, position);
         TextView titleTv = (TextView)holder.view.findViewById(2131364851);
         TextView textTv = (TextView)holder.view.findViewById(2131364873);
         holder.view.findViewById(2131364870);
         TextView descTv = (TextView)holder.view.findViewById(2131364858);
         TUrlImageView iconImg = (TUrlImageView)holder.view.findViewById(2131364862);
         iconImg.enableSizeInLayoutParams(true);
         // The success listener only logs, and only in debug builds: the URL, whether the image
         // came from the memory cache, and the bitmap width and height.
         iconImg.succListener(new ImageEventListener<ImageSuccessEvent>() {
            public boolean onHappen(ImageSuccessEvent event) {
               if (Env.isDebug()) {
                  MessageLog.e(TAG, "消息上屏图片预加载成功！url=" + event.getUrl() + ", 是否从内存缓存加载=" + event.isFromMemoryCache() + ", 宽=" + event.getDrawable().getBitmap().getWidth() + ", 高=" + event.getDrawable().getBitmap().getHeight());
               }

               return false;
            }
         });
         descTv.setText(messageVO.content.summary);
         textTv.setText(messageVO.content.content);
         titleTv.setText(messageVO.content.title);
         // The placeholder and error image are set before setImageUrl so they already apply to
         // this load.
         iconImg.setPlaceHoldForeground(iconImg.getContext().getResources().getDrawable(2131232643));
         iconImg.setErrorImageResId(2131230910);
         iconImg.setImageUrl(messageVO.content.iconUrl);
      }
   }

   /**
    * Returns null until componentWillMount has created the presenter.
    */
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
    * Matches NAME and the name given in ExportComponent.
    */
   @NonNull
   public String getName() {
      return "component.message.official.ad.card";
   }

   public int getVersion() {
      return 1;
   }
}
