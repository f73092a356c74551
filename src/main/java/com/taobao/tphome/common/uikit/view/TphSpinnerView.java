/*
 * Renders a tappable field with a title and an arrow that, on click, opens a TPHSelectPop anchored
 * to itself and writes the chosen option back into the title. The popup is built lazily on the
 * first click from the fields data, showType, selectType and themeType. It is then reused until
 * the view is detached, when it is destroyed and cleared. Selection events pass through wrapper
 * listeners that forward to the caller's single or multi listener, then update the title and
 * dismiss the popup. Popup show and dismiss callbacks swap the arrow icon, and the theme setting
 * picks both the arrow icons and the field's colours.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

import app.support.PopupListenerAdapter;

import java.util.List;

public class TphSpinnerView extends FrameLayout {

    /**
     * Options, display mode, selection mode and theme are read only when the popup is first built;
     * this class does not pass later changes to an existing pop.
     */
    List<TPHSelectPop.OptionItem> data;
    TPHSelectPop.ShowType showType;
    TPHSelectPop.SelectType selectType;
    TPHSelectPop.ThemeType themeType;
    /**
     * Cleared on detach, so a caller must set it again after the view is reattached.
     */
    TphSpinnerCallback tphSpinnerCallback;
    TPHSelectPop pop;
    TextView tvTitle;
    /**
     * Fallback text that a single selection hitting the entry handled below, or an empty multi
     * selection, puts back into the title; null until setTitle is called.
     */
    String title;

    private LinearLayout container;
    private ImageView imgArrow;
    TPHSelectPop.SingleSelectListener singleListener;
    TPHSelectPop.MultiSelectListener multiListener;


    public TphSpinnerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TphSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TphSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TphSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Inflating without a parent drops the layout root's own layout params, so addView gives
        // it FrameLayout's default params instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tph_view_spinner,null);
        addView(rootView);
        container = findViewById(R.id.layout_container);
        tvTitle = findViewById(R.id.tv_title);
        imgArrow = findViewById(R.id.img_arrow);

        // Applied after the child views are looked up, so the background, text colour and arrow
        // start in the light style by default.
        setThemeType(TPHSelectPop.ThemeType.Light);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires on every click, including clicks made while the popup is
                // already open, because the showing check comes after it.
                if (tphSpinnerCallback != null) {
                    tphSpinnerCallback.onSpinnerClick();
                }
                if (null != pop) {
                    if (pop.isShowing()) {
                        return;
                    }
                }

                // Built only once; a pop supplied through setPop skips this block, so it gets none
                // of the wrapper listeners or the arrow listener below.
                if(null == pop) {
                    pop = new TPHSelectPop.SelectPopBuilder()
                            .setAnchorView(TphSpinnerView.this)
                            .setOptions(data)
                            .setShowType(showType)
                            .setSelectType(selectType)
                            .setThemeType(themeType)
                            .setSingleListener(new TPHSelectPop.SingleSelectListener() {
                                @Override
                                public void onSelected(TPHSelectPop pop, TPHSelectPop.OptionItem item) {
                                    // The caller's listener runs before the title changes and
                                    // before the popup is dismissed.
                                    if (null != singleListener) {
                                        singleListener.onSelected(pop, item);
                                    }
                                    // "全部" ("all") shows the plain title again
                                    if ("全部".equals(item.name)) {
                                        tvTitle.setText(title);
                                    } else {
                                        tvTitle.setText(item.name);
                                    }
                                    pop.dismiss();
                                }
                            })
                            .setMultiListener(new TPHSelectPop.MultiSelectListener() {
                                @Override
                                public void onSelected(TPHSelectPop pop, List<TPHSelectPop.OptionItem> list) {
                                    if (multiListener != null) {
                                        multiListener.onSelected(pop, list);
                                    }
                                    // The title shows only the first chosen item, e.g. picks [A,
                                    // B] show "A"; an empty pick falls back to the stored title.
                                    if (list.size() > 0) {
                                        tvTitle.setText(list.get(0).name);
                                    } else {
                                        tvTitle.setText(title);
                                    }
                                    pop.dismiss();
                                }
                            })
                            .build();
                    // The arrow flips up just before the popup shows and back down on dismiss,
                    // following themeType as it is at that moment.
                    pop.setListener(new PopupListenerAdapter(){
                        @Override
                        public void onBeforeShow(BasePopupView popupView) {
                            super.onBeforeShow(popupView);
                            onPopShow();
                        }
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            onPopDismiss();
                        }
                    });
                }

                pop.show();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tphSpinnerCallback = null;
        if (null != pop) {
            // Destroying and nulling the pop means the next click after reattach builds a fresh
            // one from the current field values.
            pop.destroy();
            pop = null;
        }
    }

    /**
     * Picks the up arrow that matches themeType; onPopDismiss mirrors this with the down arrow.
     */
    final void onPopShow() {
        if (themeType == TPHSelectPop.ThemeType.Dark) {
            imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_up_dark);
        } else {
            imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_up);
        }
    }

    final void onPopDismiss(){
        if (themeType == TPHSelectPop.ThemeType.Dark) {
            imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_down_dark);
        } else {
            imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_down);
        }
    }

    public List<TPHSelectPop.OptionItem> getData() {
        return data;
    }

    public void setData(List<TPHSelectPop.OptionItem> data) {
        this.data = data;
    }

    public TPHSelectPop.ShowType getShowType() {
        return showType;
    }

    public void setShowType(TPHSelectPop.ShowType showType) {
        this.showType = showType;
    }

    public TPHSelectPop.SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(TPHSelectPop.SelectType selectType) {
        this.selectType = selectType;
    }

    public TPHSelectPop.SingleSelectListener getSingleListener() {
        return singleListener;
    }

    public void setSingleListener(TPHSelectPop.SingleSelectListener singleListener) {
        this.singleListener = singleListener;
    }

    public TPHSelectPop.MultiSelectListener getMultiListener() {
        return multiListener;
    }

    public void setMultiListener(TPHSelectPop.MultiSelectListener multiListener) {
        this.multiListener = multiListener;
    }

    public TPHSelectPop getPop() {
        return pop;
    }

    /**
     * Replaces the popup used by the click handler; a non-null value stops the handler from
     * building its own.
     */
    public void setPop(TPHSelectPop pop) {
        this.pop = pop;
    }

    /**
     * Also stored so the selection wrappers can restore it later; tvTitle is found during
     * construction, so the text normally shows at once.
     */
    public void setTitle(String title) {
        this.title = title;
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
    }

    public TPHSelectPop.ThemeType getThemeType() {
        return themeType;
    }

    /**
     * Restyles the field immediately, but a popup that is already built is not given the new theme
     * here, though the arrow swaps in onPopShow and onPopDismiss do read it.
     */
    public void setThemeType(TPHSelectPop.ThemeType themeType) {
        this.themeType = themeType;
        updateUIOnThemeChange();
    }

    /**
     * Each call builds a new 2dp rounded rectangle: dark uses a near-black fill with white text,
     * light a near-white fill with black text. The arrow resets to the down icon even if the popup
     * is open at that moment.
     */
    private void updateUIOnThemeChange() {
        if (this.themeType == TPHSelectPop.ThemeType.Dark) {
            if (container != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DisplayUtils2.dpToPx(2f));
                gradientDrawable.setColor(0xFF1A1A1A);
                container.setBackground(gradientDrawable);
            }
            if (tvTitle != null) {
                tvTitle.setTextColor(0xFFFFFFFF);
            }
            if (imgArrow != null) {
                imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_down_dark);
            }
        } else {
            if (container != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DisplayUtils2.dpToPx(2f));
                gradientDrawable.setColor(0xFFF8F8F8);
                container.setBackground(gradientDrawable);
            }
            if (tvTitle != null) {
                tvTitle.setTextColor(0xFF000000);
            }
            if (imgArrow != null) {
                imgArrow.setImageResource(R.drawable.common_ui_ic_spinner_down);
            }
        }
    }

    public void setTphSpinnerCallback(TphSpinnerCallback tphSpinnerCallback) {
        this.tphSpinnerCallback = tphSpinnerCallback;
    }

    /**
     * Notified on each tap of the view, before the popup is shown or the tap is ignored because
     * the popup is already showing.
     */
    public interface TphSpinnerCallback {
        void onSpinnerClick();
    }
}
