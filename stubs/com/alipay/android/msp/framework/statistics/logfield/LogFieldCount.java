// Stand-in for the cashier SDK's count field (com.alipay.android.msp.framework.statistics.logfield.LogFieldCount):
// a type, code and value; the timing and error fields have the same form.
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldCount extends LogField {

    private final String type;
    private final String code;
    private final String value;

    public LogFieldCount(String type, String code, String value) {
        this("count", type, code, value);
    }

    protected LogFieldCount(String name, String type, String code, String value) {
        super(name);
        this.type = type;
        this.code = code;
        this.value = value;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    protected String[] values() {
        return new String[]{type, code, value};
    }
}
