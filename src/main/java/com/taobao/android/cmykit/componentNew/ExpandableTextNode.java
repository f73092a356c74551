/*
 * Renders a DinamicX widget node as an ExpandLayout that shows collapsible text with an
 * expand/fold action label. Attribute setters keyed by long ids fill the fields, and onClone
 * copies those fields between node instances. onMeasure lays out a throwaway ExpandableTextView to
 * find the height, and onRenderView pushes the same fields into the real layout. Rich-text
 * elements, taken from the elements attribute or else from the runtime data's richTextElements
 * key, are turned into at-mention and location items. The expand flag is shared state: the
 * setters, the open/close callbacks and the tip-click listener all write it, and measuring and
 * rendering read it to choose the line limit.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.cmykit.view.ExpandLayout;
import com.taobao.android.cmykit.view.expandabletv.ExpandableTextView;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.nav.Nav;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.DensityUtils3;

/**
 * This class mainly for TPExpandableTextView component
 */

public class ExpandableTextNode extends DXWidgetNode {

    /**
     * Attribute ids compared against attributeId in the onSet*Attribute and
     * getDefaultValueFor*Attr methods below; each one routes a template attribute to one field.
     */
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONCOLOR = 4851603003433410952L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONSIZE = -7231926127540814045L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONTEXT = -7231926110413168595L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_DTEXT = 17305896225486L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_DTEXTCOLOR = 230037035904420626L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_LINESPACE = -1442719518478951523L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_MAXLINES = 4685059187929305417L;
    public static final long XWIDGET_TPExpandableTextView = -3304571227072648468L;
    public static final long DXTPEXPANDABLETEXTVIEW_NEEDHIGHLIGHT = -2228416982034844351L;
    public static final long DXTPEXPANDABLETEXTVIEW_CANCLICK = 1740211484290255136L;
    public static final long DXTPEXPANDABLETEXTVIEW_ISBOLD = 9423384817756195L;
    public static final long DXTPEXPANDABLETEXTVIEW_ELEMENTS = 2341736866000150373L;
    public static final long DXTPEXPANDABLETEXTVIEW_ELEMENTCOLOR = 419106219371766773L;
    public static final long DXTPEXPANDABLETEXTVIEW_ELEMENTBOLD = -4710326253505645962L;
    public static final long DXTPEXPANDABLETEXTVIEW_EXPANDMAXLINES = -4119881122938665041L;
    public static final long DXTPEXPANDABLETEXTVIEW_TEXTEXPAND = -6466175580307121873L;
    public static final long DXTPEXPANDABLETEXTVIEWWIDGETNODE_LINESPACINGMULTIPLIER = 4922783861443428265L;
    public static final long DXTPEXPANDABLETEXTVIEW_ENABLEHTMLTEXT = 4102431021223937199L;
    public static final long DXTPEXPANDABLETEXTVIEW_DTEXTSIZE = -4869203912911821395L;


    private String actionColor;
    private int actionSize;
    private String actionText;
    private double lineSpace;
    /**
     * Starts at 1 so line spacing is unscaled when the attribute is absent;
     * getDefaultValueForDoubleAttr returns the same 1 for this attribute.
     */
    private double lineSpacingMultiplier = 1;
    private int maxLines;
    private String text;
    private String textColor;
    private boolean expand;
    private double textSize;
    private boolean needHighLight;
    private boolean aitLinkState;
    private boolean bold = false;
    /**
     * -1 marks it as unset: onRenderView calls setAitBold only for 0 or 1, so any other value
     * leaves the layout's own mention weight alone.
     */
    private int elementBold = -1;
    /**
     * Read as the line cap while expanded; measure and render treat zero or less as no cap and use
     * Integer.MAX_VALUE lines instead.
     */
    private int expandMaxLines = DensityUtils3.dip2px(ac.d(), 0f);
    private boolean enableHtmlText;

    private String aitColor;
    /**
     * Set only through onSetListAttribute. When it is non-null it takes priority over the runtime
     * data's richTextElements in onRenderView, while onMeasure reads only this field.
     */
    private JSONArray elements;

    public ExpandableTextNode() {

    }

    @Override
    public DXWidgetNode build(Object o) {
        return new ExpandableTextNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Copies only when the source is the same node type; for any other source even the
        // base-class state is not cloned. Fields, the elements array included, are shared by
        // reference rather than duplicated.
        if (dxWidgetNode != null && dxWidgetNode instanceof ExpandableTextNode) {
            super.onClone(dxWidgetNode, b);
            ExpandableTextNode node = (ExpandableTextNode) dxWidgetNode;
            this.actionColor = node.actionColor;
            this.actionSize = node.actionSize;
            this.actionText = node.actionText;
            this.lineSpace = node.lineSpace;
            this.lineSpacingMultiplier = node.lineSpacingMultiplier;
            this.maxLines = node.maxLines;
            this.text = node.text;
            this.textColor = node.textColor;
            this.expand = node.expand;
            this.textSize = node.textSize;
            this.needHighLight = node.needHighLight;
            this.aitLinkState = node.aitLinkState;
            this.expandMaxLines = node.expandMaxLines;
            this.bold = node.bold;
            this.aitColor = node.aitColor;
            this.elements = node.elements;
            this.elementBold = node.elementBold;
            this.enableHtmlText = node.enableHtmlText;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        ExpandLayout expandLayout = new ExpandLayout(context);
        return expandLayout;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        ExpandLayout layout = (ExpandLayout) view;
        // The layout is sized with the width this node measured, before any line limits or content
        // are applied to it.
        layout.init(getMeasuredWidth());
        layout.setShowMaxLine(maxLines);
        // Expanded shows up to expandMaxLines lines, or no limit when that is zero or less;
        // collapsed shows maxLines. Example: expand=true with expandMaxLines=0 sets
        // Integer.MAX_VALUE, and expand=true with expandMaxLines=8 sets 8.
        if (expand) {
            layout.getExpandableTextView().setMaxLines(
                expandMaxLines > 0 ? expandMaxLines : Integer.MAX_VALUE);
        } else {
            layout.getExpandableTextView().setMaxLines(maxLines);
        }
        layout.setClickable(true);
        if (!TextUtils.isEmpty(actionText)) {
            String spiltedString = actionText;
            // actionText holds the expand and fold labels separated by a pipe, escaped because
            // split takes a regex. For example "more|less" sets expand text "more" and fold text
            // "less". With no pipe, only the expand text is set.
            String tips[] = spiltedString.split("\\|");
            if (tips != null) {
                if (tips.length > 0) {
                    layout.setExpandText(tips[0]);
                }
                if (tips.length > 1) {
                    layout.setFoldText(tips[1]);
                }
            }
        }
        layout.setLineSpacing((float) lineSpace, (float) lineSpacingMultiplier);
        // A missing colour falls back to #3C3C3C. The fallback is written back into the field, so
        // later renders and clones of this node see the filled-in value.
        if (TextUtils.isEmpty(textColor)) {
            textColor = "#3C3C3C";
        }
        actionColor = !TextUtils.isEmpty(actionColor) ? actionColor : "#3C3C3C";
        layout.setTextColor(Color.parseColor(textColor));
        layout.setTipColor(Color.parseColor(actionColor));
        layout.setTextSize((float) textSize);
        layout.setBold(bold);
        layout.setEnableHtmlText(enableHtmlText);
        if (elementBold == 1 || elementBold == 0) {
            layout.setAitBold(elementBold == 1);
        }
        // A zero or negative action size leaves the layout's own action text size in place.
        if (actionSize > 0) {
            layout.setActionSize(actionSize);
        }
        layout.setExpand(expand, expandMaxLines);
        // Starts as an empty array so the size check below still works if the lookup throws. The
        // node's own elements win, and the runtime data's richTextElements are used only when
        // this.elements is null. getJSONArray may return null, which is why the later check tests
        // elements for null.
        JSONArray elements = new JSONArray();
        try {
            if (getDXRuntimeContext() != null && getDXRuntimeContext().d() != null
                && getDXRuntimeContext().d().containsKey("richTextElements")
                && this.elements == null) {
                elements = getDXRuntimeContext().d().getJSONArray("richTextElements");
            } else if (this.elements != null) {
                // Rendering works on a clone of the node's array rather than on the field itself.
                elements = (JSONArray) this.elements.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AitData data = new AitData();
        // A zero-width space is appended to non-empty text; null or empty text is passed through
        // unchanged.
        if (!TextUtils.isEmpty(text)) {
            data.content = text + "\u200b";
        } else {
            data.content = text;
        }
        // Highlight, link state and mention colour are applied only when there are elements. With
        // none, highlight is still applied when HTML text is enabled, and the other two settings
        // are skipped.
        if (elements != null && elements.size() > 0) {
            data.aitItemList = buildAitItems(elements);
            data.lbsItemList = buildLbsItems(elements);
            layout.needHighLight(needHighLight);
            layout.setAitLinkState(aitLinkState);
            layout.setAitColor(aitColor);
        } else {
            if (enableHtmlText) {
                layout.needHighLight(needHighLight);
            }
        }
        layout.setContent(data);

        // Must run after setContent so isExpandable reflects the new text. INVISIBLE rather than
        // GONE keeps the action view's space in the layout when the text fits.
        if (layout.getExpandableTextView().isExpandable()) {
            layout.getActionView().setVisibility(View.VISIBLE);
        } else {
            layout.getActionView().setVisibility(View.INVISIBLE);
        }
        // When the user opens or closes the text, the view reports its new height. The node adopts
        // that height, records the state in expand so the next measure uses the matching line
        // limit, and requests a new layout.
        layout.setOpenAndCloseCallback(new ExpandableTextView.OpenCloseCallback() {
            @Override
            public void onExpanded(int copyHeight) {
                setMeasuredDimension(getMeasuredWidth(),copyHeight);
                expand = true;
                requestLayout();

            }

            @Override
            public void onCollapsed(int finalHeight) {
                setMeasuredDimension(getMeasuredWidth(),finalHeight);
                expand = false;
                requestLayout();

            }
        });

    }

    /**
     * Collects at-mention items from elements whose type is "at" or missing. Any exception, such
     * as an element that is not a JSONObject, stops the loop and returns the items gathered up to
     * that point.
     */
    private ArrayList<AitData.AitItem> buildAitItems(JSONArray array) {
        ArrayList<AitData.AitItem> aitItems = new ArrayList<>();
        try {
            for (int i = 0; i < array.size(); i++) {
                JSONObject elementObject = (JSONObject) array.get(i);
                String type = elementObject.getString("type");
                if (type == null || TextUtils.equals(type, "at")) {
                    String name = elementObject.getString("displayName");
                    String userId = elementObject.getString("userId");
                    String clickUrl = elementObject.getString("clickUrl");
                    AitData.AitItem aitItem = new AitData.AitItem(name, userId, clickUrl);
                    aitItems.add(aitItem);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aitItems;
    }

    /**
     * Collects location items from elements whose type is "loc"; an element with no type is never
     * a location. On an exception, the items built before it are kept.
     */
    private ArrayList<AitData.LbsItem> buildLbsItems(JSONArray array) {
        ArrayList<AitData.LbsItem> lbsItems = new ArrayList<>();
        try {
            for (int i = 0; i < array.size(); i++) {
                JSONObject elementObject = (JSONObject) array.get(i);
                String type = elementObject.getString("type");
                if (TextUtils.equals(type, "loc")) {
                    String name = elementObject.getString("displayName");
                    String address = elementObject.getString("address");
                    String lat = elementObject.getString("lat");
                    String lng = elementObject.getString("lng");
                    String clickUrl = elementObject.getString("clickUrl");
                    AitData.LbsItem lbsItem = new AitData.LbsItem(name, address, lat, lng, clickUrl);
                    lbsItems.add(lbsItem);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lbsItems;
    }

    /**
     * Binds tracking params to the layout and installs the listener that reacts to expand toggles
     * and to taps on the action tip.
     */
    @Override
    protected void onBindEvent(final Context context, final View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // Captured once at bind time; onExpandChanged later writes textExpand into this same
        // object and merges tracking params from it.
        final JSONObject contextData = getDXRuntimeContext().d();
        ExpandLayout layout = (ExpandLayout) view;
        layout.setUTParam(getUtParams(contextData));
        layout.setOnTipClickListener(new ExpandLayout.TipClickListener() {

            @Override
            public void onExpandChanged(boolean expand) {
                // Sets the flag on this node and also on the node reached through the view's
                // TAG_WIDGET_NODE tag, which is then re-laid out. When the tag is present,
                // textExpand is stored as the string "true" or "false".
                ExpandableTextNode.this.expand = expand;
                Object tag = view.getTag(TAG_WIDGET_NODE);
                JSONObject runtimeContextData = getDXRuntimeContext().d();
                if (tag != null) {
                    DXWidgetNode node = ((DXWidgetNode)tag).getDXRuntimeContext().c();
                    ((ExpandableTextNode)node).expand = expand;
                    node.requestLayout();
                    contextData.put("textExpand", "" + expand);
                }
                // When clickParams.descriptionParam exists, it is merged with the bound data and
                // sent as an exposure event on every expand change, in both directions.
                if (getDXRuntimeContext() != null && getDXRuntimeContext().d() != null
                    && runtimeContextData.containsKey("clickParams")) {
                    JSONObject clickParams = runtimeContextData.getJSONObject("clickParams");
                    if (clickParams.containsKey("descriptionParam")) {
                        JSONObject descriptionMap = clickParams.getJSONObject("descriptionParam");
                        UtTracker.mergeUtParams(contextData, descriptionMap);
                        UtTracker.sendExposure(descriptionMap);
                    }
                }
            }

            @Override
            public void onTipClick() {
                // Reads clickUrl from the runtime data at tap time, not at bind time; an empty or
                // missing URL means the tap does nothing.
                JSONObject contextData = getDXRuntimeContext().d();
                String clickUrl = contextData.getString("clickUrl");
                if (!TextUtils.isEmpty(clickUrl)) {
                    Nav.from(context).toUri(clickUrl);
                }
            }
        });

    }

    /**
     * Builds the string map of tracking args from clickParams.descriptionParam.args after merging
     * it with the given data. Returns null when contextData is null, when clickParams or
     * descriptionParam is missing, or when descriptionParam is null.
     */
    private HashMap<String, String> getUtParams(JSONObject contextData) {
        HashMap<String, String> map = null;
        if (contextData != null && contextData.containsKey("clickParams")) {
            JSONObject clickParams = contextData.getJSONObject("clickParams");
            if (clickParams.containsKey("descriptionParam")) {
                JSONObject descriptionMap = clickParams.getJSONObject("descriptionParam");
                if (descriptionMap == null) {
                    return null;
                }
                descriptionMap = UtTracker.mergeUtParams(contextData, descriptionMap);
                JSONObject args = descriptionMap.getJSONObject("args");
                map = (HashMap<String, String>)UtTracker.toStringMap(args);

            }
        }
        return map;
    }

    /**
     * Measures the text height with an offscreen ExpandableTextView.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A new view is built from the application context on each measure, so the height does not
        // depend on the rendered ExpandLayout. Its settings follow most of what onRenderView
        // applies to the real layout.
        ExpandableTextView expandableTextView = new ExpandableTextView(AppHolder.getContext());
        expandableTextView.initWidth(DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec));
        // Uses the same line-limit rule as onRenderView, so a toggle recorded in expand changes
        // the measured height.
        if (expand) {
            expandableTextView
                .setMaxLines(expandMaxLines > 0 ? expandMaxLines : Integer.MAX_VALUE);
        } else {
            expandableTextView.setMaxLines(maxLines);
        }
        expandableTextView.setLineSpacing((float) lineSpace, (float) lineSpacingMultiplier);
        expandableTextView.setIncludeFontPadding(false);
        expandableTextView.setTextSize((float) textSize);
        expandableTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        expandableTextView.setEnableHtmlText(enableHtmlText);
        AitData data = new AitData();
        data.content = text;
        if (elements != null && elements.size() > 0) {
            data.aitItemList = buildAitItems(elements);
            data.lbsItemList = buildLbsItems(elements);
            expandableTextView.needHighLight(needHighLight);
            expandableTextView.setAitLinkState(aitLinkState);
            expandableTextView.setAitColor(aitColor);
        } else {
            if (enableHtmlText) {
                expandableTextView.needHighLight(needHighLight);
            }
        }
        expandableTextView.setContent(data);
        // A freshly created view normally has no layout params, so params of the available width
        // with wrap-content height are supplied.
        ViewGroup.LayoutParams layoutParams = expandableTextView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        expandableTextView.setLayoutParams(layoutParams);
        // Measured at exactly the available width with an unspecified height, so the wrapped text
        // reports its full height. Only that height is kept; the width stays as the incoming spec.
        int[] measureSize = measureView(expandableTextView,
            DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, measureSize[1]);

    }

    /**
     * Measures v at exactly maxWidth pixels with no height limit and returns {measuredWidth,
     * measuredHeight}. Example: maxWidth 300 on a view that honours EXACTLY gives result[0] = 300,
     * and result[1] is its wrapped height.
     */
    public static int[] measureView(View v, int maxWidth) {
        int[] result = new int[2];
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        result[0] = v.getMeasuredWidth();
        result[1] = v.getMeasuredHeight();
        return result;
    }

    @Override
    protected void onSetListAttribute(long attributeId, JSONArray value) {
        if (attributeId == DXTPEXPANDABLETEXTVIEW_ELEMENTS) {
            this.elements = value;
        } else {
            super.onSetListAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attributeId, String value) {
        if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONCOLOR) {
            this.actionColor = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONTEXT) {
            this.actionText = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_DTEXT) {
            this.text = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_DTEXTCOLOR) {
            this.textColor = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_ELEMENTCOLOR) {
            this.aitColor = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_ENABLEHTMLTEXT) {
            // Boolean.valueOf is true only for "true" in any letter case; null or any other text
            // gives false.
            this.enableHtmlText = Boolean.valueOf(value);
        } else {
            super.onSetStringAttribute(attributeId, value);
        }

    }

    @Override
    protected void onSetDoubleAttribute(long attributeId, double value) {
        if (attributeId == DXTPEXPANDABLETEXTVIEW_DTEXTSIZE) {
            this.textSize = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_LINESPACE) {
            this.lineSpace = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_LINESPACINGMULTIPLIER) {
            this.lineSpacingMultiplier = value;
        } else {
            super.onSetDoubleAttribute(attributeId, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long attributeId, int value) {
        if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_ACTIONSIZE) {
            this.actionSize = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_MAXLINES) {
            maxLines = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_NEEDHIGHLIGHT) {
            // Integer flags: any nonzero value means true, so both 2 and -1 enable it, and only 0
            // disables it.
            needHighLight = value == 0 ? false : true;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_CANCLICK) {
            aitLinkState = value == 0 ? false : true;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_ISBOLD) {
            bold = value == 0 ? false : true;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_EXPANDMAXLINES) {
            this.expandMaxLines = value;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_TEXTEXPAND) {
            this.expand = value == 0 ? false : true;
        } else if (attributeId == DXTPEXPANDABLETEXTVIEW_ELEMENTBOLD) {
            this.elementBold = value;
        } else {
            super.onSetIntAttribute(attributeId, value);
        }
    }

    /**
     * Defaults used when an int attribute is absent: expand and bold fall back to 0, meaning
     * false, and expandMaxLines to the same value as its field initialiser.
     */
    @Override
    public int getDefaultValueForIntAttr(long attributeId) {
        if (attributeId == DXTPEXPANDABLETEXTVIEW_EXPANDMAXLINES) {
            return DensityUtils3.dip2px(ac.d(), 0f);
        }
        if (attributeId == DXTPEXPANDABLETEXTVIEW_ISBOLD) {
            return 0;
        }
        if (attributeId == DXTPEXPANDABLETEXTVIEW_TEXTEXPAND) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attributeId);
    }

    @Override
    public double getDefaultValueForDoubleAttr(long attributeId) {
        if (attributeId == DXTPEXPANDABLETEXTVIEWWIDGETNODE_LINESPACINGMULTIPLIER) {
            return 1;
        }
        return super.getDefaultValueForDoubleAttr(attributeId);
    }

    /**
     * Creates a fresh ExpandableTextNode on each call, the same as build().
     */
    public static class ExpandableTextNodeFactory implements x {
        @Override
        public DXWidgetNode build(Object arg) {
            return new ExpandableTextNode();
        }
    }

}
