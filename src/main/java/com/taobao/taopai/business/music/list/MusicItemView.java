/*
 * Builds one row of the music list and fills it from a MusicInfo. The constructor inflates the row
 * layout with fixed margins, caches its child views and creates a SlideButtonAnimator for the
 * slide icon and the use layout. On each bind, bindData shows the cover, the tag icon, the select
 * layout, the text fields, the play/progress state, and click handlers that carry the row position
 * and music. mHasTag is written by showTag and read later by hideUsingButton, so showTag has to
 * run before checkShowUseButton.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import app.support.DensityUtil2;
import com.taobao.taopai.material.request.musicreport.MusicReporter;

import java.util.List;

import app.support.DateTimeUtils;
import app.support.DrawableFactory2;
import app.support.ImageUtils2;
import app.support.MusicItemListener;
import app.support.MusicLikeListener;

class MusicItemView extends FrameLayout {

    private ImageView mTagIconIv;

    /**
     * Set on every bind by showTag and read by hideUsingButton, so the tag icon comes back only
     * for rows whose icon list was non-empty.
     */
    private boolean mHasTag;

    private View view;

    private RoundedImageView musicCover;

    private ImageView musicPlay;

    private ProgressBar musicProgress;

    private TextView musicName;

    private TextView musicAnchor;

    private TextView musicDuration;

    private ImageView musicLike;

    private View viewSelect;

    private MusicItemListener mSelectListener;

    private MusicLikeListener mLikeListener;

    /**
     * Slides the music_item_slide icon and changes the right margin of music_use_layout; it is
     * created once per row and reused across binds.
     */
    private SlideButtonAnimator mItemViewAnimHelper;


    private static final String DEFAULT_COVER = "https://img.cdn.example/tfs/default-cover-165-165.png";

    /**
     * Either listener may be null; the click handlers check for null before calling them.
     */
    public MusicItemView(@NonNull Context context, MusicItemListener l, MusicLikeListener listener) {
        super(context);
        this.mSelectListener = l;
        this.mLikeListener = listener;
        addView(context);
        initView();
    }

    private void addView(@NonNull Context context) {
        // The layout is inflated with a null parent, so the params are built by hand below: 15dp
        // left and right margins and a 16dp top margin, converted to pixels.
        view = LayoutInflater.from(context).inflate(R.layout.taopai_item_music, null, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = DensityUtil2.dpToPx(getContext(), 15);
        params.topMargin = DensityUtil2.dpToPx(getContext(), 16);
        addView(view, params);
    }

    private void initView() {
        musicCover = (RoundedImageView)view.findViewById(R.id.music_cover);
        musicPlay = (ImageView)view.findViewById(R.id.music_play);
        musicProgress = (ProgressBar)view.findViewById(R.id.music_progress);
        musicName = (TextView)view.findViewById(R.id.music_title);
        musicAnchor = (TextView)view.findViewById(R.id.music_anchor);
        musicDuration = (TextView)view.findViewById(R.id.music_duration);
        musicLike = (ImageView)view.findViewById(R.id.music_like);
        viewSelect = view.findViewById(R.id.music_select_layout);
        mTagIconIv = view.findViewById(R.id.music_tag_icon);

        // The second cover is only given the same 8dp corner radius here, so no field keeps it.
        RoundedImageView secondCover = (RoundedImageView)view.findViewById(R.id.music_cover2);

        musicCover.setCornerRadius(DensityUtil2.dpToPx(getContext(), 8));
        secondCover.setCornerRadius(DensityUtil2.dpToPx(getContext(), 8));

        int r = DensityUtil2.dpToPx(getContext(), 15);
        int color = getResources().getColor(R.color.colorPrimaryDark);
        // The select layout gets a rounded background in the primary dark colour, with the same
        // 15dp radius used for the side margins.
        viewSelect.setBackgroundDrawable(DrawableFactory2.createRoundRect(r, color));

        View slideBtn = view.findViewById(R.id.music_item_slide);
        View useLayout = view.findViewById(R.id.music_use_layout);
        mItemViewAnimHelper = new SlideButtonAnimator(getContext(), slideBtn, useLayout);
    }

    /**
     * Called again for each recycled row, so every step resets the views it touches. The click
     * listeners are rebuilt so they capture this position and music.
     */
    void bindData(final int position, final MusicInfo music) {

        ImageUtils2.displayPath(musicCover, getCoverUrl(music.logo));
        showTag(music);
        checkShowUseButton(music);
        showMusicInfo(music);
        setPlayButtonState(music);
        setListener(position, music);
    }

    private void showMusicInfo(MusicInfo music) {
        // A null or empty name or author becomes an empty string, so a recycled row does not keep
        // the previous row's text.
        musicName.setText(!TextUtils.isEmpty(music.name)? music.name : "");
        musicAnchor.setText(!TextUtils.isEmpty(music.author)? music.author : "");
        // Integer division drops the last three digits before formatting; for example, 125900
        // becomes 125.
        musicDuration.setText(DateTimeUtils.formatDuration(music.duration / 1000));
        musicLike.setImageResource(music.hasLike? R.drawable.icon_like : R.drawable.icon_like_gray);
    }

    /**
     * There are three cases. With no file path, the select layout hides and the tag icon is
     * restored. With a file path on the selected row, the select layout shows, the tag hides and
     * hideWithAnimation runs. With a file path on an unselected row, showWithAnimation runs and
     * hideUsingButton follows when it ends, or at once if the margin is already at its shown
     * value.
     */
    private void checkShowUseButton(MusicInfo music) {
        if (!TextUtils.isEmpty(music.filePath)) {
            if (music.selected) {
                viewSelect.setVisibility(VISIBLE);
                mTagIconIv.setVisibility(GONE);
                mItemViewAnimHelper.hideWithAnimation();
            } else {
                mItemViewAnimHelper.showWithAnimation(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}

                    @Override public void onAnimationRepeat(Animation animation) {}

                    @Override public void onAnimationEnd(Animation animation) {
                        hideUsingButton();
                    }
                });
            }
        } else {
            hideUsingButton();
        }
    }


    private void hideUsingButton() {
        mTagIconIv.setVisibility(mHasTag ? VISIBLE : GONE);
        viewSelect.setVisibility(GONE);
    }

    private String getCoverUrl(String logo) {
        // A null or empty logo falls back to DEFAULT_COVER.
        return TextUtils.isEmpty(logo)? DEFAULT_COVER : logo;
    }

    private void showTag(MusicInfo music) {
        // A null or empty list clears mHasTag, so a later hideUsingButton also keeps the icon
        // gone.
        if (music.iconList == null || music.iconList.isEmpty()) {
            mHasTag = false;
            mTagIconIv.setVisibility(GONE);
            return;
        }

        mHasTag = true;
        mTagIconIv.setVisibility(VISIBLE);
        ImageUtils2.displayPath(mTagIconIv, getValidTagUrl(music.iconList));
    }

    /**
     * Returns the first non-empty entry. If every entry is empty, it returns an empty string,
     * which is still passed to displayPath.
     */
    private String getValidTagUrl(List<String> iconList) {
        for (String s : iconList) {
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return "";
    }

    private void setListener(final int position, final MusicInfo music) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(position, music);
                }
                // The play report is sent on every row tap, even when no select listener is set.
                MusicReporter.reportPlay(music);
            }
        });
        musicLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeListener != null) {
                    mLikeListener.onLikeClick(position, music);
                }
            }
        });
        viewSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking does nothing until the music has a local file path.
                if (TextUtils.isEmpty(music.filePath)) {
                    return;
                }
                if (mSelectListener != null) {
                    mSelectListener.onMusicPicked(position, music);
                    // The stop report is sent only when a select listener exists to receive the
                    // pick.
                    MusicReporter.reportStop(music);
                }
            }
        });
    }

    /**
     * State 0 shows the play icon, state 1 hides the button behind the progress bar, and state 2
     * shows the pause icon. Any other value leaves the views as the previous bind set them.
     */
    private void setPlayButtonState(MusicInfo music) {
        if (music.state == 0) {
            musicProgress.setVisibility(GONE);
            musicPlay.setImageResource(R.drawable.music_play);
            musicPlay.setVisibility(VISIBLE);
        } else if (music.state == 1){
            musicProgress.setVisibility(VISIBLE);
            musicPlay.setVisibility(GONE);

        } else if (music.state == 2){
            musicProgress.setVisibility(GONE);
            musicPlay.setImageResource(R.drawable.music_pause);
            musicPlay.setVisibility(VISIBLE);
        }
    }
}
