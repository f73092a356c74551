package app.support;

/**
 * Makes the views a popup shows besides its content.
 */
public class PopupViewFactory {
    public static final PopupViewFactory instance = new PopupViewFactory();

    public ButtonView createButtonView() {
        return new ButtonView();
    }
}
