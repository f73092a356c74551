// Stand-in for the cashier SDK's result field (com.alipay.android.msp.framework.statistics.logfield.LogFieldResult):
// the pay result, the last page and how long the session lasted.
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldResult extends LogField {

    private String result;
    private String lastPage;
    private long logInitTime;

    public LogFieldResult() {
        super("result");
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setLogInitTime(long logInitTime) {
        this.logInitTime = logInitTime;
    }

    @Override
    protected String[] values() {
        String duration = logInitTime > 0 ? String.valueOf(System.currentTimeMillis() - logInitTime) : null;
        return new String[]{result, lastPage, duration};
    }
}
