/*
 * Shows a video in a frame over a cover image, both sized to the screen width. getView keeps the
 * model, inflates the frame, and sizes and loads the cover image. Then initPlayer builds a player
 * from the model, and attachPlayerView puts the player's view in the frame at the same size. The
 * model field must be set before those two calls, and initPlayer must run before attachPlayerView
 * because the latter reads the player it creates. onPause and onDestroy pass lifecycle calls to
 * the player, and the nested listener drops the player when it reports an error.
 */
package app.support;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.model.viewmodel.main.VideoViewModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 视频展示组件
 */
public class VideoDescHolder extends BaseDescHolder {
    /**
     * Not final, so getTag returns whatever value it holds; it serves as the log tag for the error
     * message.
     */
    private static String TAG = "eyc";
    private com.taobao.avplayer.bc player;
    private FrameLayout container;
    private TUrlImageView imageView;
    /**
     * Set by getView and read by initPlayer, buildPlayerParams and attachPlayerView, which take no
     * model parameter.
     */
    private VideoViewModel model;

    public static String getTag() {
        return TAG;
    }

    public VideoDescHolder(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isDataMissing(DescModel desc) {
        VideoViewModel model = (VideoViewModel) desc;
        return accepts(model);
    }

    @Override
    public View getContentView(DescModel desc) {
        VideoViewModel model = (VideoViewModel) desc;
        return getView(model);
    }

    @Override
    public void bindContent(DescModel desc) {
    }

    @Override
    public void refresh(MainViewModel2 viewModel) {
    }

    public View getView(VideoViewModel model) {
        // A null model returns null without touching the player or the container from an earlier
        // call.
        if (model == null) {
            return null;
        }
        this.model = model;
        // Each call inflates a new frame and reassigns the field; the old frame is not cleared
        // here.
        container = (FrameLayout) View.inflate(context, 2131494460, null);

        // Height is model.height over GlContext's width, times screen width. For example, a ratio
        // of 0.5 on a 1080 px wide screen gives 540 px. The same formula appears in initPlayer and
        // attachPlayerView and must stay in step so the image and player sizes match.
        int imageHeightZoom = (int) (model.height / ((VideoViewModel) GlContext).width * DisplayUtils3.screenWidth);

        imageView = (TUrlImageView) container.findViewById(2131362940);
        imageView.setPlaceHoldImageResId(2131231675);
        imageView.setSkipAutoSize(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Changes the layout params that came with the inflated layout, so the image takes the
        // full screen width and the scaled height.
        imageView.getLayoutParams().height = imageHeightZoom;
        imageView.getLayoutParams().width = DisplayUtils3.screenWidth;
        imageView.setImageUrl(model.imageUrl);
        initPlayer();
        attachPlayerView();
        player.c();
        return container;
    }

    public boolean accepts(VideoViewModel model) {
        return false;
    }

    private void initPlayer() {
        // A player from an earlier getView gets its e and f calls before the new one replaces it,
        // the same pair that onDestroy uses.
        if (player != null) {
            player.e();
            player.f();
        }
        com.taobao.avplayer.bc.a_2 playerBuilder = new com.taobao.avplayer.bc.a_2(context);
        playerBuilder.c(model.videoId);
        playerBuilder.a(model.videoUrl);
        playerBuilder.b(model.imageUrl);
        playerBuilder.c(true);
        playerBuilder.d("DETAIL");
        playerBuilder.d(true);

        playerBuilder.a(buildPlayerParams());
        playerBuilder.b(true);

        int imageHeightZoom = (int) (model.height / ((VideoViewModel) GlContext).width * DisplayUtils3.screenWidth);
        int width = DisplayUtils3.screenWidth;

        playerBuilder.a(width);
        playerBuilder.b(imageHeightZoom);
        playerBuilder.a(true);

        // The builder produces the player, and the listener is set on it before its a call.
        player = playerBuilder.a();

        player.a(new PlayerListener());
        player.a();
    }

    private HashMap<String, String> buildPlayerParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Null extras give an empty map.
        if (model.extras != null) {
            Set<String> keys = model.extras.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object o = model.extras.get(key);
                // Only String values are copied, so extras mapping k1 to some text and k2 to a
                // number give a map holding k1 alone.
                if (o instanceof String) {
                    String value = o.toString();
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    private void attachPlayerView() {
        View view = player.b();
        // An Android view can have only one parent, so the player view is detached from any
        // earlier frame first; otherwise addView would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        int height = (int) (model.height / ((VideoViewModel) GlContext).width * DisplayUtils3.screenWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils3.screenWidth, height);
        // Added after the cover image, so the FrameLayout draws it on top of the image.
        container.addView(view, params);
    }

    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
            // The field is nulled, so a second call does nothing.
            container = null;
        }
    }

    @Override
    public void onPause() {
        if(player != null){
            player.d();
        }
    }

    @Override
    public void onDestroy() {
        // Runs only when a player and its view exist; the player's view is removed from the frame
        // between its e and f calls.
        if(player != null && player.b() != null) {
            player.e();
            container.removeView(player.b());
            player.f();
        }
        // clearContainer runs even when there is no player, emptying the frame and dropping it.
        clearContainer();
    }

    /**
     * Every callback except the error one just calls getTag and discards the result.
     */
    public class PlayerListener implements com.taobao.avplayer.aq {

        /**
         * The private constructor still lets the outer class create the listener, as initPlayer
         * does.
         */
        private PlayerListener() {
        }

        @Override
        public void a() {
            getTag();
        }

        @Override
        public void b() {
            getTag();
        }

        @Override
        public void c() {
            getTag();
        }

        @Override
        public void a(Object o, int i, int i1) {
            // On error the player view is removed from the frame and, after its f call, the field
            // is nulled, so onPause and onDestroy skip the player afterwards.
            Log.e(getTag(), "video error");
            if (player != null && player.b() != null) {
                container.removeView(player.b());
                player.f();
                player = null;
            }
        }

        @Override
        public void d() {
            getTag();
        }

    }
}
