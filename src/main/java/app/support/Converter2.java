package app.support;

import java.util.Map;

/**
 * Declares no conversion methods; only its input and output type parameters. apply hands the extra values of the
 * order requests it converts to the session's (SessionParams).
 */
public interface Converter2<I,O> {

    static void apply(Map<String, String> params) {
        SessionParams.apply(params);
    }
}
