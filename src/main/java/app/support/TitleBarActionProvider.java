package app.support;

/**
 * What holds a title bar's actions, as an action looks its neighbours up: the first action of a type.
 */
public interface TitleBarActionProvider {
    <T> T getAction(Class<T> clazz);
}
