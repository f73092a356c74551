/*
 * Watches the visible height of an activity window on every global layout and reports a large
 * shrink, taken as the soft keyboard opening, to a listener. attach builds a watcher and sets its
 * listener, and the layout callback compares each new visible-frame height with lastHeight. Only a
 * shrink of more than 200 pixels calls the listener, with the size of the drop. A growth of more
 * than 200 pixels just records the new height, and smaller changes leave lastHeight as it was.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.alibaba.ip.runtime.IpChange;

public class KeyboardWatcher {
    public static transient volatile IpChange $ipChange;
    private View decorView;
    /**
     * 0 until the first layout pass stores the visible height; after that, the height at the last
     * change larger than 200 pixels.
     */
    public int lastHeight;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onHeightChanged(int i);
    }

    public static View getDecorView(KeyboardWatcher watcher) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return watcher.decorView;
        }
        return (View) $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/business/comment/f;)Landroid/view/View;", new Object[]{watcher});
    }

    public static KeyboardListener getListener(KeyboardWatcher watcher) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return watcher.listener;
        }
        return (KeyboardListener) $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/business/comment/f;)Lcom/taobao/homeai/liquid_ext/business/comment/f$a;", new Object[]{watcher});
    }

    public KeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static transient volatile IpChange $ipChange;

            public void onGlobalLayout() {
                if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
                    Rect r = new Rect();
                    KeyboardWatcher.getDecorView(KeyboardWatcher.this).getWindowVisibleDisplayFrame(r);
                    // Example: with lastHeight at 1800, a frame of 1000 is a drop of 800, so the
                    // listener gets 800 and lastHeight becomes 1000. A later frame of 1800 rises
                    // by 800 and resets lastHeight without a callback.
                    int newHeight = r.height();
                    System.out.println("" + newHeight);
                    if (KeyboardWatcher.this.lastHeight == 0) {
                        KeyboardWatcher.this.lastHeight = newHeight;
                    } else if (KeyboardWatcher.this.lastHeight != newHeight) {
                        // A shrink of more than 200px is taken as the soft keyboard opening.
                        if (KeyboardWatcher.this.lastHeight - newHeight > 200) {
                            if (KeyboardWatcher.getListener(KeyboardWatcher.this) != null) {
                                KeyboardWatcher.getListener(KeyboardWatcher.this).onHeightChanged(KeyboardWatcher.this.lastHeight - newHeight);
                            }
                            KeyboardWatcher.this.lastHeight = newHeight;
                        } else if (newHeight - KeyboardWatcher.this.lastHeight > 200) {
                            KeyboardWatcher.this.lastHeight = newHeight;
                        }
                    }
                } else {
                    this.$ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.listener = listener;
            return;
        }
        $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/business/comment/f$a;)V", new Object[]{this, listener});
    }

    /**
     * This is the only way to set a listener, since setListener is private. The new watcher is not
     * returned; it stays reachable through the layout listener registered on the decor view.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            new KeyboardWatcher(activity).setListener(listener);
        } else {
            $ipChange.ipc$dispatch("a.(Landroid/app/Activity;Lcom/taobao/homeai/liquid_ext/business/comment/f$a;)V", new Object[]{activity, listener});
        }
    }
}
