/*
 * Renders a DinamicX node as an inflated one-line label view with up to three pill-shaped tag
 * labels taken from the dataList attribute. Attribute setters store the list, spacing, text colour
 * and text size. onRenderView turns each list entry into a TagItem, and bindLabels maps those
 * items onto the fixed label slots and hides the unused ones. Tapping a label sends a click
 * tracking event when its click params carry arg1, then navigates to its target URL.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.view.HomeOneLineLabelView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.ColorUtils2;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlexLabelLayoutNode extends DXWidgetNode {

    public static final long DXTPFLEXLABELLAYOUTWIDGETNODE_LABELMARGIN = -5368526185032035479L;
    public static final long DXTPFLEXLABELLAYOUTWIDGETNODE_LABELTEXTCOLOR = -2741486391123223374L;
    public static final long DXTPFLEXLABELLAYOUTWIDGETNODE_DATALIST = 2034718913754788926L;
    public static final long DXTPFLEXLABELLAYOUTWIDGETNODE_LABELTEXTSIZE = -1126333987648347827L;
    public static final long DXWIDGET_TPFlexLabelLayout = -4856657784458459742L;

    /**
     * Used when labelTextColor is missing or cannot be parsed.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#018A99");
    public static final int DEFAULT_BG_COLOR = Color.parseColor("#F8F8F8");

    /**
     * Fixed slot ids in display order. Their count caps the labels shown at three, and any further
     * dataList entries are never displayed.
     */
    private int labelIds[] = {R.id.first_label, R.id.second_label, R.id.third_label};

    private JSONArray dataList;
    private int labelMargin;
    private String labelTextColor;
    private int labelTextSize;

    public FlexLabelLayoutNode() {
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new FlexLabelLayoutNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode != null && dxWidgetNode instanceof FlexLabelLayoutNode) {
            super.onClone(dxWidgetNode, b);
            FlexLabelLayoutNode node = (FlexLabelLayoutNode) dxWidgetNode;
            this.dataList = node.dataList;
            this.labelMargin = node.labelMargin;
            this.labelTextColor = node.labelTextColor;
            this.labelTextSize = node.labelTextSize;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // Falls back to an empty Space when inflation yields null. onRenderView then does nothing
        // with it, because it is not a HomeOneLineLabelView.
        View contentView = null;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_home_oneline_label, null);
        if (contentView == null) {
            contentView = new Space(context);
        }

        return contentView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof HomeOneLineLabelView) {
            view.setVisibility(View.VISIBLE);
            List<TagItem> tagItems = new ArrayList<>();
            // With no data, bindLabels gets an empty list, so every label slot is hidden.
            if (dataList == null || dataList.size() == 0) {
                bindLabels((HomeOneLineLabelView) view, tagItems);
                return;
            }
            // Each entry becomes a TagItem in list order; bindLabels uses only as many as there
            // are slots.
            for (int i = 0; i < dataList.size(); i++) {
                tagItems.add(new TagItem(dataList.getJSONObject(i)));
            }

            bindLabels((HomeOneLineLabelView) view, tagItems);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long attributeId, JSONArray value) {
        if (attributeId == DXTPFLEXLABELLAYOUTWIDGETNODE_DATALIST) {
            this.dataList = value;
        } else {
            super.onSetListAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attributeId, String value) {
        if (attributeId == DXTPFLEXLABELLAYOUTWIDGETNODE_LABELTEXTCOLOR) {
            this.labelTextColor = value;
        } else {
            super.onSetStringAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long attributeId, int value) {
        if (attributeId == DXTPFLEXLABELLAYOUTWIDGETNODE_LABELMARGIN) {
            this.labelMargin = value;
        } else if (attributeId == DXTPFLEXLABELLAYOUTWIDGETNODE_LABELTEXTSIZE) {
            this.labelTextSize = value;
        } else {
            super.onSetIntAttribute(attributeId, value);
        }
    }

    private void bindLabels(HomeOneLineLabelView itemView, List<TagItem> tags) {

        // labelMargin is given in dp and converted to pixels here; it is applied only as the left
        // margin of the second and third labels.
        int margin = DisplayUtils2.dpToPx(labelMargin);

        for (int i = 0; i < labelIds.length; i++) {

            TextView labelTv = (TextView) itemView.findViewById(labelIds[i]);
            // Slots past the end of the list are hidden; for example, two tags leave the third
            // slot GONE.
            if (i > tags.size() - 1) {
                labelTv.setVisibility(View.GONE);
                continue;
            }
            labelTv.setVisibility(View.VISIBLE);
            final TagItem tag = tags.get(i);
            // A null tag or one with no name is hidden too, but it still occupies its slot. So a
            // nameless second tag hides slot two, and slot three keeps its left margin.
            if (tag == null || TextUtils.isEmpty(tag.tagName)) {
                labelTv.setVisibility(View.GONE);
                continue;
            }

            labelTv.setText(tag.tagName);
            // labelTextSize is interpreted in dp.
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
            labelTv.setTextColor(
                ColorUtils2.parseColorOrDefault(labelTextColor, DEFAULT_COLOR));

            // Group tags get a leading icon. Other tags clear the icon so a reused view does not
            // keep one from an earlier bind.
            if (tag.isGroup) {
                labelTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_icon_group, 0, 0, 0);
                labelTv.setCompoundDrawablePadding(DisplayUtils2.dpToPx(4.0f));
            } else {
                labelTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                labelTv.setCompoundDrawablePadding(DisplayUtils2.dpToPx(4.0f));
            }

            int hPadding = DisplayUtils2.dpToPx(9.0f);
            int vPadding = DisplayUtils2.dpToPx(9.0f);
            labelTv.setPadding(hPadding, vPadding, hPadding, vPadding);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DisplayUtils2.dpToPx(18.0f));
            gradientDrawable.setStroke(DisplayUtils2.dpToPx(0.5f), Color.parseColor("#E5E5E5"));
            labelTv.setBackgroundDrawable(gradientDrawable);

            // The cast requires the slot to sit in a LinearLayout. The first label is set to wrap
            // content and gets no margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelTv.getLayoutParams();
            if (i > 0) {
                params.leftMargin = margin;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            labelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each TagItem's clickParam is non-null, because the constructor fills in a
                    // fallback when the entry has none.
                    if (tag.clickParam != null) {

                        // Tracking fires only when arg1 is present. A failure while tracking is
                        // logged, and navigation still happens afterwards.
                        if (!TextUtils.isEmpty(tag.clickParam.getString("arg1"))) {
                            try {

                                JSONObject jsonObject = getDXRuntimeContext().d().getJSONObject("utParams");
                                Map utParams = JSONObject.toJavaObject(jsonObject, Map.class);
                                EventTrackUtils.trackClickEvent(tag.clickParam.getString("pageName"), tag.clickParam.getString("arg1"), utParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        Nav.from(v.getContext()).toUri(tag.clickParam.getString("targetUrl"));
                    }
                }
            });
        }
    }

    /**
     * Parsed form of one dataList entry; isGroup is false when the "group" key is absent.
     */
    public static class TagItem {

        String tagId;
        String tagName;
        boolean isGroup;
        JSONObject clickParam;

        public TagItem(JSONObject jsonObject) {
            tagId = jsonObject.getString("tagId");
            tagName = jsonObject.getString("tagName");
            clickParam = jsonObject.getJSONObject("clickParam");
            isGroup = jsonObject.getBooleanValue("group");

            // Without a clickParam, a new one is built that holds only targetUrl, taken from
            // clickUrl, so the click handler always has an object to read.
            if (clickParam == null) {
                clickParam = new JSONObject();
                clickParam.put("targetUrl", jsonObject.getString("clickUrl"));
            }

        }
    }

    /**
     * Creates a fresh FlexLabelLayoutNode on each call, the same as build().
     */
    public static class FlexLabelLayoutNodeFactory implements x {
        @Override
        public DXWidgetNode build(Object arg) {
            return new FlexLabelLayoutNode();
        }
    }
}
