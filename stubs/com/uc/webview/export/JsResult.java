// Stand-in for the UC web view kernel (export API): the answer to a page's JS dialog.
package com.uc.webview.export;

public class JsResult {

    private boolean confirmed;
    private boolean answered;

    public void confirm() {
        confirmed = true;
        answered = true;
    }

    public void cancel() {
        confirmed = false;
        answered = true;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
