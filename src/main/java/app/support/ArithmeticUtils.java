package app.support;

/**
 * Arithmetic of the template expression functions over their arguments, left to right: op 1 adds,
 * 2 subtracts, 3 multiplies, 4 divides. Arguments are numbers or numeric strings; with fewer than
 * two, a non-numeric one, an unknown op or a division by zero the result is null. Whole-number
 * arguments give a long, except for a division, which gives a double.
 */
public class ArithmeticUtils {

    public static Object calculate(Object[] args, int op) {
        if (args == null || args.length < 2) {
            return null;
        }
        boolean whole = op != 4;
        double[] values = new double[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            try {
                String text = String.valueOf(arg).trim();
                values[i] = arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(text);
                whole &= arg instanceof Integer || arg instanceof Long
                        || (arg instanceof String && text.matches("-?\\d+"));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        double result = values[0];
        for (int i = 1; i < values.length; i++) {
            switch (op) {
                case 1: result += values[i]; break;
                case 2: result -= values[i]; break;
                case 3: result *= values[i]; break;
                case 4:
                    if (values[i] == 0) {
                        return null;
                    }
                    result /= values[i];
                    break;
                default:
                    return null;
            }
        }
        return whole ? (Object) (long) result : (Object) result;
    }
}
