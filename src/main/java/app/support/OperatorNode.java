/*
 * Evaluates one operator node by its token and hands each operation to ExprUtils with the child
 * nodes and the context. Binary operators use second and third, the ternary ? uses all three, and
 * unary ! uses only first.
 */
package app.support;

class OperatorNode extends ExprNode2 {

    public ExprNode2 first;
    public ExprNode2 second;
    public ExprNode2 third;

    public OperatorNode(String text, int type) {
        super(text, type);
    }

    @Override
    public Object evaluate(Object context) {
        String operator = getToken();
        switch (operator) {
            case ".":
            case "[":
                // The dot and bracket tokens take the same path through getProperty.
                return ExprUtils.getProperty(second, third, context);


            case "==":
            case "===":
                // Both the loose and strict forms use one equality test, so == and === always
                // agree.
                return ExprUtils.isEqual(second, third, context);

            case "!=":
            case "!==":
                return !ExprUtils.isEqual(second, third, context);

            case "?":
                return ExprUtils.condition(first, second, third, context);


            case "!":
                return !ExprUtils.isTrue(first, context);

            case "&&":
                // Java's && and || short-circuit, so third is evaluated only when second does not
                // already decide the result. The result is a Boolean, not an operand value.
                return ExprUtils.isTrue(second, context) && ExprUtils.isTrue(third, context);

            case "||":
                return ExprUtils.isTrue(second, context) || ExprUtils.isTrue(third, context);


            case ">":
                // Each comparison first converts both sides with toNumber.
                return ExprUtils.toNumber(second, context) > ExprUtils.toNumber(third, context);

            case ">=":
                return ExprUtils.toNumber(second, context) >= ExprUtils.toNumber(third, context);

            case "<":
                return ExprUtils.toNumber(second, context) < ExprUtils.toNumber(third, context);


            case "<=":
                return ExprUtils.toNumber(second, context) <= ExprUtils.toNumber(third, context);


            case "+":
                return ExprUtils.plus(second, third, context);

            case "-":
                return ExprUtils.sub(second, third, context);

            case "*":
                return ExprUtils.mul(second, third, context);

            case "/":
                return ExprUtils.div(second, third, context);

            case "%":
                return ExprUtils.mod(second, third, context);

            default:
                // A token not listed fails only when evaluated, not when the node is built.
                throw new IllegalArgumentException(operator + " operator is not supported");
        }
    }

    public String toString() {
        if ("!".equals(getToken())) {
            return "{!" + first + "}";
        }

        // A null first prints as binary {left op right}; otherwise the node prints as ternary
        // {cond?a:b}.
        if (first == null) {
            return "{" + second + getToken() + third + "}";
        } else {
            return "{" + first + getToken() + second + ":" + third + "}";
        }
    }
}
