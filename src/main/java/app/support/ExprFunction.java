package app.support;

/**
 * A function of an ExpressionRegistry. A registry's copy holds a copy of each.
 */
public interface ExprFunction {
    ExprFunction copy();
}
