/*
 * Keeps the user's expression packages in one in-memory list and drives a manager screen through
 * two callbacks: View for the screen and AdapterView for its rows. initView must come before
 * onCreate, which reads the list through the use-case handler and fills it inside a UIHandler post
 * before showing it. The sort button flips an editing flag that decides whether rows show delete
 * and slide buttons and whether rows may be dragged. Deleting and dragging change the list in
 * place and mark it changed. save writes a copy only when something changed, and runs when editing
 * ends, on back and on destroy.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The expression package manager: lists the user's packages; the sort button switches to editing, where a row's
 * delete button removes its package and a long press on a row drags it to another place; leaving editing keeps the
 * new list. Back leaves editing first, then closes the screen with RESULT_OK.
 */
public class ExpressionPkgsManagerPresenter {

    /**
     * Screen calls; getContext is used to look up the tip and sort button strings.
     */
    public interface View {
        void vibrate(int milliseconds);

        void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);

        void finish();

        void sortBtnSetText(String text);

        Context getContext();

        void firstTipSetText(String text);

        void sortBtnSetTextColor(int newColor);

        void showLoadingLayout();

        void hideLoadingLayout();

        void showNoExpressionLayout();

        void onBackPressed();
    }

    /**
     * Row calls, one holder at a time; the long line is shown while a row is being dragged.
     */
    public interface AdapterView {
        void showDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void hideDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void notifyDatasetChange();

        void animateHideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void animateShowSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void showSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void hideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void showLongLine(RecyclerView.ViewHolder viewHolder);

        void hideLongLine(RecyclerView.ViewHolder viewHolder);
    }

    private final UseCaseHandler mUseCaseHandler;
    private final Account mAccount;
    /**
     * getmExpressionPkgs returns this same list, so whoever holds it sees every delete and swap
     * without a copy.
     */
    private final ArrayList<ExpressionPkg> mExpressionPkgs = new ArrayList<>();
    private View mView;
    private AdapterView mAdapterView;
    private boolean mEditing;
    /**
     * Set by a delete or a move and cleared by save, so save returns early when the list has not
     * changed.
     */
    private boolean mChanged;

    public ExpressionPkgsManagerPresenter(UseCaseHandler useCaseHandler, Account account) {
        mUseCaseHandler = useCaseHandler;
        mAccount = account;
    }

    public ArrayList<ExpressionPkg> getmExpressionPkgs() {
        return mExpressionPkgs;
    }

    /**
     * onCreate and the handlers use both callbacks without null checks, so this must run first.
     */
    public void initView(View view, AdapterView adapterView) {
        mView = view;
        mAdapterView = adapterView;
    }

    /** Loads the user's packages. */
    public void onCreate() {
        mView.showLoadingLayout();
        // The list is cleared and refilled inside the post, not in the task, so it changes
        // together with the loading layout being hidden and the rows being refreshed.
        mUseCaseHandler.execute(() -> {
            final List<ExpressionPkg> pkgs = ExpressionPkgManager.getExpressionPkgs(mAccount);
            UIHandler.post(() -> {
                mExpressionPkgs.clear();
                mExpressionPkgs.addAll(pkgs);
                mView.hideLoadingLayout();
                showList();
            });
        });
    }

    private void showList() {
        // An empty list shows the empty layout and skips the tip and the row refresh; deleting the
        // last package lands here.
        if (mExpressionPkgs.isEmpty()) {
            mView.showNoExpressionLayout();
            return;
        }
        mView.firstTipSetText(mView.getContext().getString(mEditing ? R.string.aliwx_expressionpkgs_manager_tip_editing
                : R.string.aliwx_expressionpkgs_manager_tip));
        mAdapterView.notifyDatasetChange();
    }

    public void onDestroy() {
        save();
    }

    private void save() {
        if (!mChanged) {
            return;
        }
        // Cleared before the write starts, so back followed by onDestroy writes the list once: the
        // second save sees false and returns.
        mChanged = false;
        // The task gets a copy, so later edits to the live list don't change what is being
        // written.
        final List<ExpressionPkg> pkgs = new ArrayList<>(mExpressionPkgs);
        mUseCaseHandler.execute(() -> ExpressionPkgManager.saveExpressionPkgs(mAccount, pkgs));
    }

    public void handleSortBtnClick() {
        // Flipping the flag first means the button text, the save and the tip all read the new
        // mode.
        mEditing = !mEditing;
        mView.sortBtnSetText(mView.getContext().getString(mEditing ? R.string.aliwx_expressionpkgs_manager_button_text_done
                : R.string.aliwx_expressionpkgs_manager_button_text_sort));
        // Only leaving editing saves; entering it writes nothing.
        if (!mEditing) {
            save();
        }
        // Refreshes every row, so onBindViewHolder shows or hides each row's delete and slide
        // buttons for the new mode.
        showList();
    }

    public void handleBackBtnClick() {
        // Ending editing goes through handleSortBtnClick, so the button text, the save and the
        // refresh happen just as for a tap.
        if (mEditing) {
            handleSortBtnClick();
        } else {
            save();
            mView.finish();
        }
    }

    /** The store host is not in this app: the download button closes the manager. */
    public void handleGotoDownloadBtnClick() {
        mView.finish();
    }

    public int getDownloadButtonBackgroundColorId() {
        return R.color.aliwx_expressionpkgs_download_btn_bg;
    }

    public int getEmptyImageResId() {
        return R.drawable.aliwx_expressionpkgs_empty;
    }

    public void onBindViewHolder(ExpressionPkgsManagerAdapter.ViewHolder holder) {
        if (mEditing) {
            mAdapterView.showDeleteBtn(holder);
            mAdapterView.showSlideBtn(holder);
        } else {
            mAdapterView.hideDeleteBtn(holder);
            mAdapterView.hideSlideBtn(holder);
        }
    }

    public void handleDeleteClick(int position) {
        // Positions outside 0..size-1, such as -1, are ignored instead of throwing.
        if (position < 0 || position >= mExpressionPkgs.size()) {
            return;
        }
        mExpressionPkgs.remove(position);
        mChanged = true;
        showList();
    }

    /** In editing, a long press picks the row up to drag it. */
    public boolean handleDragableContentLongClick(ExpressionPkgsManagerAdapter.ViewHolder holder) {
        if (!mEditing) {
            return false;
        }
        mView.vibrate(50);
        mView.startDrag(holder);
        return true;
    }

    public int getgetMovementFlags(ItemTouchHelper.Callback callback, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only up and down drags, with no swipe directions; outside editing the flags are 0, so
        // the touch helper starts no drag.
        return mEditing ? ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // A negative adapter position means the holder has no current place in the adapter; such a
        // move is refused.
        if (fromPosition < 0 || toPosition < 0) {
            return false;
        }
        // The list and the adapter change in the same call, so the shown order follows the list;
        // e.g. moving 1 to 2 in [A,B,C] gives [A,C,B].
        Collections.swap(mExpressionPkgs, fromPosition, toPosition);
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        mChanged = true;
        return true;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The long line appears only when a drag starts; clearView hides it when the row is let
        // go.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mAdapterView.showLongLine(viewHolder);
        }
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rebinding all rows after the drop draws each one against the final order.
        mAdapterView.hideLongLine(viewHolder);
        mAdapterView.notifyDatasetChange();
    }
}
