package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's own stickers of one package, kept per user and package in SharedPreferences as a list of picture paths.
 * Outside management mode the list starts with the add tile (a drawable id as its path); in management mode taps
 * select stickers, which can be moved to the front or deleted. Long-press drags reorder the list; the order is saved
 * when the page pauses. The grid shows 40 more stickers each time the user scrolls to its end.
 */
public class CustomExpressionManagePresenter {

    public interface ActivityView {
        void updateExpressionCount();

        void dismissPopupWindow();

        void dismissProgressBar();

        void showProgressBar(int type);
    }

    public interface AdapterView {
        void notifyDataSetChange();

        void updateSelectedExpressions(List<Expression> expressions, int pos);
    }

    private static final int PAGE_SIZE = 40;
    /** The add tile's picture, a drawable id written as its path (the adapter shows digit-only paths as it). */
    private static final String ADD_TILE_PATH = "2131230879";
    private static final String KEY = "paths";

    private final Activity mActivity;
    private final SharedPreferences mPrefs;
    private final List<String> mPaths = new ArrayList<>();
    private final List<Expression> mExpressionList = new ArrayList<>();
    private final List<Expression> mSelectedExpressions = new ArrayList<>();
    private final Expression mAddTile = new Expression();
    private ActivityView mActivityView;
    private AdapterView mAdapterView;
    private boolean mManagementMode;
    private boolean mSortChanged;
    private int mShown;

    public CustomExpressionManagePresenter(Activity activity, Account account, long packageId) {
        mActivity = activity;
        mPrefs = activity.getSharedPreferences("CustomExpressions_" + account.getUserId() + "_" + packageId,
                Context.MODE_PRIVATE);
        mAddTile.setPreviewPath(ADD_TILE_PATH);
        mAddTile.setDynamicPath(ADD_TILE_PATH);
        try {
            JSONArray array = new JSONArray(mPrefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                mPaths.add(array.getString(i));
            }
        } catch (JSONException e) {
            android.util.Log.e("CustomExpression", "bad sticker list", e);
        }
        mShown = Math.min(PAGE_SIZE, mPaths.size());
        rebuildList();
    }

    public void init(ActivityView activityView, AdapterView adapterView) {
        mActivityView = activityView;
        mAdapterView = adapterView;
    }

    public List<Expression> getExpressionList() {
        return mExpressionList;
    }

    public List<Expression> getSelectedExpressions() {
        return mSelectedExpressions;
    }

    public int getExpressionCount() {
        return mPaths.size();
    }

    /** The page title, a format for the number of stickers. */
    public String getPackageName() {
        return "添加的表情(%d)";
    }

    public void setManagementMode(boolean managementMode) {
        if (mManagementMode == managementMode) {
            return;
        }
        keepDisplayedOrder();
        mManagementMode = managementMode;
        mSelectedExpressions.clear();
        rebuildList();
        notifyChanged();
    }

    /** Selects or unselects the sticker at this place of the grid. */
    public void setSelectState(int pos) {
        if (pos < 0 || pos >= mExpressionList.size() || mExpressionList.get(pos) == mAddTile) {
            return;
        }
        Expression expression = mExpressionList.get(pos);
        if (!mSelectedExpressions.remove(expression)) {
            mSelectedExpressions.add(expression);
        }
        if (mAdapterView != null) {
            mAdapterView.updateSelectedExpressions(mSelectedExpressions, pos);
        }
    }

    /** Moves the selected stickers, in the order they were selected, to the front and saves the order. */
    public void sortExpressionListInCache() {
        keepDisplayedOrder();
        List<String> front = new ArrayList<>();
        for (Expression expression : mSelectedExpressions) {
            front.add(expression.getDynamicPath());
        }
        mPaths.removeAll(front);
        mPaths.addAll(0, front);
        mSelectedExpressions.clear();
        save();
        rebuildList();
        notifyChanged();
    }

    public void deleteExpressions() {
        keepDisplayedOrder();
        for (Expression expression : mSelectedExpressions) {
            mPaths.remove(expression.getDynamicPath());
        }
        mSelectedExpressions.clear();
        mShown = Math.min(mShown, mPaths.size());
        save();
        rebuildList();
        notifyChanged();
    }

    /** Adds the pictures the picker returned (ImageItem) in front, up to 1000 stickers in all. */
    public void saveLocalPicsAsExpressions(List<?> pickedItems) {
        if (pickedItems == null || pickedItems.isEmpty()) {
            return;
        }
        if (mActivityView != null) {
            mActivityView.showProgressBar(0);
        }
        keepDisplayedOrder();
        List<String> added = new ArrayList<>();
        for (Object item : pickedItems) {
            String path = item instanceof ImageItem ? ((ImageItem) item).getImagePath() : null;
            if (path != null && !mPaths.contains(path) && !added.contains(path)
                    && mPaths.size() + added.size() < 1000) {
                added.add(path);
            }
        }
        mPaths.addAll(0, added);
        mShown = Math.min(mShown + added.size(), mPaths.size());
        save();
        rebuildList();
        notifyChanged();
        if (mActivityView != null) {
            mActivityView.dismissProgressBar();
        }
    }

    public void loadMoreCustomExpressions() {
        if (mShown >= mPaths.size()) {
            return;
        }
        keepDisplayedOrder();
        mShown = Math.min(mShown + PAGE_SIZE, mPaths.size());
        rebuildList();
        notifyChanged();
    }

    /** Stickers drag in every direction; the add tile stays in place. */
    public int getMovementFlags(ItemTouchHelper.Callback callback, RecyclerView recyclerView) {
        if (mManagementMode) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || mExpressionList.get(from) == mAddTile || mExpressionList.get(to) == mAddTile) {
            return false;
        }
        Collections.swap(mExpressionList, from, to);
        mSortChanged = true;
        if (mActivityView != null) {
            mActivityView.dismissPopupWindow();
        }
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    /** Keeps the order the user dragged the stickers into. */
    public void saveSortedExpressionsToDB() {
        if (mSortChanged) {
            keepDisplayedOrder();
            save();
        }
    }

    public void onDestory() {
        mActivityView = null;
        mAdapterView = null;
    }

    /** Takes the order the grid shows (after drags) into the kept list. */
    private void keepDisplayedOrder() {
        if (!mSortChanged) {
            return;
        }
        List<String> shown = new ArrayList<>();
        for (Expression expression : mExpressionList) {
            if (expression != mAddTile) {
                shown.add(expression.getDynamicPath());
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            mPaths.set(i, shown.get(i));
        }
        mSortChanged = false;
    }

    private void rebuildList() {
        mExpressionList.clear();
        if (!mManagementMode) {
            mExpressionList.add(mAddTile);
        }
        for (String path : mPaths.subList(0, mShown)) {
            Expression expression = new Expression();
            expression.setPreviewPath(path);
            expression.setDynamicPath(path);
            mExpressionList.add(expression);
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        for (String path : mPaths) {
            array.put(path);
        }
        mPrefs.edit().putString(KEY, array.toString()).apply();
    }

    private void notifyChanged() {
        if (mAdapterView != null) {
            mAdapterView.notifyDataSetChange();
        }
        if (mActivityView != null) {
            mActivityView.updateExpressionCount();
        }
    }
}
