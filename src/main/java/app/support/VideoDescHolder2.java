/*
 * Binds one description item (image, price, title, description, badge and one tag) into an
 * inflated relative layout, and can play a muted, looping video over the image. bindData copies
 * the model's fields, installs a video callback on the model when video is allowed, loads the
 * picture, sets layout rules, formats the price, then calls setTags and layoutViews, which size
 * the content to a width taken from the model's ratio. Video runs only when the model calls the
 * callback: startVideo builds the player on first use and attaches its view, onVideoStart hides
 * the image, and stopVideo destroys the player and shows the image again. The fields started and
 * videoPlayer carry playback state between these calls and the host's onResume and
 * onVisibilityChanged.
 */
package app.support;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel.DescTagItem;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.avplayer.AvPlayerConfig;
import com.taobao.avplayer.AvPlayerHolder;
import com.taobao.avplayer.VideoLifecycleListener;
import com.taobao.avplayer.common.VideoHook;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.FrontCoverData;

import java.util.ArrayList;

public class VideoDescHolder2 extends BaseDescHolder implements VideoLifecycleListener {
    private final int smallMargin = DisplayUtils3.dp2px(9);
    private final int largeMargin = DisplayUtils3.dp2px(12);
    /**
     * Default square side: half of the screen width left after two large margins and one small
     * gap. The division is integer, so ceil sees a whole number; with margins of 36 and 27 pixels
     * on a 1080-pixel screen, (1080 - 72 - 27) / 2 gives 490.
     */
    private final int imageSize = (int) Math.ceil(
            (DisplayUtils3.screenWidth - (largeMargin << 1) - smallMargin)
                    / 2);
    private RelativeLayout rootView;
    private DetailImageView image;
    private TextView priceView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout tagsContainer;
    /**
     * jumpUrl and actionUrl are only read to decide whether the root view is clickable.
     */
    private String jumpUrl;
    private String actionUrl;
    /**
     * Comma-separated tag image URLs, used by setTags only when the model supplies no tag items.
     */
    private String tagsText;
    private DetailImageView badgeView;
    public RelativeLayout videoContainer;
    /**
     * Set by startVideo and cleared by stopVideo; it stops a second start call and lets onResume
     * resume only a video that was started.
     */
    private boolean started;
    /**
     * Null until the first startVideo and again after stopVideo, so each start after a stop builds
     * a new player.
     */
    private AvPlayerHolder videoPlayer;

    public VideoDescHolder2(Activity activity) {
        super(activity);
        // Inflating with a null parent leaves the root without layout params, which is why
        // layoutViews creates params when getLayoutParams returns null.
        rootView = (RelativeLayout) View.inflate(activity, R.layout.desc_content2, null);
        image = (DetailImageView) rootView.findViewById(R.id.desc2_img);
        priceView = (TextView) rootView.findViewById(R.id.tv_desc2_price);
        titleView = (TextView) rootView.findViewById(R.id.tv_desc2_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc2_desc);
        tagsContainer = (LinearLayout) rootView.findViewById(R.id.ll_desc2_tags);
        badgeView = (DetailImageView) rootView.findViewById(R.id.desc_badge);
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.desc_video_container);
    }

    private void layoutViews(DescViewModel dataModel) {
        int screenWidth = DisplayUtils3.screenWidth;
        int videoWidth = 0;
        View mainView = image;
        if (!TextUtils.isEmpty(dataModel.widthRatio)) {
            try {
                float widthRatio = Float.parseFloat(dataModel.widthRatio);
                // For a ratio r the width is screenWidth * r minus (1/r - 1) padding units; r =
                // 0.5 on a 1080 screen gives 540 minus one ITEM_PADDING_RIGHT. A ratio that won't
                // parse throws, is swallowed, and leaves 0.
                videoWidth = (int) (screenWidth * widthRatio) - (int) ((1.0f / widthRatio - 1.0f) * DetailDimens.ITEM_PADDING_RIGHT);
            } catch (Exception ignored) {
            }
        }
        // Missing or unusable ratio falls back to the default square size
        if (videoWidth <= 0) {
            videoWidth = imageSize;
        }

        ViewGroup.LayoutParams rootPm = rootView.getLayoutParams();
        if (rootPm == null) {
            rootPm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootPm.width = videoWidth;
        // The image is forced square at videoWidth, so title and tags placed below it move with
        // that width.
        ViewGroup.LayoutParams pm = mainView.getLayoutParams();
        if (pm == null) {
            pm = new ViewGroup.LayoutParams(videoWidth, videoWidth);
        }
        pm.width = videoWidth;
        pm.height = videoWidth;
        mainView.setLayoutParams(pm);
        // Integer arithmetic truncates before ceil; a width of 369 gives a badge 40 high.
        int badgeHeight = (int) Math.ceil(videoWidth * 40 / 369);
        ViewGroup.LayoutParams badgePm = badgeView.getLayoutParams();
        if (badgePm == null) {
            badgePm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, badgeHeight);
        }
        badgePm.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        badgePm.height = badgeHeight;
        if (badgePm instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams wrapPm = (ViewGroup.MarginLayoutParams) badgePm;
            // Puts the badge so a quarter of it hangs below the image: width 369 and height 40
            // give a top margin of 369 - 30 = 339.
            wrapPm.topMargin = videoWidth - (int) Math.ceil(badgeHeight * 3 / 4);
            wrapPm.leftMargin = DisplayUtils3.dp2px(12);
        }
        badgeView.setLayoutParams(badgePm);
        loadBadge(badgeView, dataModel);
        ViewGroup.LayoutParams titlePm = titleView.getLayoutParams();
        if (titlePm == null) {
            titlePm = new ViewGroup.LayoutParams(videoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Overrides the MATCH_PARENT width that bindData set, so the title wraps at the image's
        // width.
        titlePm.width = videoWidth;
        titleView.setLayoutParams(titlePm);
        // The root width is applied last, after all children have their sizes.
        rootView.setLayoutParams(rootPm);
    }

    private void loadBadge(DetailImageView badgeView, DescViewModel dataModel) {
        String badgeUrl = dataModel.badgeUrl;
        if (TextUtils.isEmpty(badgeUrl)) {
            badgeView.setVisibility(View.GONE);
        } else {
            ImageOptions options = new ImageOptions.ImageOptionsBuilder().setCircle(true).build();
            ImageLoader3.getInstance().loadImage(badgeUrl, badgeView,
                    options);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void setTags(ArrayList<DescTagItem> tags) {
        // Clears tags left from an earlier bind, since the holder's views are reused.
        tagsContainer.removeAllViews();
        if (tags != null && tags.size() > 0) {
            // Only the first item is ever shown, even when the list holds several.
            View tagView = createTagView(tags.get(0));
            if (tagView != null) {
                tagsContainer.addView(tagView);
            }
        } else if (!TextUtils.isEmpty(tagsText)) {
            // Fallback path: each non-empty comma-separated piece becomes a tag item with zero
            // sizes; when the given list is empty but not null, these items are added to that same
            // list.
            String[] tagImages = tagsText.split(",");
            if (tags == null) {
                tags = new ArrayList<>();
            }
            for (String tagImage : tagImages) {
                DescTagItem tag = createTag(tagImage);
                if (tag != null) {
                    tags.add(tag);
                }
            }
            View tagView = tags.isEmpty() ? null : createTagView(tags.get(0));
            if (tagView != null) {
                tagsContainer.addView(tagView);
            }
        }
        int childCount = tagsContainer.getChildCount();
        if (childCount > 0) {
            // With a tag row the title gets one line; without one it gets two, using the freed
            // space.
            titleView.setLines(1);
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            titleView.setLines(2);
            titleView.setMaxLines(2);
            tagsContainer.setVisibility(View.GONE);
        }
    }

    private DescTagItem createTag(String tagImage) {
        if (TextUtils.isEmpty(tagImage)) {
            return null;
        }
        // Both size values are left at zero; createTagView sizes the tag itself at 12dp high with
        // wrapping width.
        return new DescTagItem(tagImage, 0,
                0);
    }

    public View createTagView(DescTagItem tag) {
        if (tag == null) {
            return null;
        }
        String imageUrl = tag.imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils3.dp2px(12));

        // Right margin of 3 density units keeps neighbouring tags apart if more than one is ever
        // added.
        pm.rightMargin = (int) (DisplayUtils3.density * 3);
        DetailImageView tagView = new DetailImageView(context);
        tagView.setLayoutParams(pm);
        ImageOptions options = new ImageOptions.ImageOptionsBuilder().setCircle(true).build();
        ImageLoader3.getInstance().loadImage(imageUrl, tagView,
                options);
        return tagView;
    }

    public View getView(DescViewModel dataModel) {
        return rootView;
    }

    public void bindData(DescViewModel dataModel) {
        String imageUrl = dataModel.imageUrl;
        String price = dataModel.price;
        String title = dataModel.title;
        String desc = dataModel.desc;
        jumpUrl = dataModel.jumpUrl;
        actionUrl = dataModel.actionUrl;
        tagsText = dataModel.tagsText;
        // The root is clickable only when at least one target URL is present.
        if (TextUtils.isEmpty(jumpUrl) && TextUtils.isEmpty(actionUrl)) {
            rootView.setClickable(false);
        } else {
            rootView.setClickable(true);
        }

        String videoUrl = imageUrl;
        boolean tryPlayer = false;
        try {
            // Any exception from the video setup is swallowed, so the item still shows as a plain
            // image.
            tryPlayer = tryPlayVideo(dataModel);
        } catch (Exception ignored) {
        }
        if (tryPlayer) {
            // When video is set up, the cover picture is loaded in place of the item image, so the
            // still frame matches the video.
            videoUrl = dataModel.videoCoverUrl;
        }
        image.setVisibility(View.VISIBLE);
        View mainView = image;
        ImageOptions options = new ImageOptions.Builder()
                .placeholderRes(R.drawable.img_default)
                .errorRes(R.drawable.img_default)
                .successScaleType(image.getScaleType())
                .errorScaleType(image.getScaleType())
                .build();
        loadImage(image, videoUrl,
                new ImageSize(imageSize, imageSize), null,
                options);
        // New RelativeLayout params are built on every bind to put the title 10dp below the image;
        // layoutViews later fixes its width.
        RelativeLayout.LayoutParams titlePm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlePm.setMargins(0, DisplayUtils3.dp2px(10), 0, 0);
        titlePm.addRule(RelativeLayout.BELOW, mainView.getId());
        titleView.setLayoutParams(titlePm);

        RelativeLayout.LayoutParams tagsPm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning both left and right to the image makes the tag row exactly as wide as the
        // image.
        tagsPm.addRule(RelativeLayout.ALIGN_RIGHT, mainView.getId());
        tagsPm.addRule(RelativeLayout.ALIGN_LEFT, mainView.getId());
        tagsPm.addRule(RelativeLayout.BELOW, titleView.getId());
        tagsContainer.setLayoutParams(tagsPm);
        if (!TextUtils.isEmpty(price)) {
            // The two-character prefix "¥ " is why the spans below start at index 2 and dotIndex
            // counts from the prefixed string.
            price = "¥ " + price;
            int dotIndex = price.indexOf(".");
            if (dotIndex > 0) {
                String microPrice = price.substring(dotIndex + 1);
                try {
                    // "12.00" becomes "¥ 12" with dotIndex -1; "12.50" is kept with dotIndex 4. A
                    // fraction that isn't a number, such as "5a", throws and the price is kept as
                    // given.
                    if (!TextUtils.isEmpty(microPrice) && Integer.parseInt(microPrice) <= 0) {
                        // 价格为.0，隐藏小数点
                        price = price.substring(0, dotIndex);
                        dotIndex = -1;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            SpannableString priceString = new SpannableString(price);

            priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize, false), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dotIndex > 0) {
                // For "¥ 12.50" this gives small 0 to 2, large 2 to 4 and small 4 to 7, so the
                // decimal part reads smaller than the whole units.
                priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils3.largeTextSize, false), 2, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize, false), dotIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                priceString.setSpan(new AbsoluteSizeSpan(DisplayUtils3.largeTextSize, false), 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(priceString);
        }
        // Empty title, description or price leave the view's earlier text in place, not blank.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        // setTags must run before layoutViews, and both after the title params above, since each
        // replaces the title layout that came before.
        setTags(dataModel.tags);
        layoutViews(dataModel);
    }

    public boolean isInvalid(DescViewModel dataModel) {
        // Only null fields count as missing; empty strings pass this check.
        return dataModel.imageUrl == null || dataModel.price == null ||dataModel.title == null;
    }

    @Override
    public void onVisibilityChanged(boolean tabVisible, boolean userVisibleHint) {
        if (videoPlayer != null) {
            // Pauses a player in state 1 on any visibility change, whatever the two flags say.
            if (videoPlayer.getVideoState() == 1) {
                videoPlayer.pauseVideo();
            }
        }
    }

    @Override
    public void onResume() {
        if (started) {
            if (videoPlayer != null) {
                // Resumes only a video this holder started that is now in state 2.
                if (videoPlayer.getVideoState() == 2) {
                    videoPlayer.playVideo();
                }
            }
        }
    }

    private boolean isVideoEnabled() {
        return DetailConfig.videoEnabled;
    }

    private boolean tryPlayVideo(final DescViewModel viewModel) {
        // Needs both the global video flag and a non-empty video URL; this only registers the
        // callback, and playback waits until the model calls startVideo.
        if (isVideoEnabled() && !TextUtils.isEmpty(viewModel.videoUrl)) {
            viewModel.setVideoCallback(new DescViewModel.VideoCallback() {
                @Override
                public void startVideo() {
                    VideoDescHolder2.startVideoOf(VideoDescHolder2.this);
                }

                @Override
                public void stopVideo() {
                    VideoDescHolder2.stopVideoOf(VideoDescHolder2.this);
                }

                @Override
                public int getImageSize() {
                    // Gives the model the square side the player is sized to.
                    return VideoDescHolder2.getImageSize(VideoDescHolder2.this);
                }
            });
            return true;
        }
        return false;
    }

    private void initVideo(DescViewModel viewModel) {
        if (videoPlayer == null) {
            // The container is shown only when a player is first built; showImage hides it again
            // on stop.
            videoContainer.setVisibility(View.VISIBLE);
            AvPlayerConfig.Builder builder = new AvPlayerConfig.Builder(context);
            builder.setBizCode("DETAIL");
            builder.setMute(true);
            builder.setShowControls(false);
            builder.setHeight(imageSize);
            builder.setWidth(imageSize);
            builder.setVideoUrl(viewModel.videoUrl);
            builder.setVideoId(viewModel.videoId);
            builder.setVideoSource("TBVideo");
            builder.setLoop(true);
            builder.setShowMuteIcon(true);
            if (!TextUtils.isEmpty(viewModel.videoCoverUrl)) {
                builder.setNeedFrontCover(true);
                FrontCoverData tBLiveBuilder = new FrontCoverData();
                // The front cover shows the cover picture while the video loads.
                tBLiveBuilder.setFrontCoverBean(new DWFrontCoverBean(0L, null, viewModel.videoCoverUrl));
                builder.setFrontCoverData(tBLiveBuilder);
            }
            // The order is build, init, set the listener, then prepare, so onVideoStart reaches
            // this holder once playback starts.
            videoPlayer = builder.build();
            videoPlayer.init();
            videoPlayer.setVideoLifecycleListener(this);
            videoPlayer.prepare();
            videoPlayer.setHideControls(true);
            // Taps on the video are passed on as a click of the root view; returning true marks
            // the tap as handled.
            videoPlayer.setHook(new VideoHook() {
                @Override
                public boolean hook() {
                    if (rootView != null) {
                        rootView.performClick();
                    }
                    return true;
                }
            });
        }
        attachVideoView();
    }

    private void attachVideoView() {
        if (videoPlayer != null) {
            View videoView = videoPlayer.getView();
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoContainer.addView(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            videoPlayer.setFrame(imageSize, imageSize);
        }
    }

    public static void startVideoOf(VideoDescHolder2 holder) {
        holder.startVideo();
    }

    private void startVideo() {
        if (videoPlayer == null) {
            // The player is built from the holder's GlContext, cast to DescViewModel, so this
            // throws if that object is any other type.
            initVideo((DescViewModel) GlContext);
        }
        if (videoPlayer != null && !started) {
            started = true;
            videoPlayer.start();
        }
    }

    public static void stopVideoOf(VideoDescHolder2 holder) {
        holder.stopVideo();
    }

    private void stopVideo() {
        if (videoPlayer != null) {
            // The image is shown again before the player is destroyed, so the slot is not left
            // empty.
            showImage();
            started = false;
            videoPlayer.destroy();
            // The listener is cleared so a player being torn down cannot call back into this
            // holder.
            videoPlayer.setVideoLifecycleListener((VideoLifecycleListener) null);
            videoPlayer = null;
        }
    }

    private void hideImage() {
        if (image != null && image.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the image's space, so the title laid out below it
            // stays in place under the video.
            image.setVisibility(View.INVISIBLE);
        }
    }

    private void showImage() {
        if (videoContainer != null) {
            videoContainer.setVisibility(View.INVISIBLE);
        }
        // Only an image hidden by hideImage is restored.
        if (image != null && image.getVisibility() == View.INVISIBLE) {
            image.setVisibility(View.VISIBLE);
        }
    }

    public static int getImageSize(VideoDescHolder2 holder) {
        return holder.imageSize;
    }

    public static RelativeLayout getRootView(VideoDescHolder2 holder) {
        return holder.rootView;
    }

    /**
     * The lifecycle callbacks below do nothing except onVideoStart, which hides the still image
     * once frames play.
     */
    @Override
    public void onVideoClose() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(Object arg0, int arg1, int arg2) {
    }

    @Override
    public void onVideoFullScreen() {
    }

    @Override
    public void onVideoInfo(Object arg0, int arg1, int arg2) {
    }

    @Override
    public void onVideoNormalScreen() {
    }

    @Override
    public void onVideoPause(boolean arg0) {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoPrepared(Object arg0) {
    }

    @Override
    public void onVideoProgressChanged(int arg0, int arg1, int arg2) {
    }

    @Override
    public void onVideoSeekTo(int arg0) {
    }

    @Override
    public void onVideoStart() {
        hideImage();
    }

    /**
     * @see BaseDescHolder#bindData(MainViewModel2)
     */
    @Override
    public void refresh(MainViewModel2 mainViewModel) {
        // Each adapter method below casts its argument to DescViewModel, so passing any other
        // model type throws ClassCastException.
        bindData((DescViewModel) mainViewModel);
    }

    /**
     * @see BaseDescHolder#bindData(DescModel)
     */
    @Override
    public void bindContent(DescModel descModel) {
        bindData((DescViewModel) descModel);
    }

    /**
     * @see BaseDescHolder#isInvalid(DescModel)
     */
    @Override
    public boolean isDataMissing(DescModel descModel) {
        return isInvalid((DescViewModel) descModel);
    }

    /**
     * @see BaseDescHolder#getView(DescModel)
     */
    @Override
    public View getContentView(DescModel descModel) {
        return getView((DescViewModel) descModel);
    }
}
