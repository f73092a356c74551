/*
 * Supplies and binds the label strip view. initializeView inflates the communitytag layout.
 * setAttributes reads a tag list under "cTags", applies container margins, gaps and text padding
 * to the CommunityTagView inside it, styles each Tag from the same attribute map and adds it. It
 * then sets a click listener that opens the tag's URL and records a Label event. Binding stops
 * early when the same tag list is already shown.
 */
package com.taobao.android.community.biz.imageviewer.dinamic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.R;
import com.taobao.android.community.biz.imageviewer.view.CommunityTagView;
import com.taobao.android.community.biz.imageviewer.view.Tag;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.dinamic.dinamic.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DataSource;
import app.support.PageNamed;
import app.support.ParseUtils;
import app.support.PixelUtils;

public class CommunityTagViewConstructor extends h {
    /**
     * Identifier that CommunityImageViewerIniter passes along with a new instance of this
     * constructor.
     */
    public static final String VIEW_IDENTIFIER_COMUNITY_TAG = "CommunityTag";


    @Override
    public View initializeView(String identifier, Context context, AttributeSet attr) {
        // Inflated with a null parent, so the root's layout params can be null; setAttributes
        // checks for that before changing them.
        View view = LayoutInflater.from(context).inflate(R.layout.communitytag, null);
        return view;
    }

    @Override
    public void setAttributes(View root, Map<String, Object> attribute, ArrayList<String> params, DataSource adapter) {

        // Overrides the layout's size with full width and content height.
        if (root.getLayoutParams() != null) {
            root.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            root.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // Without "cTags" in params, no margins, styling or tags are applied.
        if (!params.contains("cTags")) {
            return;
        }
        final List<Tag> tags = (List<Tag>) attribute.get("cTags");

        CommunityTagView tagView = (CommunityTagView) root.findViewById(R.id.label_view);
        if (tagView == null || tags == null) {
            return;
        }
        // If the list equals the one already shown (List.equals, element by element), rebinding is
        // skipped and the current tags are not removed and re-added.
        if (tags.equals(tagView.getTags())) {
            return;
        }
        tagView.removeAll();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        // Margins are set only when containerXPadding is present, and containerYPadding is then
        // read as well. The x value is used for left and right, and the y value for top and
        // bottom. For example, "8" and "4" give dpToPx(8) horizontally and dpToPx(4) vertically.
        if (layoutParams != null && attribute.containsKey("containerXPadding")) {
            //边距
            int xPaddingPx = PixelUtils.dpToPx(ParseUtils.parseInt((String) attribute.get("containerXPadding")));
            int yPaddingPx = PixelUtils.dpToPx(ParseUtils.parseInt((String) attribute.get("containerYPadding")));
            layoutParams.setMargins(xPaddingPx, yPaddingPx, xPaddingPx, yPaddingPx);
            tagView.setLayoutParams(layoutParams);
        }
        // Gaps and text padding are passed to tagView as parsed integers, without the dp
        // conversion used for the margins above.
        if (attribute.containsKey("containerXGap")) {
            //标签间距
            tagView.setTagMargin(ParseUtils.parseInt((String) attribute.get("containerXGap")));
        }
        if (attribute.containsKey("containerYGap")) {
            //行间距
            tagView.setLineMargin(ParseUtils.parseInt((String) attribute.get("containerYGap")));
        }
        if (attribute.containsKey("leftPadding")) {
            tagView.setTextPaddingLeft(ParseUtils.parseInt((String) attribute.get("leftPadding")));
        }

        if (attribute.containsKey("rightPadding")) {
            tagView.setTextPaddingRight(ParseUtils.parseInt((String) attribute.get("rightPadding")));
        }

        // Every tag is styled from the same attribute map before it is added, so all tags share
        // one style.
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            setAttribute(attribute, tag);
            tagView.addTag(tag);
        }

        tagView.setOnTagClickListener(new CommunityTagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // Opening the URL and tracking are independent: a tag with an empty actionUrl
                // still records the Label event when the context is a PageNamed. Any failure is
                // printed.
                try {
                    if (!TextUtils.isEmpty(tag.getActionUrl())) {
                        ServiceLocator.getStorageProvider().openUrl(AppHolder.getApplication(), tag.getActionUrl());
                    }
                    if (root.getContext() instanceof PageNamed) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", tag.getId());
                        ServiceLocator.getPageProvider().trackEvent(((PageNamed) root.getContext()).getPageName(), "Label", map);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Copies style attributes onto one tag in a fixed order. Color.parseColor throws
     * IllegalArgumentException on a bad string, and since the catch below ends the method, every
     * later attribute is skipped for that tag.
     */
    private void setAttribute(Map<String, Object> attribute, Tag tag) {
        try {
            if (attribute.containsKey("backgroundColor")) {
                tag.setBackgroundColor(Color.parseColor((String) attribute.get("backgroundColor")));
            }
            if (attribute.containsKey("selectedBackgroundColor")) {
                tag.setSelectedBackgroundColor(Color.parseColor((String) attribute.get("selectedBackgroundColor")));
            }
            if (attribute.containsKey("labelColor")) {
                tag.setTagTextColor(Color.parseColor((String) attribute.get("labelColor")));
            }
            if (attribute.containsKey("selectedLabelColor")) {
                tag.setSelectedTagTextColor(Color.parseColor((String) attribute.get("selectedLabelColor")));
            }
            if (attribute.containsKey("labelFont")) {
                tag.setTagTextSize(ParseUtils.parseFloat((String) attribute.get("labelFont")));
            }
            if (attribute.containsKey("cornerRadius")) {
                // cornerRadius and bolderWidth are converted from dp to px. labelFont,
                // elementHeight, xGap and the image sizes are passed as parsed numbers.
                int radiusDp = PixelUtils.dpToPx(ParseUtils.parseFloat((String) attribute.get("cornerRadius")));
                tag.setRadius(radiusDp);
            }
            if (attribute.containsKey("bolderWidth")) {
                // Float.parseFloat throws on a null or non-numeric value, which, like a color
                // error, ends styling of this tag.
                tag.setTagBorderWidth(PixelUtils.dpToPx(Float.parseFloat((String) attribute.get("bolderWidth"))));
            }
            if (attribute.containsKey("elementHeight")) {
                tag.setElementHeight(ParseUtils.parseInt((String)attribute.get("elementHeight")));
            }
            if (attribute.containsKey("xGap")) {
                tag.setxGap(ParseUtils.parseInt((String)attribute.get("xGap")));
            }

            if (attribute.containsKey("leftImageWidth")) {
                tag.setLeftImageWidth(ParseUtils.parseInt((String)attribute.get("leftImageWidth")));
            }

            if (attribute.containsKey("leftImageHeight")) {
                tag.setLeftImageHeight(ParseUtils.parseInt((String)attribute.get("leftImageHeight")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
