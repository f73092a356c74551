// Stand-in for the detail SDK's float panel: a panel over the lower part of the detail page with a title, a close button and the panel's own content; back or a tap outside closes it.
package com.taobao.android.detail.core.detail.kit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FloatFragment extends Fragment {
    /** Whether a panel fades in as it opens; each panel reads it when it is made. */
    public static boolean needOpenGradient = true;

    protected boolean openGradient = needOpenGradient;
    protected String title;

    public static void startFragment(FragmentActivity activity, FloatFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    protected abstract View createContentView(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(close);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout header = new LinearLayout(context);
        int padding = dp(context, 12);
        header.setPadding(padding, padding, padding, padding);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvClose = new TextView(context);
        tvClose.setText("关闭");
        tvClose.setTextColor(Color.DKGRAY);
        tvClose.setOnClickListener(close);
        header.addView(tvClose);
        panel.addView(header);
        panel.addView(createContentView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        int height = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        if (openGradient) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            root.startAnimation(fadeIn);
        }
        return root;
    }

    protected void close() {
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    protected static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
