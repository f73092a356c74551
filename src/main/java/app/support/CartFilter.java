package app.support;

/**
 * A filter of the cart's items, by its name.
 */
public class CartFilter {

    private final String name;

    public CartFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
