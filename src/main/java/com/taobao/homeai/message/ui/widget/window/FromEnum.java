/*
 * Tags where a bottom window was opened from, each constant carrying a mutable string label.
 */
package com.taobao.homeai.message.ui.widget.window;

public enum FromEnum {
    DEFAUTL("default"),
    FIRST_GUIDE("launch");

    private String from;

    FromEnum(String from){
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
