package app.support;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog with helpers that size and place its window.
 */
public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Makes the dialog window fill the screen with centered gravity.
     */
    public void showCentered() {
        setWindowLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    /**
     * Sets the dialog window layout parameters.
     *
     * @param width  The width attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param height The height attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param gravity The gravity of the dialog window, controlling its position on the screen.
     */
    public void setWindowLayout(int width, int height, int gravity) {
        // Zero x and y offsets.
        setWindowAttributes(width, height, gravity, 0, 0);
    }

    /**
     * Sets the dialog window extended layout parameters.
     *
     * @param width  The width attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param height The height attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param gravity The gravity of the dialog window, controlling its position on the screen.
     * @param x The x offset of the window.
     * @param y The y offset of the window.
     */
    public void setWindowAttributes(int width, int height, int gravity, int x, int y) {
        applyWindowAttributes(width, height, gravity, x, y);
    }

    /**
     * Applies the window layout parameters, then limits the window height
     * to the screen height minus the status bar height.
     *
     * @param width  The width attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param height The height attribute of the window in pixels, or MATCH_PARENT or WRAP_CONTENT.
     * @param gravity The gravity of the dialog window, controlling its position on the screen.
     * @param x The x offset of the window.
     * @param y The y offset of the window.
     */
    private void applyWindowAttributes(int width, int height, int gravity, int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = width;
        layoutParams.height = height;
        // 0 turns off dimming behind the window.
        layoutParams.dimAmount = 0f;
        layoutParams.x = x;
        layoutParams.y = y;
        window.setAttributes(layoutParams);

        // After the attributes are applied, the size is replaced by full width and screen height
        // minus status bar, e.g. 2340 - 84 = 2256 px, so the width and height passed in are
        // overridden.
        int screenHeight = getScreenHeight(getContext());
        int statusBarHeight = getStatusBarHeight(getContext());
        int height2 = screenHeight - statusBarHeight;
        // If either height is unknown (0) or the difference is not positive, the requested size
        // stays.
        if (screenHeight > 0 && statusBarHeight > 0 && height2 > 0) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height2);
        }
    }

    private int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int result = 0;
        // Looks the platform dimen up by name; when it is missing the result stays 0, and
        // applyWindowAttributes then skips the clamp.
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
