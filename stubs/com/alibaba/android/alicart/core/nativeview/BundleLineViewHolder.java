// Stand-in for the Ultron cart SDK's native "bundleLine" component (com.alibaba.android.alicart.core.nativeview):
// the line that closes a bundle of items, with its title when it has one.
package com.alibaba.android.alicart.core.nativeview;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ultron.vfw.viewholder.DescWeexController;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderCreator;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentContext;

public class BundleLineViewHolder extends DescWeexController {

    public static final ViewHolderCreator CREATOR = new ViewHolderCreator() {
        @Override
        public DescWeexController create(ComponentContext componentContext) {
            return new BundleLineViewHolder(componentContext);
        }
    };

    private TextView line;

    public BundleLineViewHolder(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        line = new TextView(parent.getContext());
        line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        line.setTextColor(Color.parseColor("#999999"));
        line.setMinHeight(2);
        return line;
    }

    @Override
    public void onBindData(IDMComponent component) {
        mComponent = component;
        line.setText(component.getFields().getString("title"));
    }
}
