package app.support;

/**
 * A list row view that shows one item; ItemAdapter hands it the item and its position.
 */
public interface ItemView<T> {
    void bindData(int position, T data);
}
