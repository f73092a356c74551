/*
 * Adapter for the rows of recommended feed items inside an official card message, each row holding
 * an image, a title and a divider. The base class drives it. view2Holder looks up a row's views,
 * and bindViewHolder fills them: it hides the divider on the last item, prefixes an optional tip
 * drawn as a badge by RadiusBackgroundSpan, and tags the row with the owning MessageVO and a
 * position. When a row with a non-empty url is clicked, a card-click BubbleEvent is first
 * dispatched through the owning MessageView, then the url is opened through Nav. changeData swaps
 * the list and clearData empties it, and both notify the adapter.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialFeedMsgViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

public class OfficialFeedMsgListAdapter extends OfficialBaseListAdapter<OfficialFeedMsgViewHolder, OfficialFeedDataObject> {
   private static String TAG = "OfficialFeedMsgListAdapter";
   /**
    * The message view that receives card-click events, together with the message those events
    * refer to. Both are fixed by the constructor.
    */
   private MessageView mMessageView;
   private MessageVO mMessageVO;

   /**
    * Returns null for a null view. Otherwise it builds a new holder, whose viewParent is the row
    * root that later carries the tags and the click listener.
    */
   protected OfficialFeedMsgViewHolder view2Holder(View contentView, int position) {
      if (contentView == null) {
         return null;
      } else {
         OfficialFeedMsgViewHolder viewHolder = new OfficialFeedMsgViewHolder();
         viewHolder.ivAvatarView = (TUrlImageView)contentView.findViewById(2131364696);
         if (viewHolder.ivAvatarView != null) {
            viewHolder.ivAvatarView.setStrategyConfig(ImageTool.imageStrategyConfig);
         }

         viewHolder.ivAvatarView.enableSizeInLayoutParams(true);
         viewHolder.tvTitleView = (TextView)contentView.findViewById(2131364695);
         viewHolder.divier = contentView.findViewById(2131364697);
         viewHolder.viewParent = contentView;
         return viewHolder;
      }
   }

   protected void bindViewHolder(OfficialFeedMsgViewHolder holder, final OfficialFeedDataObject item, int position) {
      if (item instanceof OfficialFeedDataObject) {
         // The divider shows on every row except the one whose item is, by identity, the list's
         // final element.
         if (this.mDataList.get(this.mDataList.size() - 1) == item) {
            holder.divier.setVisibility(8);
         } else {
            holder.divier.setVisibility(0);
         }

         holder.ivAvatarView.setPlaceHoldForeground(this.mContext.getResources().getDrawable(2131232643));
         holder.ivAvatarView.setErrorImageResId(2131231587);
         holder.ivAvatarView.setImageUrl(item.pic);
         // An empty text clears the title, so a reused row does not keep its earlier title.
         if (!TextUtils.isEmpty(item.text)) {
            if (!TextUtils.isEmpty(item.tip)) {
               // With a tip, the title reads tip, one space, text. For example, tip "New" and text
               // "Sale" give "New Sale": indices 0 to 3 get the badge at 12sp, and indices 3 to 8,
               // including the space, are drawn at 14sp.
               SpannableStringBuilder tipSpan = new SpannableStringBuilder(item.tip + " " + item.text);
               tipSpan.setSpan(new OfficialFeedMsgListAdapter.RadiusBackgroundSpan(this.mContext, this.mContext.getResources().getColor(17170443)), 0, item.tip.length(), 33);
               tipSpan.setSpan(new AbsoluteSizeSpan((int)this.spToPixels(this.mContext, 12.0F)), 0, item.tip.length(), 18);
               tipSpan.setSpan(new AbsoluteSizeSpan((int)this.spToPixels(this.mContext, 14.0F)), item.tip.length(), tipSpan.length(), 18);
               SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
               spanBuilder.append(tipSpan);
               holder.tvTitleView.setText(spanBuilder);
            } else {
               holder.tvTitleView.setText(item.text);
            }
         } else {
            holder.tvTitleView.setText("");
         }

         holder.viewParent.setTag(2131364585, this.mMessageVO);
         // Stores the row position plus two, so row 0 is tagged 2. The click handler later sends
         // this value as strArg0.
         holder.viewParent.setTag(2131364582, position + 2);
         // The listener captures the item from this bind, so a reused row always acts on its
         // latest item. Rows with an empty url ignore clicks entirely.
         holder.viewParent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if (!TextUtils.isEmpty(item.url)) {
                  try {
                     BubbleEvent<Object> e = new BubbleEvent("event.message.msgflow.cardClick");
                     // The event carries the MessageVO under two keys plus the clicked view. A
                     // position entry is added only when the view carries that separate tag.
                     e.data = new HashMap(4);
                     e.data.put("MPMMLMessageVO", v.getTag(2131364585));
                     e.data.put("MPMMLSourceBubble", v);
                     e.data.put("message", v.getTag(2131364585));
                     Object object = v.getTag(2131364590);
                     if (object != null) {
                        e.data.put("MPMMLMessagePosition", object);
                     }

                     object = v.getTag(2131364582);
                     if (object != null) {
                        e.strArg0 = String.valueOf(object);
                     }

                     e.object = (MessageVO)v.getTag();
                     OfficialFeedMsgListAdapter.this.mMessageView.dispatch(e);
                  } catch (Throwable throwable) {
                  }

                  // Navigation happens after the dispatch, whatever its outcome.
                  Uri uri = Uri.parse(item.url);
                  Nav.from(OfficialFeedMsgListAdapter.this.mContext).toUri(uri);
               }

            }
         });
      }
   }

   public OfficialFeedMsgListAdapter(Context context, int resLayout, List<OfficialFeedDataObject> boxs, MessageView messageView, MessageVO messageVO) {
      super(context, resLayout, boxs);
      this.mMessageView = messageView;
      this.mMessageVO = messageVO;
   }

   /**
    * Keeps the caller's list itself, not a copy.
    */
   public void changeData(List<OfficialFeedDataObject> datas) {
      this.mDataList = datas;
      this.notifyDataSetChanged();
   }

   /**
    * Empties the current list object in place, so a list handed to the constructor or to
    * changeData is emptied too. With no list it does nothing.
    */
   public void clearData() {
      if (this.mDataList != null) {
         this.mDataList.clear();
         this.notifyDataSetChanged();
      }

   }

   /**
    * For example, 12sp with a scaledDensity of 3.0 gives 36.0, which the callers truncate to an
    * int pixel size.
    */
   private float spToPixels(Context context, float sp) {
      return sp * context.getResources().getDisplayMetrics().scaledDensity;
   }

   private class RadiusBackgroundSpan extends ReplacementSpan {
      private Context mContext;
      private int mTextColor;
      private int mSize;
      private int mRadius;
      private int mHeight;

      public RadiusBackgroundSpan(Context context, int textColor) {
         this.mContext = context;
         this.mTextColor = textColor;
         this.mRadius = DisplayUtil.dip2px(4.0F);
         this.mHeight = DisplayUtil.dip2px(18.0F);
      }

      public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
         // Width is the measured text plus one radius on each side. For example, 40px of text and
         // a 12px radius give 64px. The result is stored in mSize for draw, so getSize must run
         // before draw. fm is left untouched, so line height is not changed.
         this.mSize = (int)(paint.measureText(text, start, end) + (float)(this.mRadius * 2));
         return this.mSize;
      }

      public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
         Resources resources = this.mContext.getResources();
         Drawable backgroundDrawable = resources.getDrawable(2131232816);
         // A new bitmap of mSize by mHeight is created on every draw, and the background drawable
         // is painted into it.
         Bitmap bitmap = Bitmap.createBitmap(this.mSize, this.mHeight, Bitmap.Config.ARGB_8888);
         Canvas bitmapCanvas = new Canvas(bitmap);
         backgroundDrawable.setBounds(0, 0, this.mSize, this.mHeight);
         backgroundDrawable.draw(bitmapCanvas);
         // The bitmap's top sits at y minus (mHeight minus mRadius), so its bottom lies mRadius
         // below the baseline. For example, y 100, height 54 and radius 12 put the top at 58 and
         // the bottom at 112.
         canvas.drawBitmap(bitmap, x, (float)(y - (this.mHeight - this.mRadius)), paint);
         paint.setColor(this.mTextColor);
         // center the text vertically within the background height
         float textH = paint.descent() - paint.ascent();
         float dy = (float)this.mHeight - textH;
         // Text starts one radius in from the left, matching the padding added in getSize. For
         // example, a height of 54 and a text height of 42 give dy 12, so the baseline moves up 6.
         canvas.drawText(text, start, end, x + (float)this.mRadius, (float)y - dy / 2.0F, paint);
      }
   }
}
