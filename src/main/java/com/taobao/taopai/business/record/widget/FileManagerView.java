/*
 * Shows a file-count state as a tip text, a count badge and a logo, built from an inflated layout.
 * Each constructor runs init, which binds the three children and styles the badge. After that,
 * updateUI switches the view between a state with files and an empty state.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.view.BadgeView;

/**
 * 文件管理View
 */
public class FileManagerView extends LinearLayout {
    private ImageView imgFileLogo;
    private TextView tvFileTips;
    private BadgeView bvFileNum;

    public FileManagerView(Context context) {
        super(context);
        init(context);
    }

    public FileManagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the three child fields are bound before any updateUI call.
     * The badge background is set once here and never changed again.
     */
    public void init(Context context) {
        inflate(context, R.layout.tp_music_file_manager_layout, this);

        imgFileLogo = findViewById(R.id.img_file_logo);
        tvFileTips = findViewById(R.id.tv_file_tips);
        bvFileNum = findViewById(R.id.bv_file_num);

        bvFileNum.setBackground(
                9,
                Color.parseColor("#FFB700"));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * A non-zero count shows the share tip in the badge's accent color, shows the badge with the
     * count and hides the logo. Zero shows the description tip in white, hides the badge and shows
     * the logo. Negative counts also take the non-zero branch. For example, updateUI(3) shows a
     * badge reading 3 and no logo.
     */
    public void updateUI(int dataSize) {
        // Leaves the view unchanged if any child lookup found nothing.
        if (tvFileTips == null
                || bvFileNum == null
                || imgFileLogo == null) {
            return;
        }

        if (dataSize != 0) {
            tvFileTips.setText(getResources().getText(R.string.tp_file_tips_share));
            tvFileTips.setTextColor(Color.parseColor("#FFB700"));

            bvFileNum.setBadgeCount(dataSize);
            bvFileNum.setVisibility(VISIBLE);

            imgFileLogo.setVisibility(GONE);
        } else {
            tvFileTips.setText(getResources().getText(R.string.tp_file_tips_desc));
            tvFileTips.setTextColor(Color.parseColor("#FFFFFF"));

            bvFileNum.setVisibility(GONE);

            imgFileLogo.setVisibility(VISIBLE);
        }
    }
}
