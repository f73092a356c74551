/*
 * Builds short, centered toasts whose view is a custom layout showing either an icon-font glyph or
 * a drawable above or beside a message. Both factory methods create the toast through the
 * two-argument constructor with the same layout. Each then reveals one of that layout's two image
 * views and sets the text.
 */
package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.uikit.extend.feature.view.TIconFontTextView;

/**
 * @功能描述 图片Toast
 */
public class MPImageToast extends Toast {

    /**
     * Inflates the layout into a new FrameLayout wrapper that becomes the toast view, then centers
     * the toast with no offset and sets the short duration.
     */
    public MPImageToast(Context context, int layout) {
        super(context);
        FrameLayout contentView = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layout, contentView, true);
        setView(contentView);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * Leaves the custom view unset, unlike the other constructor.
     */
    public MPImageToast(Context context) {
        super(context);
    }

    /**
     * 根据icon font资源创建Toast
     */
    public static MPImageToast makeIconAndText(Context c, int iconFontResId, CharSequence s) {
        // iconFontResId goes to setText, so it must name a string resource holding the glyph. The
        // view with id message is revealed, while image_message keeps the visibility the layout
        // gives it.
        MPImageToast customToast = new MPImageToast(c, R.layout.mp_chat_custom_with_icon_toast);
        TIconFontTextView imageView = (TIconFontTextView)customToast.getView().findViewById(R.id.message);
        imageView.setVisibility(View.VISIBLE);
        TextView message = (TextView)customToast.getView().findViewById(R.id.message_content);
        imageView.setText(iconFontResId);
        message.setText(s);
        return customToast;
    }

    /**
     * 根据图片资源创建Toast
     */
    public static MPImageToast makeImageAndText(Context c, int imageResId, CharSequence s) {
        // The image_message view is revealed and given the drawable, while the icon-font view with
        // id message is left as the layout defines it.
        MPImageToast customToast = new MPImageToast(c, R.layout.mp_chat_custom_with_icon_toast);
        ImageView imageView = (ImageView) customToast.getView().findViewById(R.id.image_message);
        imageView.setVisibility(View.VISIBLE);
        TextView message = (TextView)customToast.getView().findViewById(R.id.message_content);
        imageView.setImageResource(imageResId);
        message.setText(s);
        return customToast;
    }
}
