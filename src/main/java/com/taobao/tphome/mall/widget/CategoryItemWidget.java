/*
 * Renders one expandable category: a CategoryGroupWidget header above a vertical RecyclerView of
 * its subcategories. setData binds the category and builds the list. It must come before
 * setSelection, which does nothing until an adapter exists. The only record of whether the item is
 * expanded is the list's visibility, which expand and close toggle. Header and subcategory clicks
 * go to one OnItemClickListener, always with the parent category.
 */
package com.taobao.tphome.mall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.tphome.R;
import com.taobao.tphome.mall.model.Category;

import tb.SubCategoryAdapter;

public class CategoryItemWidget extends FrameLayout {
    private CategoryGroupWidget mGroupView;
    private RecyclerView mListView;
    private SubCategoryAdapter mAdapter;
    private Category mCategory;
    private OnItemClickListener mOnItemClickListener;

    public CategoryItemWidget(@NonNull Context context) {
        this(context, null);
    }

    public CategoryItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tphome_category_item, null);

        mGroupView = view.findViewById(R.id.tphome_cate_group);
        mListView = view.findViewById(R.id.tphome_cate_list_view);
        addView(view);
    }

    public Category getCategory() {
        return mCategory;
    }

    /**
     * Binds the category and sizes the list, so the category must be non-null. With a null
     * subcategory list only the header gets wired, and no adapter is created.
     */
    public void setData(Category category, int maxHeight) {
        mCategory = category;
        mGroupView.setName(mCategory.categoryName);
        mGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupClick(mCategory);
                }
            }
        });
        if (mCategory.subCategories == null) {
            return;
        }
        // List height fits all children, capped at maxHeight.
        int childrenHeight = mCategory.subCategories.size() * getResources().getDimensionPixelSize(R.dimen.tphome_mall_cate_child_height);
        mListView.getLayoutParams().height = Math.min(maxHeight, childrenHeight);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new SubCategoryAdapter();
        mAdapter.setData(mCategory.subCategories);
        mAdapter.setOnItemClickListener(new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Category category) {
                if (mOnItemClickListener != null) {
                    // Forwards the parent category, not the clicked child. The child is
                    // parent.subCategories.get(subIndex).
                    mOnItemClickListener.onSubItemClick(pos, mCategory);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    public void setSelection(int index) {
        if (mAdapter != null) {
            mAdapter.setSelection(index);
        }
    }

    /**
     * Passes the adapter every index whose categoryId matches, in order, so with duplicates the
     * last matching index is applied last. An id that matches nothing makes no call.
     */
    public void setSelection(String categoryId) {
        if (mAdapter != null) {
            for (int i = 0; i < mCategory.subCategories.size(); i++) {
                if (TextUtils.equals(categoryId, mCategory.subCategories.get(i).categoryId)) {
                    mAdapter.setSelection(i);
                }
            }
        }
    }

    /**
     * Highlights the header and shows the list, jumping back to the top when rows are already laid
     * out.
     */
    public void expand() {
        mGroupView.highlight(true);
        mListView.setVisibility(VISIBLE);
        if (mListView.getChildCount() > 0) {
            mListView.scrollToPosition(0);
        }
    }

    /**
     * The item counts as expanded exactly when the list is visible.
     */
    public boolean isExpanded() {
        return mListView.getVisibility() == VISIBLE;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list takes no layout space.
     */
    public void close() {
        mGroupView.highlight(false);
        mListView.setVisibility(GONE);
    }

    public String getName() {
        return mGroupView.getName();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onGroupClick fires on header taps. onSubItemClick fires on subcategory rows and passes the
     * row index and the parent category.
     */
    public interface OnItemClickListener {
        void onGroupClick(Category parent);

        void onSubItemClick(int subIndex, Category parent);
    }
}
