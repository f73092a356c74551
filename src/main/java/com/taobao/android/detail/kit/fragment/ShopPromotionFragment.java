/*
 * Shows the shop's promotions in a text-list sheet. startFragment puts the title and the
 * promotions on a new fragment, and rows gives each promotion's badge text over its terms joined
 * into one line.
 */
package com.taobao.android.detail.kit.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taobao.android.detail.sdk.model.node.ResourceNode;

import java.util.List;

/** The shop's promotions in a float sheet: each promotion's badge text over its terms. */
public class ShopPromotionFragment extends TextListFloatFragment {

    private List<ResourceNode.ShopPromotion> promotions;

    public static void startFragment(FragmentActivity activity, String title, List<ResourceNode.ShopPromotion> promotions) {
        ShopPromotionFragment fragment = new ShopPromotionFragment();
        fragment.title = title;
        fragment.promotions = promotions;
        startFragment(activity, fragment);
    }

    @Override
    protected List<String[]> rows() {
        List<String[]> rows = newRows();
        for (int i = 0; promotions != null && i < promotions.size(); i++) {
            ResourceNode.ShopPromotion promotion = promotions.get(i);
            // The terms are joined by a full-width semicolon, e.g. ["满100减10", "包邮"] gives
            // "满100减10；包邮".
            rows.add(new String[]{promotion.iconText, TextUtils.join("；", promotion.content)});
        }
        return rows;
    }
}
