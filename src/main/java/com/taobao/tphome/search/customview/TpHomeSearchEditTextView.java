/*
 * Wraps a search EditText with a clear button and passes the user's text to a TextActionListener
 * set through setSearchEditAction. Typing goes through the TextWatcher, which toggles the clear
 * icon and calls onTextChanged2. The IME search key posts a read of the text, falls back to the
 * hint when the text is empty, and calls onSearchSubmit. The view also listens to SearchManager
 * under the "main" key; on SEARCH_START it hides the cursor and keyboard and writes the searched
 * word back into the field. The isOutSearch flag, shared by setCurrentKey and the watcher, keeps
 * that write-back from reaching onTextChanged2.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tphome.search.search.SearchManager;

public class TpHomeSearchEditTextView extends FrameLayout implements SearchManager.SearchResultListener{
    private static final String TAG = TpHomeSearchEditTextView.class.getSimpleName();

    private Context mContext;
    public EditText editText;
    private TextActionListener action;
    /**
     * True only between setCurrentKey's setText and the next onTextChanged, which clears it; while
     * it is true the typed-text callback is skipped.
     */
    private boolean isOutSearch;
    /**
     * Hint captured once in initView and used as the fallback keyword when the field is empty at
     * submit time.
     */
    private String searchHint;
    private ImageView iv_delete;

    public TpHomeSearchEditTextView(Context context) {
        this(context, null, 0);
    }

    public TpHomeSearchEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TpHomeSearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-register on every attach; the remove keeps the first attach after initView from adding twice.
        SearchManager.getInstance().removeResultListener("main", this);
        SearchManager.getInstance().addResultListener("main", this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addResultListener call under the same "main" key in onAttachedToWindow.
        SearchManager.getInstance().removeResultListener("main", this);
    }

    public void initView(Context context){
        mContext = context;
        String hint = context.getString(R.string.tph_hint);
        View view = LayoutInflater.from(context).inflate(R.layout.tph_layout_search_edit_main, this);
        editText = (EditText)view.findViewById(R.id.tv_edit);
        editText.setHint(hint);
        iv_delete = (ImageView)view.findViewById(R.id.iv_delete);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // Read back after setHint so searchHint matches the displayed hint; later hint changes on
        // editText do not update it.
        searchHint = (String)editText.getHint();

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field re-sends any existing text to onTextChanged2 through
                // setCursorVisible.
                setCursorVisible(true);
            }
        });

        //设置焦点变化监听
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setCursorVisible(true);
                }
            }
        });
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the delete icon and reports an empty
                // string to onTextChanged2; the keyboard then reopens after showKeyBoard's 500 ms
                // delay.
                editText.setText("");
                showKeyBoard();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is read inside a posted runnable, so it reflects the field's
                    // contents when the runnable runs on the UI thread, not during the
                    // editor-action callback.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            String keyword = editText.getText().toString();
                            //没有输入时使用提示词搜索
                            if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(searchHint)
                                    && !"输入搜索词…".equalsIgnoreCase(searchHint)) {
                                keyword = searchHint;
                            }
                            //开始搜索
                            if (action != null) {
                                action.onSearchSubmit(keyword);
                            }
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        //搜索框输入
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic ones, so the clear icon always
                // follows the current text.
                checkViewState(s.toString());
                if (action != null && !isOutSearch) {
                    action.onTextChanged2(s.toString());
                }
                // Reset unconditionally so only the first change after setCurrentKey is
                // suppressed.
                isOutSearch = false;
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //添加搜索结果监听
        SearchManager.getInstance().addResultListener("main", this);
    }

    /**
     * Shows the clear icon for non-empty text and removes it from layout (GONE) for null or empty
     * text.
     */
    public void checkViewState(String content) {
        if (TextUtils.isEmpty(content)) {
            iv_delete.setVisibility(GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns quietly until initView has set editText. When showing the cursor with a listener
     * present, non-empty text is re-sent: focusing a field that holds "lamp" calls
     * onTextChanged2("lamp"), while an empty field sends nothing.
     */
    public void setCursorVisible(boolean visible) {
        if (editText == null)
            return;

        if (visible && action != null) {
            String s = editText.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                action.onTextChanged2(s);
            }
        }

        editText.setCursorVisible(visible);
    }

    @Override
    public void onSearchResultChange(SearchManager.SearchState state, boolean isFromMind, Object data) {
        // Only SEARCH_START is handled; other states leave the field untouched.
        switch (state) {
            case SEARCH_START://开始搜索
                setCursorVisible(false);
                hideKeyBoard();
                setCurrentKey(data);
                break;
        }
    }

    /**
     * 显示外部传入的搜索词
     */
    public void setCurrentKey(Object data) {
        // Non-String data, including null, is ignored, leaving both the text and isOutSearch
        // unchanged.
        if (data instanceof String) {
            // 外部设置文字时不触发输入回调
            isOutSearch = true;
            String key = (String) data;
            editText.setText(key);
        }
    }

    //弹出键盘
    public void showKeyBoard() {
        // Focus, cursor and keyboard are applied after a 500 ms delay; requestFocus triggers the
        // focus listener, which re-sends the current text through setCursorVisible.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        }, 500);
    }

    //关闭键盘
    public void hideKeyBoard() {
        // Clearing focus does not bring the cursor back, since the focus listener acts only on
        // gaining focus.
        editText.clearFocus();
        editText.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Replaces any previous listener; passing null turns off both callbacks.
     */
    public void setSearchEditAction(TextActionListener action) {
        this.action = action;
    }

    /**
     * onTextChanged2 receives user edits and text re-sent on focus or click; onSearchSubmit
     * receives the keyword chosen when the IME search key is pressed.
     */
    public interface TextActionListener {
        void onTextChanged2(String s);
        void onSearchSubmit(String searchKey);
    }
}
