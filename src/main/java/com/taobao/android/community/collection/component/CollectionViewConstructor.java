/*
 * Builds CollectionComponent views for the template layer under the identifier CLGCollection and
 * applies template attributes to them. setAttributes styles the view, attaches a state listener,
 * optionally switches the view into state-hub mode and sets its initial selected state.
 * getStyleConfig starts from the component's default style and overrides only the fields whose
 * attributes are present.
 */
package com.taobao.android.community.collection.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.collection.component.state.CollectionStateListener;
import com.taobao.android.community.collection.component.state.StyleConfig;
import com.taobao.android.community.collection.service.CollectionData;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.dinamic.dinamic.BaseViewConstructor;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;
import app.support.DensityUtils2;

public class CollectionViewConstructor extends BaseViewConstructor {
    public static final String VIEW_IDENTIFIER_COLLECTION_IDENTIFIER = "CLGCollection";

    @Override
    public View initializeView(String viewIdentifier, Context context, AttributeSet set) {
        return new CollectionComponent(context, set);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> arrayList, DataSource dataSource) {
        CollectionComponent collectionComponent = null;
        // Views of any other type are left untouched.
        if (view instanceof CollectionComponent) {
            collectionComponent = (CollectionComponent) view;
        }
        if (collectionComponent == null) {
            return;
        }

        collectionComponent.setStyleConfig(getStyleConfig(collectionComponent, view, attributes));
        // This anonymous listener overrides no methods, so only the behaviour
        // CollectionStateListener itself defines applies.
        collectionComponent.setOnStateChangeListener(new CollectionStateListener<MtopResult<CollectionData>>() {
        });

        // A cStateId puts the component into hub mode, so later select and unselect clicks update
        // the hub entry under this id instead of calling the service.
        if (attributes.containsKey("cStateId")) {
            collectionComponent.setStateId((String) attributes.get("cStateId"));
            collectionComponent.setStateHub(true);
        }

        if (attributes.containsKey("cIsSelected")) {
            // The attribute arrives as a string. Boolean.parseBoolean gives true only for "true"
            // in any letter case; any other value, including null, gives false.
            collectionComponent.initUI(Boolean.parseBoolean((String) attributes.get("cIsSelected")));
        }

        // 调用结果未被使用
        {
            ServiceLocator.getDefaultProvider();
            attributes.toString();
        }
    }

    /**
     * Each attribute overrides its field only when the key exists. The URL values also must be
     * non-empty, so an empty string keeps the default.
     */
    private StyleConfig getStyleConfig(CollectionComponent collectionComponent, View view, Map<String, Object> attributes) {
        StyleConfig styleConfig = collectionComponent.getDefStyleConfig();
        if (attributes.containsKey("cIconWidth")) {
            styleConfig.marginLeft = DensityUtils2.toPixels(view.getContext(), attributes.get("cIconWidth"), 0);
        }
        if (attributes.containsKey("cIconHeight")) {
            styleConfig.marginTop = DensityUtils2.toPixels(view.getContext(), attributes.get("cIconHeight"), 0);
        }

        if (attributes.containsKey("cNormalIconUrl")) {
            String url = (String) attributes.get("cNormalIconUrl");
            if (!TextUtils.isEmpty(url)) {
                styleConfig.selectedText = url;
            }
        }

        if (attributes.containsKey("cSelectedIconUrl")) {
            String url = (String) attributes.get("cSelectedIconUrl");
            if (!TextUtils.isEmpty(url)) {
                styleConfig.text = url;
            }
        }

        return styleConfig;
    }
}
