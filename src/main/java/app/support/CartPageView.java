package app.support;

/**
 * The cart page as its presenter drives it.
 */
public interface CartPageView {

    void addFakeHeadView();

    void removeFakeHeadView();

    void showLoading();

    void hideLoading();
}
