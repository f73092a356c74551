/*
 * Builds one card of the paging stack: a centre-cropped image filling the frame, with a tag label
 * in its top-left corner. init creates both child views once, and bindData fills them from a JSON
 * object, parsing colours and text size from strings.
 */
package com.taobao.tphome.common.dxcomponent.paging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.common.R;

import app.support.DensityUtils3;

public class TPHPagingItemView extends FrameLayout {

    public static transient volatile IpChange $ipChange;


    private TPImageView imageView;
    private TextView textView;
    private String tagText;
    private int tagTextColor;
    private int tagBgColor;
    private float tagTextSize;

    public TPHPagingItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TPHPagingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TPHPagingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean hasOverlappingRendering() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("hasOverlappingRendering.()Z", new Object[]{this});
        }
        // Returning false lets the framework apply the alpha animated by the parent stack straight
        // to each child's drawing instead of through an offscreen layer.
        return false;
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Gap between the label and the top and left edges, 6 before DensityUtils3.dp2px scaling.
        int margin = DensityUtils3.dp2px(context, 6);

        imageView = new TPImageView(context);
        imageView.setFadeIn(true);
        imageView.setPlaceHoldImageResId(R.drawable.tphome_default_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.tphome_recommend_tag_discount);

        addView(imageView);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label's parameters are changed in place after it is added; the new margins apply
        // from the next layout pass.
        LayoutParams textViewLayoutParam = (LayoutParams) textView.getLayoutParams();
        textViewLayoutParam.leftMargin = margin;
        textViewLayoutParam.topMargin = margin;
    }

    public void bindData(JSONObject dataObject) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, dataObject});
            return;
        }
        // dataObject must be non-null; a missing key yields a null string.
        tagText = dataObject.getString("tagText");
        try {
            // The three values are parsed in order inside one try block. The first failure, such
            // as a missing or malformed colour, skips the rest. Skipped fields keep the values
            // from the previous bind, or 0 on the first bind.
            tagTextColor = Color.parseColor(dataObject.getString("tagTextColor"));
            tagBgColor = Color.parseColor(dataObject.getString("tagBgColor"));
            tagTextSize = Float.parseFloat(dataObject.getString("tagTextSize"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageUrl(dataObject.getString("coverUrl"));

        textView.setText(tagText);
        textView.setTextColor(tagTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);

        // The cast requires the label background to be a GradientDrawable. mutate() gives this
        // label its own drawable state, so the colour change does not reach other views using the
        // same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
        gradientDrawable.setColor(tagBgColor);
    }

    public static Object ipc$super(TPHPagingItemView view, String signature, Object... args) throws InstantReloadException {
        signature.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature,
                Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/paging/TPHPagingItemView"));
    }
}
