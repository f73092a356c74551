package com.taobao.android.detail.kit.utils;

/**
 * Makes a tip's plain text HTML for Html.fromHtml: its line breaks stay line breaks.
 */
public class HtmlTextFormatter {

    public static String format(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
