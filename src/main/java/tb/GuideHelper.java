/*
 * Keeps the user's house state in the "tphome_mall" preferences and shows a once-only guide to
 * pick it. showGuide checks a shown flag, sets it, then adds a dimmed full-size mask to root
 * holding a centred white panel with a title and one rounded button per state. Picking a button
 * removes the mask and passes that state to the listener; tapping the mask removes it silently.
 */
package tb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.foundation.utils.PreferenceUtils;
import com.taobao.tphome.mall.model.Category;

import java.util.List;

/**
 * The mall's house-state guide: the saved house state, and a one-time panel over the mall that
 * asks the user to pick theirs.
 */
public class GuideHelper {
    private static final String PREF_NAME = "tphome_mall";
    private static final String KEY_HOUSE_STATE = "house_state";
    /**
     * Kept as the string "true" rather than a boolean.
     */
    private static final String KEY_GUIDE_SHOWN = "house_state_guide_shown";

    /**
     * Null when no state has been saved yet.
     */
    public static String getSavedHouseState() {
        return PreferenceUtils.getString(PREF_NAME, KEY_HOUSE_STATE, null);
    }

    public static void saveHouseState(String houseState) {
        PreferenceUtils.putString(PREF_NAME, KEY_HOUSE_STATE, houseState);
    }

    /**
     * Shows the panel once: a button per house state, the current one highlighted. A pick closes it
     * and tells the listener; a tap outside closes it.
     */
    public static void showGuide(final ViewGroup root, String currentState, List<Category> states, View moreCategoryView,
                                 View storeListView, final OnGuideActionListener listener) {
        // A null root, no states or the flag already "true" shows nothing and leaves the flag as
        // it was, so an empty list does not use up the one showing.
        if (root == null || states == null || states.isEmpty()
                || "true".equals(PreferenceUtils.getString(PREF_NAME, KEY_GUIDE_SHOWN, null))) {
            return;
        }
        // Written before any view is built, so the guide counts as shown from here on, even if the
        // user closes it without picking.
        PreferenceUtils.putString(PREF_NAME, KEY_GUIDE_SHOWN, "true");
        Context context = root.getContext();
        final FrameLayout mask = new FrameLayout(context);
        // Black at 0x99 alpha (153 of 255, about 60%) dims the page behind the panel.
        mask.setBackgroundColor(0x99000000);
        // A tap on the dimmed area closes the guide without calling the listener.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(mask);
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel takes taps on its title and padding, so they do not fall through to
        // the mask and close the guide.
        panel.setClickable(true);
        int padding = DisplayUtils2.dpToPx(16);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackground(round(Color.WHITE));
        TextView title = new TextView(context);
        title.setText("选择房屋状态，为你推荐合适的商品");
        title.setTextColor(0xFF333333);
        title.setTextSize(15);
        panel.addView(title);
        for (final Category state : states) {
            TextView option = new TextView(context);
            option.setText(state.categoryName);
            option.setGravity(Gravity.CENTER);
            option.setTextSize(14);
            // TextUtils.equals counts two nulls as equal, so with no current state a category
            // whose houseState is null is highlighted.
            boolean current = TextUtils.equals(state.houseState, currentState);
            option.setTextColor(current ? Color.WHITE : 0xFF333333);
            option.setBackground(round(current ? 0xFFFF5000 : 0xFFF5F5F5));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mask goes first, then the listener gets the category's houseState, not
                    // its displayed name.
                    root.removeView(mask);
                    if (listener != null) {
                        listener.onHouseStateSelected(state.houseState);
                    }
                }
            });
            // Each button is 40dp tall with 12dp above it and spans the panel's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(40));
            params.topMargin = DisplayUtils2.dpToPx(12);
            panel.addView(option, params);
        }
        // The panel is 280dp wide, as tall as its buttons, and centred in the mask.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mask.addView(panel, panelParams);
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A new drawable per call, so the panel and each button hold their own colour and 8dp corners.
     */
    private static GradientDrawable round(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtils2.dpToPx(8));
        return drawable;
    }

    /**
     * Called only when a button is picked, never when the guide is dismissed.
     */
    public interface OnGuideActionListener {
        void onHouseStateSelected(String state);
    }
}
