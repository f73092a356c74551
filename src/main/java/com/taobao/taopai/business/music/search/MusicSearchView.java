/*
 * Builds the search page layout in code. A top row holds a rounded input field (search icon,
 * hidden clear button) and a text button. Below it, a frame stacks the category view over the
 * result list. Typing text reveals the clear button, and emptying the field calls showClearView,
 * which hides the list and brings back the categories. The keyboard's search or enter action sends
 * the text to SearchCallback.onSearch and hides the keyboard. The clear button and the text button
 * call onClear and onCancel. The show* methods let the owner switch the content area among
 * loading, empty, error and result states.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.music.list.MusicListView;
import app.support.DensityUtil2;
import com.taobao.taopai.business.util.KeyboardUtil;

import java.lang.reflect.Field;

import app.support.DrawableFactory2;
import app.support.ErrorRetryListener;
import app.support.ScrollToBottomListener;

class MusicSearchView extends LinearLayout {

    private MusicListView mMusicListView;
    private View mCategoryView;
    private EditText mInputEt;
    private TextView mSearchButton;
    /**
     * Wraps the clear icon; kept GONE while the input is empty.
     */
    private FrameLayout mClearButton;
    /**
     * Receives search, clear, cancel and scroll-to-bottom events from this view.
     */
    private SearchCallback mCallback;


    public MusicSearchView(Context context,
                           View categoryView,
                           MusicListView musicListView,
                           SearchCallback callback) {
        super(context);
        // Must be set before initView, because addSearchResultRecyclerView passes this same object
        // to the list view as its scroll-to-bottom listener while building.
        mCallback = callback;
        initView(categoryView, musicListView);
    }

    /**
     * Order matters. The input must exist before its clear button is added. In the content frame
     * the list is added first, so the category view added after it is drawn on top.
     */
    private void initView(View categoryView, MusicListView musicListView) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(2131101107));
        LinearLayout searchContainer = addSearchContainer();
        addSearchInput(searchContainer);
        addSearchButton(searchContainer);
        FrameLayout contentContainer = addContentContainer();
        addSearchResultRecyclerView(contentContainer, musicListView);
        addCategoryView(contentContainer, categoryView);
    }

    private void addSearchInput(LinearLayout searchContainer) {
        LinearLayout inputContainer = addInputContainer(searchContainer);
        addInputButton(inputContainer);
        addInputClearButton(inputContainer);
    }

    private LinearLayout addInputContainer(LinearLayout searchContainer) {
        LinearLayout inputContainer = new LinearLayout(getContext());
        inputContainer.setOrientation(LinearLayout.HORIZONTAL);
        inputContainer.setBackgroundDrawable(
                DrawableFactory2.createPressableRoundRect(DensityUtil2.dpToPx(getContext(), 17),
                        getResources().getColor(2131101134)));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 16);
        searchContainer.addView(inputContainer, layoutParams);
        return inputContainer;
    }

    /**
     * Configures a single-line field with a search IME action, a 16x16dp leading icon and a custom
     * cursor, then attaches listeners. mClearButton is created only after this method, but the
     * watcher reads it just when text changes, by which time it exists.
     */
    private void addInputButton(LinearLayout inputContainer) {
        mInputEt = new EditText(getContext());
        mInputEt.setPadding(DensityUtil2.dpToPx(getContext(), 12), 0, 0, 0);
        mInputEt.setTextColor(getResources().getColor(2131101102));
        mInputEt.setTextSize(14);
        mInputEt.setBackgroundDrawable(null);
        mInputEt.setGravity(Gravity.CENTER_VERTICAL);
        mInputEt.setHint(getResources().getString(2131758182));
        mInputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInputEt.setSingleLine();
        setCursor();
        mInputEt.setCompoundDrawablePadding(DensityUtil2.dpToPx(getContext(), 4));
        Drawable etDrawable = getResources().getDrawable(2131233683);
        // setCompoundDrawables uses the drawable's own bounds, so they are set first; without them
        // the icon would have no size.
        etDrawable.setBounds(0, 0,
                DensityUtil2.dpToPx(getContext(), 16),
                DensityUtil2.dpToPx(getContext(), 16));
        mInputEt.setCompoundDrawables(etDrawable, null, null, null);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inputLayoutParams.weight = 1;
        inputContainer.addView(mInputEt, inputLayoutParams);
        setInputListener();
    }

    /**
     * Writes TextView's private mCursorDrawableRes field through reflection; if the field is
     * missing or not writable, the exception is swallowed and the default cursor stays.
     */
    private void setCursor() {
        //修改光标颜色
        try {
            Field textViewClass = TextView.class.getDeclaredField("mCursorDrawableRes");
            textViewClass.setAccessible(true);
            textViewClass.set(mInputEt, 2131232767);
        } catch (Exception ignored) {
        }
    }

    private void setInputListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field, whether by typing or by reset(), returns the content area to
                // the categories; any non-empty text only reveals the clear button and leaves list
                // and categories as they are.
                if (TextUtils.isEmpty(s.toString())) {
                    showClearView();
                } else {
                    mClearButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an enter key press that carries no specific action; returning
                // true consumes the event so the editor does not also run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // The text may be empty here; the presenter's onSearch decides what an empty
                    // query does.
                    mCallback.onSearch(mInputEt.getText().toString());
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
    }

    private void addInputClearButton(LinearLayout inputContainer) {
        mClearButton = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        inputContainer.addView(mClearButton, layoutParams);
        // A click only notifies the callback; the presenter's onClear calls showKeyBoard, which
        // empties the field through reset().
        mClearButton.setOnClickListener(view -> mCallback.onClear());
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(2131232318);
        imageView.setAlpha(0.9f);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(getContext(), 14),
                DensityUtil2.dpToPx(getContext(), 14));
        frameParams.leftMargin = DensityUtil2.dpToPx(getContext(), 16);
        frameParams.rightMargin = DensityUtil2.dpToPx(getContext(), 12);
        frameParams.gravity = Gravity.CENTER;
        mClearButton.addView(imageView, frameParams);
        mClearButton.setVisibility(GONE);
    }

    private FrameLayout addContentContainer() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(frameLayout, layoutParams);
        return frameLayout;
    }

    private LinearLayout addSearchContainer() {
        LinearLayout searchContainer = new LinearLayout(getContext());
        searchContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed 35dp-tall row with 24dp side margins and a 12dp gap before the content area.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), 35));
        linearParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 12);
        linearParams.leftMargin = linearParams.rightMargin = DensityUtil2.dpToPx(getContext(),
                24);
        addView(searchContainer, linearParams);
        return searchContainer;
    }

    private void addSearchButton(LinearLayout searchContainer) {
        mSearchButton = new TextView(getContext());
        mSearchButton.setTextSize(14);
        mSearchButton.setText(getResources().getString(2131755648));
        mSearchButton.setTextColor(getResources().getColor(2131101355));
        mSearchButton.setPadding(DensityUtil2.dpToPx(getContext(), 10), 0, DensityUtil2.dpToPx(getContext(),
                10), 0);
        LinearLayout.LayoutParams printBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        printBtnParams.gravity = Gravity.CENTER_VERTICAL;
        searchContainer.addView(mSearchButton, printBtnParams);
        // This text button calls onCancel, not onSearch; a search is submitted only through the
        // keyboard action.
        mSearchButton.setOnClickListener(view -> mCallback.onCancel());
    }

    private void addCategoryView(FrameLayout contentContainer, View categoryView) {
        mCategoryView = categoryView;
        // The category view is only as tall as its content and lies over the full-size list in the
        // same frame; showClearView and the show* methods toggle which one is visible.
        contentContainer.addView(mCategoryView, LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
    }

    private void addSearchResultRecyclerView(FrameLayout contentContainer,
                                             MusicListView musicListView) {
        mMusicListView = musicListView;
        // Works because SearchCallback extends ScrollToBottomListener, so the callback also drives
        // paging.
        mMusicListView.setScrollToBottomListener(mCallback);
        mMusicListView.setEmptyTips(getResources().getString(2131758183));
        contentContainer.addView(mMusicListView, LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        // Starts in the content state; the category view still covers it until a state method
        // hides the categories.
        mMusicListView.showContent();
    }

    public interface SearchCallback extends ScrollToBottomListener {
        void onSearch(String query);

        void onClear();

        void onCancel();
    }

    private void reset() {
        // Clearing existing text fires the text watcher, which calls showClearView, so
        // showKeyBoard also brings back the categories and hides the clear button and list.
        mInputEt.setText("");
    }

    /**
     * Forwards only to the list view; the category view is unaffected.
     */
    void setRetryListener(ErrorRetryListener errorRetryListener) {
        mMusicListView.setErrorRetryListener(errorRetryListener);
    }

    /**
     * The input is emptied before the keyboard opens; focus is requested in a posted runnable, so
     * it runs on a later turn of the UI thread's message queue.
     */
    void showKeyBoard() {
        reset();
        KeyboardUtil.showSoftInput(mInputEt, getContext());
        post(() -> mInputEt.requestFocus());
    }

    /**
     * Focus is cleared in a posted runnable, after the keyboard hide request.
     */
    void hideKeyBoard() {
        KeyboardUtil.hideSoftInput(mInputEt, getContext());
        post(() -> mInputEt.clearFocus());
    }


    /**
     * Hides the categories and puts the list in its error state; list visibility is left as it
     * was.
     */
    void showError() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.showError();
    }

    void showLoading() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showLoading();
    }

    void showEmpty() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showEmpty();
    }

    void showContent() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showContent();
    }

    /**
     * Idle layout: categories shown, list and clear button hidden.
     */
    void showClearView() {
        mClearButton.setVisibility(GONE);
        mCategoryView.setVisibility(VISIBLE);
        mMusicListView.setVisibility(GONE);
    }
}
