// Stand-in for the UC web view kernel (export API): com.uc.webview.export.WebSettings.
package com.uc.webview.export;

public class WebSettings {
}
