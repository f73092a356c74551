/*
 * Returns true when the fixed version string inside the function is at least the version given as
 * the only argument. The two versions are compared part by part over four dot-separated numeric
 * parts, from left to right.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class VersionAtLeastFunction extends BuiltinFunction {
    public static final long DX_PARSER_DXVERSION_GREATERTHANOREQUALTO = 87712825513562832L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length != 1) {
            return false;
        }
        if (args[0] instanceof String) {
            String constVersion = "3.7.3.0";
            String[] constVersionArray = constVersion.split("\\.");
            String requiredVersion = (String)args[0];
            String[] requiredVersionArray = requiredVersion.split("\\.");
            // Both sides must split into exactly four parts, so "3.7.3" or "3.7.3.0.1" gives
            // false.
            if (constVersionArray.length != 4 || requiredVersionArray.length != 4) {
                return false;
            }
            for (int i = 0; i < 4; i++) {
                String constVersion1 = constVersionArray[i];
                String requiredVersion1 = requiredVersionArray[i];
                try {
                    // the last version number could be 0-0
                    if (i == 3) {
                        if (constVersion1.contains("-")) {
                            constVersion1 = constVersion1.split("-")[0];
                        }
                        if (requiredVersion1.contains("-")) {
                            requiredVersion1 = requiredVersion1.split("-")[0];
                        }
                    }
                    int constResult = Integer.parseInt(constVersion1);
                    int requiredResult = Integer.parseInt(requiredVersion1);
                    if (requiredResult > constResult) {
                        return false;
                    } else if (requiredResult < constResult) {
                        return true;
                    } else {
                        if (i != 3) { //最后一位也只相等
                            continue;
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // A non-numeric part such as "x" makes parseInt throw and gives false.
                    return false;
                }

            }
        }
        // Non-string arguments, such as a number, also give false.
        return false;    }
}
