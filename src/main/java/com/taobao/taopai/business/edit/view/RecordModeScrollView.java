/*
 * Builds a horizontal strip of text mode labels inside a RadioGroup, colours the chosen one and
 * smooth-scrolls so the chosen label sits where the first label starts, at screen centre. initView
 * must run once before setMode, because it creates the group, the colours and the offset arrays. A
 * click on a label records its index in mCheckedId, sends a tracking key for its text and scrolls
 * to that index's offset in itemSumLength. Finger dragging is blocked, so only clicks and setMode
 * move the strip. With exactly two modes, and when shouldShowTips allows it, a tip bubble is
 * placed above the second label and removed after five seconds or when that label is clicked.
 */
package com.taobao.taopai.business.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.HashMap;

import app.support.DensityUtil2;
import app.support.LayoutHelper;

/**
 * 拍摄模式滚动控件
 */
public class RecordModeScrollView extends HorizontalScrollView {

    /**
     * Maps each shown label text to the key passed to trackRecordMode. A label missing from this
     * map yields a null key.
     */
    private static HashMap<String, String> modeText2TrackStr = new HashMap<>();
    static {
        modeText2TrackStr.put("自由拍摄", "ziyou");
        modeText2TrackStr.put("问答拍摄", "wenda");
        modeText2TrackStr.put("模板拍摄", "moban");
    }
    /**
     * Value in dp, used both as each label's height and as its total horizontal padding, which is
     * split evenly between the left and right sides.
     */
    private final static int ITEM_PADDING = 30;
    /*模式切换监听*/
    public interface RecordModeListener {
    }
    /*模式切换监听*/
    private RecordModeListener listener;


    public void setRecordModeListener(RecordModeListener l) {
        listener = l;
    }

    private Context mContext;
    /**
     * Starts at 0, which matches the setViewChecked(0) call made at the end of loadMode.
     */
    int mCheckedId;
    //指定每个选项开始坐标，用于切换时各选项的滚动到中间的动画
    int[] itemSumLength;
    /**
     * Cumulative width: half of the first label's width, then the full width of each later label.
     * For widths 100, 80 and 120 this gives 50, 130 and 250.
     */
    int[] itemScrollSumLength;
    int mLastviewWidth;
    private RadioGroup mRadioGroup;
    private int mColorSelected;
    private int mColorUnSelected;

    public RecordModeScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void initView(String[] mode) {
        mColorSelected = getResources().getColor(android.R.color.white);
        mColorUnSelected = getResources().getColor(R.color.white8_alpha);
        setHorizontalScrollBarEnabled(false);
        mRadioGroup = new RadioGroup(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(mRadioGroup, lp);
        loadMode(mode);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
    }

    /*加载视频模式*/
    private void loadMode(String[] mode) {
        // Returns early when labels already exist, so a repeat call does not append a second set.
        if (mRadioGroup.getChildCount() != 0) {
            return;
        }

        mLastviewWidth = 0;
        int padding = LayoutHelper.dp2px(getContext(), ITEM_PADDING);
        int sum = mode.length;
        itemSumLength = new int[sum];
        itemScrollSumLength = new int[sum];


        for (int i = 0; i < sum; i++) {
            TextView rb = new TextView(getContext());
            rb.setText(mode[i]);

            RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutHelper.dp2px(getContext(), ITEM_PADDING));
            /*解决移动结束之后第一个文字在中间的问题*/
            if (i == 0) {
                // Places the first label's centre at the screen centre when the scroll position is
                // 0. All offsets in itemSumLength are measured from that position.
                rp.leftMargin = DensityUtil2.getScreenWidth(mContext) / 2 - DensityUtil2.getViewWidth(rb) / 2 - padding / 2;
            } else if (i == sum - 1) {
                // Adds room after the last label so the view can scroll far enough to centre it.
                rp.rightMargin = DensityUtil2.getScreenWidth(mContext) / 2 - DensityUtil2.getViewWidth(rb) / 2;
            }
            rp.gravity = Gravity.CENTER;
            rb.setPadding(padding / 2, 0, padding / 2, 0);
            // The id equals the index. The click handler uses it directly to index itemSumLength
            // and to call getChildAt.
            rb.setId(i);
            //将按钮添加到容器中
            mRadioGroup.addView(rb, rp);

            int currentViewWidth = DensityUtil2.getViewWidth(rb);
            // Centre-to-centre distance from label 0. Each step adds half the previous label's
            // width and half the current one's. For widths 100, 80 and 120 the offsets are 0, 90
            // and 190.
            itemSumLength[i] = i == 0 ? 0 : (itemSumLength[i - 1] + currentViewWidth / 2 + mLastviewWidth / 2);
            itemScrollSumLength[i] = i == 0 ? currentViewWidth / 2 : (itemScrollSumLength[i - 1] + currentViewWidth);
            mLastviewWidth = currentViewWidth;
            rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    setViewChecked(v.getId());
                    mCheckedId = id;
                    // Index 1 is the label the tip points at, so clicking it dismisses the tip.
                    if (mCheckedId == 1) {
                        hideFirstTips();
                    }
                    int currentpos = itemSumLength[mCheckedId];
                    // Any failure during tracking is caught, so the smooth scroll below still
                    // runs.
                    try {
                        CharSequence text = ((TextView) (mRadioGroup.getChildAt(mCheckedId))).getText();
                        String pageName = modeText2TrackStr.get(text.toString());
                        TPUTUtil.trackRecordMode(pageName);
                    } catch (Throwable e) {
                        e.toString();
                    }

                    smoothScrollTo(currentpos, 0);
                    if (listener != null) {
                    }
                }
            });
        }
        setViewChecked(0);

        if (sum == 2 && DensityUtil2.shouldShowTips(getContext())) {
            // The context must be an Activity. The tip is added to the window's decor view so it
            // can draw outside this scroll view.
            final ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            viewTips = new TextView(getContext());
            final int tipsWidth = LayoutHelper.dp2px(getContext(), 69);
            final int tipsHeight = LayoutHelper.dp2px(getContext(), 22);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(tipsWidth, tipsHeight);
            viewTips.setLayoutParams(param);
            decorView.addView(viewTips);
            viewTips.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.question_tip));
            viewTips.setText(getContext().getResources().getString(R.string.time_start_ime_tips));
            viewTips.setTextColor(Color.parseColor("#FFFFFF"));
            viewTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            viewTips.setGravity(Gravity.CENTER_HORIZONTAL);

            final View checkedView = mRadioGroup.getChildAt(1);
            checkedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Once hideFirstTips clears viewTips, later layout passes do nothing here.
                    if (viewTips == null) {
                        return;
                    }
                    int[] location = new int[2];
                    checkedView.getLocationInWindow(location);
                    // Centres the tip horizontally over the second label and places it 2 px above
                    // that label, using window coordinates.
                    int left = location[0] + checkedView.getWidth() / 2 - tipsWidth / 2;
                    int top = location[1] - tipsHeight - 2;
                    viewTips.layout(left, top, left + tipsWidth, top + tipsHeight);
                }
            });
            viewTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideFirstTips();
                }
            }, 5000);
        }
    }


    public void setMode(int mode) {
        // Selecting the current index again does nothing. The mode value must be a valid label
        // index, because it indexes itemSumLength. Unlike a click, this path sends no tracking.
        if (mode == mCheckedId) {
            return;
        }
        setViewChecked(mode);
        mCheckedId = mode;
        int currentpos = itemSumLength[mCheckedId];
        smoothScrollTo(currentpos, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /*不处理触摸事件，禁止手动滑动*/
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reporting the event as unhandled skips HorizontalScrollView's drag scrolling. The
        // labels' own click listeners still receive their taps.
        return false;
    }

    /*高亮选中项文字颜色*/
    private void setViewChecked(int position) {
        // Colours the label at position with the selected colour and every other label with the
        // unselected one. An out-of-range position leaves all labels unselected.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            if (i == position) {
                ((TextView) (mRadioGroup.getChildAt(i))).setTextColor(mColorSelected);
            } else {
                ((TextView) (mRadioGroup.getChildAt(i))).setTextColor(mColorUnSelected);
            }
        }

    }

    private TextView viewTips;

    private void hideFirstTips() {
        // Runs from both the click handler and the 5-second timer. Clearing viewTips makes the
        // second of those calls a no-op.
        if (viewTips != null && viewTips.getParent() != null) {
            ((ViewGroup) viewTips.getParent()).removeView(viewTips);
            viewTips = null;
        }
    }
}
