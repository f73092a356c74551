/*
 * Shows one house scene as a masked image. If the scene has a program, its first program's cover
 * is shown; otherwise an animated placeholder is chosen by room type. newInstance stores the scene
 * in the arguments Bundle and onCreate reads it back. onCreateView finds the two image views and
 * gives each a SceneMaskFeature, and onViewCreated picks which view is visible and what a tap
 * opens. onSupportVisible and onSupportInvisible react to the fragment showing or hiding: they
 * call b() or d() on the kept animated drawable, and on show they report the scene to tracking.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.TPHMyHouseSceneType;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

public class TPHMyHouseSceneFragment extends SupportFragment {
    /**
     * When a patch object is installed in this static field, each method passes its call to it and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * newInstance writes and onCreate reads the scene under this key, so both must use the same
     * string.
     */
    private static final String KEY_MY_HOUSE_SCENE = "__KEY_MY_HOUSE_SCENE";

    /**
     * Null when the fragment was built without arguments or with a null scene; onViewCreated and
     * onSupportVisible then skip their scene work.
     */
    private TPHMyHouse.Scene scene;

    /**
     * Set in onCreateView. When a scene is present, onViewCreated makes exactly one of this view
     * and ivEmpty visible.
     */
    private com.taobao.homeai.view.widgets.TPImageView ivProgram;

    private com.taobao.uikit.extend.feature.view.TUrlImageView ivEmpty;

    /**
     * Set only by the image success listener, and only when the placeholder that loaded is
     * animated. It stays null on the program-cover path, so the visibility callbacks do nothing
     * with it there.
     */
    private AnimatedImageDrawable animatedDrawable;


    public static TPHMyHouseSceneFragment newInstance(TPHMyHouse.Scene scene) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMyHouseSceneFragment) ipChange.ipc$dispatch("newInstance.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse$Scene;)Lcom/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseSceneFragment;", new Object[]{scene});
        }
        TPHMyHouseSceneFragment sceneFragment = new TPHMyHouseSceneFragment();
        Bundle args = new Bundle();
        // Putting the scene in the arguments Bundle requires Scene to be Serializable, and it lets
        // onCreate get the scene back when the fragment is recreated.
        args.putSerializable(KEY_MY_HOUSE_SCENE, scene);
        sceneFragment.setArguments(args);
        return sceneFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the plain constructor instead of
        // newInstance.
        if (null != getArguments()) {
            this.scene = (TPHMyHouse.Scene) getArguments().getSerializable(KEY_MY_HOUSE_SCENE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View contentView = inflater.inflate(R.layout.tphome_layout_scene_program, container, false);
        this.ivProgram = contentView.findViewById(R.id.iv_my_house_scene_program_overview);
        this.ivEmpty = contentView.findViewById(R.id.iv_my_house_scene_program_empty);
        // Each view gets its own feature instance because a feature keeps its own mask drawable
        // and its bounds.
        this.ivProgram.addFeature(new SceneMaskFeature(getContext()));
        this.ivEmpty.addFeature(new SceneMaskFeature(getContext()));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // With no scene, neither view's visibility is touched, so both keep what the layout file
        // gives them.
        if (null != this.scene) {
            if (this.scene.hasProgram()) {
                // Only the first program is shown. get(0) needs a non-empty list, which
                // hasProgram() is taken to guarantee.
                final TPHMyHouse.RoomProgram program = (TPHMyHouse.RoomProgram) this.scene.getProgramList().get(0);
                this.ivProgram.setVisibility(View.VISIBLE);
                this.ivProgram.setImageUrl(program.getCoverUrl());
                // program is final so the listener can capture it; a tap opens that program's
                // click URL through Nav.
                this.ivProgram.setOnClickListener(new View.OnClickListener() {
                    public transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        } else {
                            Nav.from(getContext()).toUri(program.getClickUrl());
                        }
                    }
                });
                // Resets the hidden placeholder view so that nothing set on it earlier stays: its
                // image is dropped and it stops reacting to taps.
                this.ivEmpty.setVisibility(View.GONE);
                this.ivEmpty.setImageDrawable(null);
                this.ivEmpty.setOnClickListener(null);
            } else {
                this.ivProgram.setVisibility(View.GONE);
                this.ivProgram.setImageDrawable(null);
                this.ivProgram.setOnClickListener(null);
                this.ivEmpty.setVisibility(View.VISIBLE);
                // A tap on the placeholder opens the scene's own click URL, not a program's.
                this.ivEmpty.setOnClickListener(new View.OnClickListener() {
                    public transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        } else {
                            Nav.from(getContext()).toUri(scene.getClickUrl());
                        }
                    }
                });

                // Picks a remote GIF address by room type: bedroom and living room each have their
                // own, and every other type shares a default.
                TPHMyHouseSceneType sceneType = TPHMyHouseSceneType.getSceneType(scene);
                String resImgUrl;
                switch (sceneType) {
                    case BedRoom:
                        resImgUrl = "https://gw.alicdn.com/imgextra/i2/O1CN016EkDJk1FIYQ7CfrrL_!!6000000000464-1-tps-1000-1156.gif";
                        break;
                    case LivingRoom:
                        resImgUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01tpVSHi27Y77wx6z24_!!6000000007808-1-tps-1000-1156.gif";
                        break;
                    default:
                        resImgUrl = "https://gw.alicdn.com/tfs/TB1PnxA4QL0gK0jSZFAXXcA9pXa-465-533.gif";
                }

                this.ivEmpty.setSkipAutoSize(true);
                // The listener is registered before setImageUrl so that the load started there
                // reports back to it.
                this.ivEmpty.succListener(new ImageEventListener<ImageSuccessEvent>() {
                    public transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(ImageSuccessEvent event) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            return ((Boolean) ipChange2.ipc$dispatch("onHappen.(Ltb/egj;)Z", new Object[]{this, event})).booleanValue();
                        }
                        // All the work happens in a(), so a patch can replace either method on its
                        // own.
                        return a(event);
                    }

                    // Keeps the loaded animation and pauses it while the fragment is not visible.
                    public boolean a(ImageSuccessEvent drawableSuccEvent) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            return ((Boolean) ipChange2.ipc$dispatch("a.(Ltb/egm;)Z", new Object[]{this, drawableSuccEvent})).booleanValue();
                        }
                        // Only an animated result is kept; a still image leaves animatedDrawable
                        // as it was.
                        BitmapDrawable drawable = drawableSuccEvent.getDrawable();
                        if (drawable instanceof AnimatedImageDrawable) {
                            animatedDrawable = (AnimatedImageDrawable) drawable;
                            // The load can finish while the fragment is hidden, after
                            // onSupportInvisible has already run with no drawable to act on.
                            // Calling d() here gives the late drawable the same treatment that
                            // onSupportInvisible would have given it.
                            if (!isSupportVisible()) {
                                animatedDrawable.d();
                            }
                        }
                        // Returns true for every success event, whether or not the drawable was
                        // animated.
                        return true;
                    }
                });
                // The same mask resource is shown while the image loads and again if the load
                // fails, so the view never stays blank.
                this.ivEmpty.setPlaceHoldImageResId(R.drawable.tphome_myhouse_hexagon_bg_mask);
                this.ivEmpty.setErrorImageResId(R.drawable.tphome_myhouse_hexagon_bg_mask);
                this.ivEmpty.setImageUrl(resImgUrl);
            }
        }
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        if (null != animatedDrawable) {
            // Counterpart of the d() call in onSupportInvisible. The drawable is null until an
            // animated placeholder has loaded, hence the check.
            animatedDrawable.b();
        }
        if (null != this.scene) {
            // Tracking runs each time the fragment becomes visible, so a scene shown several times
            // is reported each time.
            MyHouseTrackUtils.trackSceneShown(this.scene);
        }
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        if (null != animatedDrawable) {
            animatedDrawable.d();
        }
    }

    // Super-call entry point for hot patches, selected by the hash of the method key.
    public static Object ipc$super(TPHMyHouseSceneFragment fragment, String methodKey, Object... args)
            throws InstantReloadException {
        // Each known hash maps to one super$ helper, which runs the parent's version of that
        // method. Any other key throws InstantReloadException carrying the key and its hash.
        switch (methodKey.hashCode()) {
            case -1542694236:
                fragment.super$onSupportInvisible();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            case 1860817453:
                fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                return null;
            case 1950489833:
                fragment.super$onSupportVisible();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()),
                        "com/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseSceneFragment"));
        }
    }

    /**
     * Draws a mask drawable over its host view. afterOnLayout sizes the mask to the view, and
     * afterDraw paints it after the view's own drawing so that it sits on top. The other callbacks
     * only forward to a patch when one is installed and otherwise do nothing.
     */
    public static class SceneMaskFeature extends AbsFeature<View> implements CanvasCallback, LayoutCallback {
        public static transient volatile IpChange $ipChange;

        private Drawable maskDrawable;

        public SceneMaskFeature(Context context) {
            // Each feature loads its own drawable, so setting bounds for one view does not resize
            // another view's mask.
            maskDrawable = ContextCompat.getDrawable(context, R.drawable.tphome_my_house_scene_mask);
        }


        @Override
        public void afterDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("afterDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            } else {
                // The mask draws within the bounds set in afterOnLayout. Before the first layout
                // those bounds are the drawable's empty default, so nothing shows.
                maskDrawable.draw(canvas);
            }
        }

        @Override
        public void beforeDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("beforeDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void afterOnDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("afterOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void beforeOnDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("beforeOnDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void afterDispatchDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("afterDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void beforeDispatchDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("beforeDispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }

        @Override
        public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("afterOnLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            } else {
                // Bounds are relative to the view's own origin, so left and top are subtracted.
                // For example, a view laid out from x 40 to 400 and y 100 to 515 gets a 360 by 415
                // mask at 0,0.
                this.maskDrawable.setBounds(0, 0, right - left, bottom - top);
            }
        }

        @Override
        public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("beforeOnLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            }
        }

        @Override
        public void constructor(Context context, AttributeSet attrs, int defStyle) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("constructor.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyle)});
            }
        }

        // Super-call entry point for hot patches; this class has no patchable super calls.
        public static Object ipc$super(SceneMaskFeature feature, String methodKey, Object... args) throws InstantReloadException {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()),
                    "com/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseSceneFragment$SceneMaskFeature"));
        }
    }

    /**
     * These private helpers let the static ipc$super reach the parent implementations, which a
     * static method cannot call with super.
     */
    private void super$onSupportInvisible() {
        super.onSupportInvisible();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void super$onSupportVisible() {
        super.onSupportVisible();
    }
}
