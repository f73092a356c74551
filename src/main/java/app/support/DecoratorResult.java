package app.support;

/**
 * The result of decorating the detail data: whether a decorator reported an error.
 */
public class DecoratorResult {
    public boolean hasError;
}
