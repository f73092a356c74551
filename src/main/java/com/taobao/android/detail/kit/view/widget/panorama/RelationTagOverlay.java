/*
 * Requests the relation tags for an item and, on success, adds one image view per tag icon on top
 * of the parent. Failure callbacks are left empty, so a failed request adds nothing. Each icon is
 * sized from its tag data and placed by percentage weights inside the largest square centred in
 * the parent. Icons are sorted by z first, so those added later are drawn above earlier ones.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelation;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelationRequest;
import com.taobao.android.detail.sdk.request.diva.DivaExtraRelationRequestClient;
import com.taobao.android.trade.boost.request.mtop.IRemoteBaseListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.DeviceInfo2;
import app.support.Size2;

/**
 * 链接标
 * <p/>
 * <p/>
 */
public class RelationTagOverlay implements IRemoteBaseListener {

    private Context context;

    private ViewGroup parent;

    public RelationTagOverlay(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
    }

    /**
     * The result comes back through onSuccess, which hands it to bindRelation.
     */
    public void requestExtraRelation(String itemId, String relationMatchRate, String coordinateSpace) {
        DivaExtraRelationRequest request = new DivaExtraRelationRequest(itemId, relationMatchRate, coordinateSpace);
        new DivaExtraRelationRequestClient().execute(request, this, DeviceInfo2.getTtid());
    }

    @Override
    public void onSuccess(Object object) {
        DivaExtraRelation relation = (DivaExtraRelation)object;
        bindRelation(relation);
    }

    @Override
    public void onFailure(Object object) {

    }

    @Override
    public void onSystemFailure(MtopResponse response) {

    }

    public void bindRelation(DivaExtraRelation relation) {
        // A null or empty relation adds no views.
        if (relation == null || relation.contents == null || relation.contents.isEmpty()) {
            return;
        }
        for (DivaExtraRelation.PromotionTagInfo tagInfo : relation.contents) {
            addTagIcons(tagInfo);
        }
    }

    private void addTagIcons(DivaExtraRelation.PromotionTagInfo content) {
        if (content == null || content.icons == null) {
            return;
        }
        List<DivaExtraRelation.TagLayoutInfo> iconList = content.icons;
        // This sorts the response's own list in place by ascending z, so the highest z is added
        // last and drawn on top.
        Collections.sort(iconList, new TagZOrderComparator());

        ViewGroup.MarginLayoutParams layoutParams = null;
        int width = parent.getWidth();
        int height = parent.getHeight();
        int dx = 0;
        int dy = 0;
        int realWidth = 0;
        int realHeight = 0;
        // These lines find the square area. For a 1080x1920 parent, width is less than height, so
        // dy = (1920-1080)/2 = 420 and the square is 1080x1080 with no x offset.
        if (width > height) {
            dx = (width - height) / 2;
            realWidth = height;
            realHeight = height;
        } else {
            dy = (height - width) / 2;
            realWidth = width;
            realHeight = width;
        }

        // pictures
        String url;
        int left, top;
        AliImageView icon;
        int iconWidth, iconHeight;
        for (DivaExtraRelation.TagLayoutInfo tagIcon : iconList) {
            icon = new AliImageView(context);
            url = tagIcon.img;
            // The size is half of the tag's width and height, passed through DeviceInfo2.toPx.
            iconWidth = DeviceInfo2.toPx(tagIcon.width / 2);
            iconHeight = DeviceInfo2.toPx(tagIcon.height / 2);
            layoutParams = new ViewGroup.MarginLayoutParams(iconWidth, iconHeight);
            parent.addView(icon, layoutParams);
            // Layout params are read again after addView because the parent may replace them when
            // the view is added. The margins are set only if they are still margin params.
            if (icon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margLayoutParams = (ViewGroup.MarginLayoutParams)icon.getLayoutParams();
                // weightX and weightY are percentages of the square, and the icon is centred on
                // that point. With dy 420, a 1080 square, weights of 50 and a 100px icon, left =
                // 540-50 = 490 and top = 420+540-50 = 910.
                left = (int)(dx + 1.0 * tagIcon.weightX / 100 * realWidth - 1.0 * iconWidth / 2);
                top = (int)(dy + 1.0 * tagIcon.weightY / 100 * realHeight - 1.0 * iconHeight / 2);
                // The icon is clamped into the parent, right and bottom first, then left and top.
                // If the parent has not been laid out, its size is 0, so every icon ends up at
                // 0,0.
                if (left + iconWidth > width) {
                    left = width - iconWidth;
                }
                if (top + iconHeight > height) {
                    top = height - iconHeight;
                }
                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                margLayoutParams.setMargins(left, top, 0, 0);
            }
            Size2 size = new Size2(iconWidth, iconHeight);
            DetailImageLoader.getInstance(context).load(icon, url, size);
        }
    }

    private static class TagZOrderComparator implements Comparator<DivaExtraRelation.TagLayoutInfo> {

        @Override
        public int compare(DivaExtraRelation.TagLayoutInfo lhs, DivaExtraRelation.TagLayoutInfo rhs) {
            return lhs.z - rhs.z;
        }
    }
}
