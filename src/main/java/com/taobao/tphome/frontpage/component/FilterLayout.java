/*
 * Builds a three-tab filter bar and turns taps on it into selection state and, for the sort tabs,
 * a sort request object. Each constructor inflates the child views and prepares the icons in init
 * before anything else runs. bindData then picks one of three layouts for the given type: two
 * modes fill Category lists from the page data's houseFilterData and show labels with arrow icons,
 * while the default mode shows sort tabs. The click listeners change which tab is selected, and
 * the sort-tab handlers write {"sort":{"value":...}} into filterRequestParam, which
 * getFilterRequestParam returns.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DensityUtils;
import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.FrontPageFilterController;
import com.taobao.tphome.frontpage.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选器
 *
 */
public class FilterLayout extends FrameLayout {

    /**
     * When this static hook holds an IpChange, every method passes its signature string and
     * arguments to ipc$dispatch and skips its own body, returning the dispatched result where a
     * value is expected.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * filterRequestParam stores the chosen sort as an object under KEY_SORT whose KEY_VALUE is the
     * sort name, e.g. {"sort":{"value":"priceAsc"}}.
     */
    public static final String KEY_SORT = "sort";
    public static final String KEY_STYLE = "style";
    public static final String KEY_VALUE = "value";
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;
    private Drawable selectorIcon;
    private Drawable priceNormalIcon;
    private Drawable priceDescIcon;
    private Drawable priceAscIcon;
    /**
     * Three states: null means price is not the active sort, false means descending and true means
     * ascending; changePriceFilterStatus steps through them.
     */
    private Boolean priceStatus;
    /**
     * Updated in place by the click handlers; getFilterRequestParam hands out this same instance,
     * so callers see later changes.
     */
    private JSONObject filterRequestParam = new JSONObject();
    /**
     * Each text view gets its own selector Drawable, because a Drawable has one callback and one
     * state and cannot be shared cleanly by three views.
     */
    private Drawable selectorIcon2;
    private Drawable selectorIcon3;
    /**
     * Set to 0 by bindData and set to the tapped view's id at the end of each click handler.
     */
    private int lastClickViewId;
    /**
     * Filled by bindDecoration and bindCase3D, which append to these lists; no method here clears
     * them.
     */
    private List<Category> houseFilterStyleList = new ArrayList<>();
    private List<Category> houseFilterSceneList = new ArrayList<>();
    private List<Category> houseFilterTypeList = new ArrayList<>();
    private List<Category> houseFilterAreaList = new ArrayList<>();

    /**
     * Stored by setFilterChangeListener; the handlers test it for null.
     */
    private FilterChangeListener filterChangeListener;

    /**
     * Each of the three constructors ends in init, so the child views and icons exist before
     * bindData or any getter is called.
     */
    public FilterLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterLayout(@NonNull Context context,
                        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the bar and loads every icon once, so the bind methods and click handlers only swap
     * ready-made drawables.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        // Attaches layout_filter as children of this FrameLayout, which is why findViewById on
        // this view can find the three text views.
        inflate(getContext(), R.layout.layout_filter, this);

        leftTextView = findViewById(R.id.left_text_view);
        middleTextView = findViewById(R.id.middle_text_view);
        rightTextView = findViewById(R.id.right_text_view);
        // setCompoundDrawables draws a drawable using the bounds it already has, so each icon gets
        // explicit bounds here: 10dp square for the price icons and 7dp square for the selector
        // arrows.
        int priceIconSize = DensityUtils.dpToPx(10f);
        priceNormalIcon = getResources().getDrawable(R.drawable.price_sort_disable);
        priceNormalIcon.setBounds(0, 0, priceIconSize, priceIconSize);

        priceDescIcon = getResources().getDrawable(R.drawable.price_sort_desc);
        priceDescIcon.setBounds(0, 0, priceIconSize, priceIconSize);

        priceAscIcon = getResources().getDrawable(R.drawable.price_sort_asc);
        priceAscIcon.setBounds(0, 0, priceIconSize, priceIconSize);

        selectorIcon = getResources().getDrawable(R.drawable.home_filter_layout_selector);
        selectorIcon.setBounds(0, 0, DensityUtils.dpToPx(7f), DensityUtils.dpToPx(7f));

        selectorIcon2 = getResources().getDrawable(R.drawable.home_filter_layout_selector);
        selectorIcon2.setBounds(0, 0, DensityUtils.dpToPx(7f), DensityUtils.dpToPx(7f));

        selectorIcon3 = getResources().getDrawable(R.drawable.home_filter_layout_selector);
        selectorIcon3.setBounds(0, 0, DensityUtils.dpToPx(7f), DensityUtils.dpToPx(7f));
    }

    /**
     * Entry point after construction: it resets lastClickViewId and lays out the bar for the given
     * type, so it must run after the view is built.
     */
    public void bindData(FrontPageFilterController.TYPE filterViewType, JSONObject frontPageData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/tphome/frontpage/FrontPageFilterController$TYPE;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, filterViewType, frontPageData});
            return;
        }

        lastClickViewId = 0;
        switch (filterViewType) {
            case DECORATION:
                bindDecoration(frontPageData);
                break;
            case CASE3D:
                bindCase3D(frontPageData);
                break;
            // CITY changes nothing here, so the views keep whatever text, icons and listeners they
            // already had.
            case CITY:
                break;
            // Any type not listed above gets the plain sort tabs.
            default:
                bindNormal();
        }

    }

    /**
     * Reads the categories for three dropdown tabs and labels the bar as layout, area and style,
     * each with its own arrow icon.
     */
    private void bindDecoration(JSONObject frontPageData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindDecoration.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, frontPageData});
            return;
        }

        JSONObject houseFilterData = frontPageData.getJSONObject("houseFilterData");
        // With no houseFilterData the method returns before touching the views, so labels and
        // listeners stay as they were.
        if (houseFilterData == null) {
            return;
        }

        JSONArray houseStyleArray = houseFilterData.getJSONArray("houseStyle");
        // Every entry becomes a Category built from categoryName, categoryId and params, in array
        // order.
        for (int i = 0; i < houseStyleArray.size(); i++) {
            JSONObject jsonObject = houseStyleArray.getJSONObject(i);
            Category choiceBean = new Category();
            choiceBean.setDisplayName(jsonObject.getString("categoryName"));
            choiceBean.setId(jsonObject.getString("categoryId"));
            choiceBean.setParams(jsonObject.getJSONObject("params"));
            houseFilterStyleList.add(choiceBean);
        }
        JSONArray houseTypeArray = houseFilterData.getJSONArray("houseType");
        for (int i = 0; i < houseTypeArray.size(); i++) {
            JSONObject jsonObject = houseTypeArray.getJSONObject(i);
            Category choiceBean = new Category();
            choiceBean.setDisplayName(jsonObject.getString("categoryName"));
            choiceBean.setId(jsonObject.getString("categoryId"));
            choiceBean.setParams(jsonObject.getJSONObject("params"));
            houseFilterTypeList.add(choiceBean);
        }
        JSONArray areaArray = houseFilterData.getJSONArray("area");
        for (int i = 0; i < areaArray.size(); i++) {
            JSONObject jsonObject = areaArray.getJSONObject(i);
            Category choiceBean = new Category();
            choiceBean.setDisplayName(jsonObject.getString("categoryName"));
            choiceBean.setId(jsonObject.getString("categoryId"));
            choiceBean.setParams(jsonObject.getJSONObject("params"));
            houseFilterAreaList.add(choiceBean);
        }

        // All three tabs share caseDecorationFilterClickListener, which tells them apart by view
        // id.
        leftTextView.setText("户型");
        leftTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        leftTextView.setCompoundDrawables(null, null, selectorIcon, null);
        leftTextView.setOnClickListener(caseDecorationFilterClickListener);

        middleTextView.setText("面积");
        middleTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        middleTextView.setCompoundDrawables(null, null, selectorIcon2, null);
        middleTextView.setOnClickListener(caseDecorationFilterClickListener);

        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText("风格");
        rightTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        rightTextView.setCompoundDrawables(null, null, selectorIcon3, null);
        rightTextView.setOnClickListener(caseDecorationFilterClickListener);
    }

    /**
     * Same parsing as bindDecoration but reads houseStyle and houseScenes, and shows only two
     * tabs, for space and style.
     */
    private void bindCase3D(JSONObject frontPageData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindCase3D.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, frontPageData});
            return;
        }

        JSONObject houseFilterData = frontPageData.getJSONObject("houseFilterData");
        if (houseFilterData == null) {
            return;
        }
        JSONArray houseStyleArray = houseFilterData.getJSONArray("houseStyle");
        for (int i = 0; i < houseStyleArray.size(); i++) {
            JSONObject jsonObject = houseStyleArray.getJSONObject(i);
            Category choiceBean = new Category();
            choiceBean.setDisplayName(jsonObject.getString("categoryName"));
            choiceBean.setId(jsonObject.getString("categoryId"));
            choiceBean.setParams(jsonObject.getJSONObject("params"));
            houseFilterStyleList.add(choiceBean);
        }

        JSONArray houseScenesArray = houseFilterData.getJSONArray("houseScenes");
        for (int i = 0; i < houseScenesArray.size(); i++) {
            JSONObject jsonObject = houseScenesArray.getJSONObject(i);
            Category choiceBean = new Category();
            choiceBean.setDisplayName(jsonObject.getString("categoryName"));
            choiceBean.setId(jsonObject.getString("categoryId"));
            choiceBean.setParams(jsonObject.getJSONObject("params"));
            houseFilterSceneList.add(choiceBean);
        }

        leftTextView.setText("空间");
        leftTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        leftTextView.setCompoundDrawables(null, null, selectorIcon, null);
        leftTextView.setOnClickListener(case3DFilterClickListener);

        middleTextView.setText("风格");
        middleTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        middleTextView.setCompoundDrawables(null, null, selectorIcon2, null);
        middleTextView.setOnClickListener(case3DFilterClickListener);

        // Only two tabs are used here, so the right view is hidden; bindDecoration and bindNormal
        // make it visible again.
        rightTextView.setVisibility(GONE);
    }

    /**
     * Sets up the comprehensive, sales and price sort tabs with the comprehensive tab preselected.
     * filterRequestParam is not written here, so it stays as it was until the first tap.
     */
    private void bindNormal() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindNormal.()V", new Object[]{this});
            return;
        }

        leftTextView.setText("综合");
        leftTextView.setSelected(true);
        leftTextView.setOnClickListener(normalFilterClickListener);

        middleTextView.setText("销量");
        middleTextView.setOnClickListener(normalFilterClickListener);

        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText("价格");
        rightTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
        rightTextView.setCompoundDrawables(null, null, priceNormalIcon, null);
        rightTextView.setOnClickListener(normalFilterClickListener);
    }

    /**
     * Handles the sort tabs: left and middle pick a fixed sort, and any other view id is treated
     * as the price tab.
     */
    private View.OnClickListener normalFilterClickListener = new View.OnClickListener() {

        public transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            if (R.id.left_text_view == v.getId()) {
                JSONObject requestStyleObj = new JSONObject();
                // Only the comprehensive tab clears the request before writing sort=default, so it
                // also drops any other keys.
                filterRequestParam.clear();
                leftTextView.setSelected(true);
                middleTextView.setSelected(false);
                rightTextView.setSelected(false);
                rightTextView.setCompoundDrawables(null, null, priceNormalIcon, null);
                priceStatus = null;
                requestStyleObj.put(KEY_VALUE, "default");
                filterRequestParam.put(KEY_SORT, requestStyleObj);
            } else if (R.id.middle_text_view == v.getId()) {
                JSONObject requestStyleObj = new JSONObject();
                leftTextView.setSelected(false);
                middleTextView.setSelected(true);
                rightTextView.setSelected(false);
                rightTextView.setCompoundDrawables(null, null, priceNormalIcon, null);
                // Resetting to null makes the next price tap start from descending again.
                priceStatus = null;
                requestStyleObj.put(KEY_VALUE, "quantity");
                filterRequestParam.put(KEY_SORT, requestStyleObj);
            } else {
                changePriceFilterStatus();
            }
            if (filterChangeListener != null) {
                // the listener declares no callback, so nothing is notified
            }
            // Recorded after the listener check, on every path through the handler.
            lastClickViewId = v.getId();
        }
    };

    /**
     * Two-tab toggle used by bindCase3D: a tap flips the tapped tab and clears the others, and no
     * request value is written.
     */
    private View.OnClickListener case3DFilterClickListener = new View.OnClickListener() {

        public transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            List<View> animationViewList = new ArrayList<>();

            if (R.id.left_text_view == v.getId()) {
                // Example: tap left once and it is selected; tap it again and it is deselected, so
                // no tab is selected.
                leftTextView.setSelected(!leftTextView.isSelected());
                middleTextView.setSelected(false);
                rightTextView.setSelected(false);
            } else if (R.id.middle_text_view == v.getId()) {
                leftTextView.setSelected(false);
                middleTextView.setSelected(!middleTextView.isSelected());
                rightTextView.setSelected(false);
            }
            if (filterChangeListener != null) {
                // the listener declares no callback, so nothing is notified
            }
            lastClickViewId = v.getId();
        }
    };

    /**
     * Differs from the normal handler in one way: the middle tab toggles its selection and writes
     * no sort value, so the earlier KEY_SORT entry stays in the request.
     */
    private View.OnClickListener cityFilterClickListener = new View.OnClickListener() {

        public transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            if (R.id.left_text_view == v.getId()) {
                JSONObject requestStyleObj = new JSONObject();
                filterRequestParam.clear();
                leftTextView.setSelected(true);
                middleTextView.setSelected(false);
                rightTextView.setSelected(false);
                rightTextView.setCompoundDrawables(null, null, priceNormalIcon, null);
                priceStatus = null;
                requestStyleObj.put(KEY_VALUE, "default");
                filterRequestParam.put(KEY_SORT, requestStyleObj);
            } else if (R.id.middle_text_view == v.getId()) {
                leftTextView.setSelected(false);
                // Middle toggles instead of always selecting, and the price icon is reset to its
                // neutral look.
                middleTextView.setSelected(!middleTextView.isSelected());
                rightTextView.setSelected(false);
                rightTextView.setCompoundDrawables(null, null, priceNormalIcon, null);
                priceStatus = null;
            } else {
                changePriceFilterStatus();
            }
            if (filterChangeListener != null) {
                // the listener declares no callback, so nothing is notified
            }
            lastClickViewId = v.getId();
        }
    };

    /**
     * Three-tab toggle used by bindDecoration: the tapped tab flips and the other two are
     * deselected, and no request value is written.
     */
    private View.OnClickListener caseDecorationFilterClickListener = new View.OnClickListener() {

        public transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            if (R.id.left_text_view == v.getId()) {
                leftTextView.setSelected(!leftTextView.isSelected());
                middleTextView.setSelected(false);
                rightTextView.setSelected(false);

            } else if (R.id.middle_text_view == v.getId()) {
                leftTextView.setSelected(false);
                middleTextView.setSelected(!middleTextView.isSelected());
                rightTextView.setSelected(false);
            } else {
                leftTextView.setSelected(false);
                middleTextView.setSelected(false);
                rightTextView.setSelected(!rightTextView.isSelected());
            }

            if (filterChangeListener != null) {
                // the listener declares no callback, so nothing is notified
            }
            lastClickViewId = v.getId();
        }
    };


    /**
     * The getters return the live child views, so changes a caller makes to them show in this bar
     * and may be overwritten by the next bind or click.
     */
    public TextView getLeftTextView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TextView) ipChange.ipc$dispatch("getLeftTextView.()Landroid/widget/TextView;", new Object[]{this});
        }

        return leftTextView;
    }

    public TextView getMiddleTextView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TextView) ipChange.ipc$dispatch("getMiddleTextView.()Landroid/widget/TextView;", new Object[]{this});
        }

        return middleTextView;
    }

    public TextView getRightTextView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TextView) ipChange.ipc$dispatch("getRightTextView.()Landroid/widget/TextView;", new Object[]{this});
        }

        return rightTextView;
    }

    /**
     * Selects the price tab and moves priceStatus one step, setting the matching icon and sort
     * value together.
     */
    private void changePriceFilterStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changePriceFilterStatus.()V", new Object[]{this});
            return;
        }

        leftTextView.setSelected(false);
        middleTextView.setSelected(false);
        rightTextView.setSelected(true);
        // Example: from null the first tap gives false, the descending icon and priceDesc; the
        // second tap gives true, the ascending icon and priceAsc; the third gives false and
        // priceDesc again.
        if (priceStatus == null) {
            priceStatus = false;
            rightTextView.setCompoundDrawables(null, null, priceDescIcon, null);
            JSONObject requestStyleObj = new JSONObject();
            requestStyleObj.put(KEY_VALUE, "priceDesc");
            filterRequestParam.put(KEY_SORT, requestStyleObj);
        } else {
            priceStatus = !priceStatus;
            if (priceStatus) {
                rightTextView.setCompoundDrawables(null, null, priceAscIcon, null);
                JSONObject requestStyleObj = new JSONObject();
                requestStyleObj.put(KEY_VALUE, "priceAsc");
                filterRequestParam.put(KEY_SORT, requestStyleObj);
            } else {
                rightTextView.setCompoundDrawables(null, null, priceDescIcon, null);
                JSONObject requestStyleObj = new JSONObject();
                requestStyleObj.put(KEY_VALUE, "priceDesc");
                filterRequestParam.put(KEY_SORT, requestStyleObj);
            }
        }
    }

    /**
     * Declares no methods, so the object only serves as the marker that the handlers test for
     * null.
     */
    public interface FilterChangeListener {
    }

    /**
     * Replaces any earlier listener; passing null is allowed, because the handlers test for null
     * before using it.
     */
    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterChangeListener.(Lcom/taobao/tphome/frontpage/component/FilterLayout$a;)V", new Object[]{this, filterChangeListener});
            return;
        }

        this.filterChangeListener = filterChangeListener;
    }

    /**
     * Returns the live request object rather than a copy; before any tap that writes to it, it is
     * empty.
     */
    public JSONObject getFilterRequestParam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getFilterRequestParam.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }

        return filterRequestParam;
    }
}
