// Stand-in for the UC web view kernel (export API): the answer to a certificate error. The kernel
// stand-in makes no TLS connection, so an answer changes nothing.
package com.uc.webview.export;

public class SslErrorHandler {

    public void proceed() {
    }

    public void cancel() {
    }
}
