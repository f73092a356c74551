package app.support;

/**
 * The engine that builds a long share picture.
 */
public interface ILongPicEngine {
}
