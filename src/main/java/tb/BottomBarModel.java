package tb;

import android.graphics.drawable.Drawable;

/**
 * What the SKU panel's bottom bar shows: its style (bottombar_style_*), the buy and cart buttons'
 * texts and states, the confirm texts, the info line (HTML), and backgrounds that replace the
 * styled ones.
 */
public class BottomBarModel {
    public String bottomBarStyle;
    public boolean buyEnabled;
    public String buyText;
    public boolean cartEnabled;
    public String cartText;
    public String confirmText;
    public String buyConfirmText;
    public String confirmExtraText;
    public String infoText;
    public Drawable buyBackground;
    public Drawable cartBackground;
    public Drawable confirmBackground;
}
