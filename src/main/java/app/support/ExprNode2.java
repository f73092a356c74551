package app.support;

/**
 * A node of a parsed binding expression: its token (the operator, empty for a list) and its kind.
 */
abstract class ExprNode2 {
    private final String token;
    private final int type;

    ExprNode2(String token, int type) {
        this.token = token;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public abstract Object evaluate(Object context);
}
