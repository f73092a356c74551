package app.support;

/**
 * The cart's own DinamicX widget, registered in debug builds under DX_WIDGET_ID.
 */
public class CartDxWidget {

    public static final long DX_WIDGET_ID = HashUtil.hash("cartDxWidget");
}
