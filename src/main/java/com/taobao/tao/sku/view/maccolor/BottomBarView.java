/*
 * Shows the currently picked colour in the picker's bottom bar and reports a confirm tap. bindData
 * stores the value and fills in the picture and name. The confirm button passes that stored value
 * to the listener set by setBottomBarListener.
 */
package com.taobao.tao.sku.view.maccolor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.tao.sku.R;

/**
 * The colour picker's bottom bar: the chosen colour's picture and name, and the confirm button.
 */
public class BottomBarView {

    public interface BottomBarListener {
        void onConfirm(SkuBaseNode.SkuPropertyValue value);
    }

    private final AliImageView image;
    private final TextView name;
    private SkuBaseNode.SkuPropertyValue value;
    private BottomBarListener listener;

    public BottomBarView(ViewGroup container, Activity activity) {
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View bar = LayoutInflater.from(activity).inflate(R.layout.sku_color_select_bottom_bar, container, true);
        image = (AliImageView) bar.findViewById(R.id.sku_color_select_image);
        name = (TextView) bar.findViewById(R.id.sku_color_select_name);
        bar.findViewById(R.id.sku_color_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The value is read at tap time, so it is the last one bound; before any
                    // bindData it is null.
                    listener.onConfirm(value);
                }
            }
        });
    }

    public void setBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public void bindData(SkuBaseNode.SkuPropertyValue value) {
        this.value = value;
        image.setImageUrl(value.image);
        name.setText(value.name);
    }
}
