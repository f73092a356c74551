/*
 * Static Android helpers for null checks, clamping, status bar and margin sizes, dp conversion,
 * day counts, deferring work to the next layout pass, and drawing a scaled snapshot of the views
 * lying beneath a given popup layer. Several methods build on one another: getActivity uses
 * findActivity and checkNotNull, clampUnit uses clampFloat, tryCaptureBitmap wraps
 * captureLayerBitmap, and postAfterLayout delegates to runAfterLayout. Every method first reads
 * the shared static $ipChange, and when it is set the call is forwarded to it and its result is
 * returned in place of the local body.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.pop.FrameLayer;
import com.taobao.homeai.pop.dialog.ContainerLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommonUtils2 {
    /**
     * When non-null, every method of the class hands its arguments to ipc$dispatch under a
     * per-method key string and returns that result, skipping its own body; while it stays null
     * each method runs the code below its guard.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 检查引用非空，若为空，则抛出 {@link NullPointerException}.
     *
     * @param reference 引用
     * @param errMsg    为空时抛出的异常信息
     * @param <T>       引用类型
     * @return 引用本身（非空）
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, String errMsg) {
        // Returns the same reference it was given, so a caller can check and assign in one
        // expression; getActivity calls this overload only for its throwing effect and ignores the
        // return value.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;",
                    new Object[]{reference, errMsg});
        }
        if (reference == null) {
            throw new NullPointerException(errMsg);
        }
        return reference;
    }

    /**
     * 检查引用非空，若为空，则抛出{@link NullPointerException}.
     *
     * @param reference 引用
     * @param <T>       引用类型
     * @return 引用本身（非空）
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        // Unlike the two-argument overload, the exception thrown here carries no message.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{reference});
        }
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 限定在[0, 1]之间
     */
    public static float clampUnit(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(F)F", new Object[]{new Float(value)})).floatValue();
        }
        // Delegates to clampFloat with bounds 0 and 1, so 1.5 becomes 1 and -0.2 becomes 0; NaN
        // passes through unchanged because both comparisons there are false for it.
        return clampFloat(value, 0, 1);
    }

    /**
     * 通过{@code dimen.status_bar_height}获取状态栏高度.
     *
     * @param ctx Context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(@NonNull Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/content/Context;)I", new Object[]{ctx})).intValue();
        }
        // getIdentifier returns 0 when the platform defines no such dimension, so the result falls
        // back to 0 instead of failing; a found value is already in pixels for the current
        // density.
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * 从Context（或其直接包装的baseContext）中获取Activity.<br/>
     * 若找不到，则抛出{@link NullPointerException}.
     *
     * @param ctx Context
     * @return 找到的Activity
     * @throws NullPointerException 找不到Activity
     */
    @NonNull
    public static Activity getActivity(@NonNull Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("b.(Landroid/content/Context;)Landroid/app/Activity;", new Object[]{ctx});
        }
        // A null result from findActivity becomes a NullPointerException carrying the message
        // below, so this method never returns null.
        Activity activity = findActivity(ctx);
        checkNotNull(activity, "无法从Context获取Activity，请确保传入的不是ApplicationContext或Service等");
        return activity;
    }

    /**
     * 从Context（或其直接包装的baseContext）中获取Activity.<br/>
     * 若找不到，则返回null.
     *
     * @param ctx Context
     * @return 找到的Activity，可能为null
     */
    @Nullable
    public static Activity findActivity(@NonNull Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("c.(Landroid/content/Context;)Landroid/app/Activity;", new Object[]{ctx});
        }
        // The Activity check must come first because an Activity is itself a ContextWrapper. Only
        // one level of wrapping is removed: a wrapper around another wrapper around an Activity
        // yields null, as do application and service contexts.
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) ctx).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    /**
     * Turns any Throwable from captureLayerBitmap into null, including the
     * IllegalArgumentException that Bitmap.createBitmap throws for a zero size: an imageView 3 px
     * wide with depthScale 4 gives a width of (int) 0.75 = 0. Allocation failures are swallowed
     * the same way.
     */
    @Nullable
    public static Bitmap tryCaptureBitmap(@NonNull FrameLayout topView, @NonNull ImageView imageView, @FloatRange(from = 1) float depthScale,
                                          @NonNull FrameLayer.LevelLayout excludeLevelView, @NonNull ContainerLayout excludeView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("a.(Landroid/widget/FrameLayout;Landroid/widget/ImageView;FLcom/taobao/homeai/pop/FrameLayer$LevelLayout;Lcom/taobao/homeai/pop/dialog/ContainerLayout;)Landroid/graphics/Bitmap;", new Object[]{topView, imageView, new Float(depthScale), excludeLevelView, excludeView});
        }
        try {
            return captureLayerBitmap(topView, imageView, depthScale, excludeLevelView, excludeView);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 将{@code topView}中位于{@code imageView}区域的内容按{@code depthScale}缩小绘制到一个新的{@link Bitmap}上.
     * <pre>
     * 结构如下：
     *                     FrameLayout
     *                    /     |      \
     *             LayerLayout  Layer  Layout
     *             /   |   \
     *         Level  ...  Level
     *        /     \
     * TextView   ImageView
     * </pre>
     *
     * 依次绘制{@code topView}的背景和子View，直到第一个{@link FrameLayer.LayerLayout}；
     * 在其中依次绘制{@link FrameLayer.LevelLayout}，直到{@code excludeLevelView}，
     * 在{@code excludeLevelView}内只绘制{@code excludeView}之前的子View.
     *
     * @param topView          容器View
     * @param imageView        截屏目标View
     * @param depthScale       缩放比例
     * @param excludeLevelView 排除掉的{@link FrameLayer.LevelLayout}
     * @param excludeView      排除掉的View
     * @return 绘制得到的Bitmap
     */
    @NonNull
    public static Bitmap captureLayerBitmap(@NonNull FrameLayout topView, @NonNull ImageView imageView, @FloatRange(from = 1) float depthScale,
                                            @NonNull FrameLayer.LevelLayout excludeLevelView, @NonNull ContainerLayout excludeView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("b.(Landroid/widget/FrameLayout;Landroid/widget/ImageView;FLcom/taobao/homeai/pop/FrameLayer$LevelLayout;Lcom/taobao/homeai/pop/dialog/ContainerLayout;)Landroid/graphics/Bitmap;", new Object[]{topView, imageView, new Float(depthScale), excludeLevelView, excludeView});
        }
        // The bitmap is the imageView's size divided by depthScale and truncated: a 1080 x 1920
        // view at depthScale 4 gives a 270 x 480 ARGB_8888 bitmap, four bytes per pixel.
        int width = (int) (imageView.getWidth() / depthScale);
        int height = (int) (imageView.getHeight() / depthScale);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.save();

        // The offset comes from screen positions, so it stays correct even when imageView is
        // nested several levels below topView.
        int[] topViewXY = new int[2];
        topView.getLocationOnScreen(topViewXY);

        int[] portraitXY = new int[2];
        imageView.getLocationOnScreen(portraitXY);

        int dX = portraitXY[0] - topViewXY[0];
        int dY = portraitXY[1] - topViewXY[1];

        // Scale is applied before translate, so the translation is in unscaled view pixels and a
        // topView point p lands at (p - d) / depthScale. With topView at screen (0, 200),
        // imageView at (100, 300) and depthScale 4, d is (100, 100) and the imageView's corner
        // maps to bitmap (0, 0).
        canvas.scale(1f / depthScale, 1f / depthScale);
        canvas.translate(-dX, -dY);

        // The background is painted first and children follow in index order, so later children
        // cover earlier ones as they do on screen.
        if (topView.getBackground() != null) {
            topView.getBackground().draw(canvas);
        }
        for (int i = 0; i < topView.getChildCount(); i++) {
            View viewFeature = topView.getChildAt(i);
            // Children before the first LayerLayout are drawn whole; the break closing this branch
            // means nothing after that LayerLayout in topView is ever drawn.
            if (viewFeature instanceof FrameLayer.LayerLayout) {
                FrameLayer.LayerLayout layerParent = (FrameLayer.LayerLayout) viewFeature;
                for (int j = 0; j < layerParent.getChildCount(); j++) {
                    View levelChild = layerParent.getChildAt(j);
                    // Levels are drawn in order until excludeLevelView is reached; the first child
                    // that is not a LevelLayout also ends the walk, leaving every later level
                    // undrawn.
                    if (levelChild instanceof FrameLayer.LevelLayout) {
                        FrameLayer.LevelLayout levelParent = (FrameLayer.LevelLayout) levelChild;
                        // Inside the excluded level only the children before excludeView are
                        // drawn, and the break after this loop stops the remaining levels too. If
                        // excludeView is not a child of excludeLevelView, that level's children
                        // are all drawn.
                        if (levelParent == excludeLevelView) {
                            // 捕获最底层的前一层
                            // 过滤掉自己LevelLayout
                            for (int k = 0; k < excludeLevelView.getChildCount(); k++) {
                                View childInLevel = excludeLevelView.getChildAt(k);
                                if (childInLevel == excludeView) {
                                    // 不捕获自己
                                    break;
                                } else {
                                    // 捕获其他以上的内容
                                    childInLevel.draw(canvas);
                                }
                            }
                            break;
                        } else {
                            // 捕获非自己的LevelLayout
                            levelParent.draw(canvas);
                        }
                    } else {
                        // 假如子View不为LevelLayout，则不再捕获.
                        break;
                    }
                }
                break;
            } else {
                // 捕获不是{@link LayerLayout}的子View
                viewFeature.draw(canvas);
            }
        }

        // Balances the save made right after the canvas was created.
        canvas.restore();
        return result;
    }

    public static void runAfterLayout(@NonNull final View view, @NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/view/View;Ljava/lang/Runnable;)V", new Object[]{view, runnable});
            return;
        }
        // The listener fires on the next global layout of the view's tree and removes itself
        // first, so runnable runs once per call; each call registers its own listener, and nothing
        // runs unless a layout pass follows.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    return;
                }
                // Removing a listener from an observer that is no longer alive throws
                // IllegalStateException, hence this check; runnable still runs when removal is
                // skipped.
                if (view.getViewTreeObserver().isAlive()) {
                    // API 16 introduced removeOnGlobalLayoutListener; older releases only have the
                    // method name used in the else branch.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
                runnable.run();
            }
        });
    }

    public static void postAfterLayout(@NonNull final View view, @NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/view/View;Ljava/lang/Runnable;)V", new Object[]{view, runnable});
            return;
        }
        // Same behaviour as runAfterLayout: nothing is posted to a handler, and runnable runs
        // inside the layout callback.
        runAfterLayout(view, runnable);
    }

    public static int getLeftMargin(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/view/View;)I", new Object[]{view})).intValue();
        }
        // Null layout params or params without margins give 0, since instanceof is false for null;
        // the other three margin getters follow the same rule.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }

    public static int getRightMargin(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.(Landroid/view/View;)I", new Object[]{view})).intValue();
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin;
    }

    public static int getTopMargin(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("c.(Landroid/view/View;)I", new Object[]{view})).intValue();
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    public static int getBottomMargin(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("d.(Landroid/view/View;)I", new Object[]{view})).intValue();
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    public static long daysBetween(Date minDate, Date maxDate) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/util/Date;Ljava/util/Date;)J", new Object[]{minDate, maxDate})).longValue();
        }
        // Formatting to yyyyMMdd and parsing back drops the time of day in the default time zone,
        // so 23:00 on one day and 01:00 on the next become midnights one day apart and the result
        // is 1. A ParseException from parse propagates through the throws clause.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date minDay = minDate != null ? sdf.parse(sdf.format(minDate)) : minDate;
        Date maxDay = maxDate != null ? sdf.parse(sdf.format(maxDate)) : maxDate;

        // 1000 * 3600 * 24 = 86,400,000 fits in int. The quotient is rounded to the nearest whole
        // day, so a daylight-saving hour does not change it, and the result is
        // negative when maxDate is the earlier day.
        return Math.round((double) (maxDay.getTime() - minDay.getTime()) / (1000 * 3600 * 24));
    }

    public static int dpToPx(Context context, float dpf) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/content/Context;F)I", new Object[]{context, new Float(dpf)})).intValue();
        }
        // The product is truncated toward zero, not rounded: 1.5 dp at density 3.0 is 4.5 px and
        // returns 4.
        float scaleX = context.getResources().getDisplayMetrics().density;
        return (int) (dpf * scaleX);
    }

    public static float clampFloat(float f, float min, float max) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(FFF)F", new Object[]{new Float(f), new Float(min), new Float(max)})).floatValue();
        }
        // The bounds are not compared with each other: if min exceeds max, values below min give
        // min and every other value gives max.
        if (f < min) {
            f = min;
        } else if (f > max) {
            f = max;
        }
        return f;
    }

    public static int clampInt(int value, int min, int max) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(III)I", new Object[]{new Integer(value), new Integer(min), new Integer(max)})).intValue();
        }
        // Same rule as clampFloat: clampInt(5, 0, 3) returns 3 and clampInt(-2, 0, 3) returns 0.
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }
}
