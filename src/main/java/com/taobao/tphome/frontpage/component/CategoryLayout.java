/*
 * A horizontal category tab strip with a "more" button laid over its right edge. bindData copies
 * the list, refreshes the navigator and selects a tab. The navigator adapter builds one
 * CategoryItemView per entry from that same list, and clicks and setCategorySelected keep each
 * category's select flag in step with the indicator's position. The more button opens a float
 * layer activity and passes the current list. init runs in every constructor, and bindData needs
 * the navigator and helper that init creates.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DensityUtil;
import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.layer.CategoryFloatLayerActivity;
import com.taobao.tphome.frontpage.model.Category;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.support.NavigatorAdapter;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

/**
 * 分类布局
 */

public class CategoryLayout extends FrameLayout {
    /**
     * 分类数据
     */
    ArrayList<Category> categoryList = new ArrayList<>();
    CategorySelectListener categorySelectListener;
    /**
     * title指示器
     */
    FragmentContainerHelper containerHelper;
    /**
     * 分类更多按钮
     */
    private ImageView moreBtn;
    private CommonNavigator commonNavigator;

    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    public CategoryLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public CategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化数据，分类数据，顶部选中指示器
     */
    public void bindData(List<Category> data) {
        // The list is copied rather than kept, so later changes to data don't reach the tabs. The
        // adapter reads categoryList each time it is asked for the count or a title.
        categoryList.clear();
        categoryList.addAll(data);
        commonNavigator.notifyDataSetChanged();
        // Each flagged item calls handlePageSelected, so when several are flagged the last call
        // stands. When none are flagged, position 0 is selected, and this happens even for an
        // empty list.
        boolean hasSelect = false;
        for (Category it : data) {
            if (it.isSelect()) {
                hasSelect = true;
                containerHelper.handlePageSelected(data.indexOf(it));
            }
        }
        if (!hasSelect) {
            containerHelper.handlePageSelected(0);
        }
        // Dividers appear only between titles, not at either end.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.home_tab_divider));
    }

    private void init() {
        MagicIndicator indicator = new MagicIndicator(getContext());
        addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerHelper = new FragmentContainerHelper(indicator);
        commonNavigator = new CommonNavigator(getContext());
        // The 28dp right padding equals the width of the more button, so the last title can scroll
        // out from under it.
        commonNavigator.setRightPadding(DensityUtil.dp2px(28));
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryList.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, int pos) {
                CategoryItemView view = new CategoryItemView(context);
                view.setText(categoryList.get(pos).getDisplayName());
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                view.setNormalColor(Color.parseColor("#333333"));
                view.setSelectedColor(Color.parseColor("#FFFFFF"));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click moves the indicator and rewrites every select flag, so only the
                        // clicked category stays selected.
                        containerHelper.handlePageSelected(pos);
                        for (int i = 0; i < categoryList.size(); i++) {
                            categoryList.get(i).setSelect(i == pos);
                        }
                        if (categorySelectListener != null) {
                            // the listener declares no callback; only the clicked item is looked up
                            categoryList.get(pos);
                        }
                    }
                });
                return view;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected title's colors and background show the
                // selection instead.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        moreBtn = new ImageView(getContext());
        moreBtn.setBackgroundColor(Color.WHITE);
        moreBtn.setImageResource(R.drawable.home_more_category);
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryFloatLayerActivity.class);
                // The whole list, including its select flags, is passed under the key "data".
                intent.putExtra("data", categoryList);
                getContext().startActivity(intent);

            }
        });
        // The button is 28x28dp, placed at the right and centered vertically. The 16dp left
        // padding leaves 12dp of width for the icon, and the 8dp top and bottom padding leave 12dp
        // of height.
        LayoutParams params = new LayoutParams(DensityUtil.dp2px(28), DensityUtil.dp2px(28));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        moreBtn.setPadding(DensityUtil.dp2px(16), DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8));
        addView(moreBtn, params);
    }

    /**
     * 根据分类id，定位到某个分类
     */
    public void setCategorySelected(String pageCategory) {
        // Matching is by id with equals. Every flag is rewritten and the indicator moves to the
        // last match. If nothing matches, all flags are cleared but the indicator stays where it
        // was.
        for (int i = 0; i < categoryList.size(); i++) {
            Category it = categoryList.get(i);
            it.setSelect(it.getId().equals(pageCategory));
            if (it.getId().equals(pageCategory)) {
                containerHelper.handlePageSelected(i);
            }
        }

    }

    public ImageView getMoreBtn() {
        return moreBtn;
    }

    /**
     * Declares no methods; the layout only checks whether a listener is set.
     */
    public interface CategorySelectListener {
    }
}
