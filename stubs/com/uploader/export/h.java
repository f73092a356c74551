// Stand-in for the uploader SDK's upload error: a is the code, c the message.
package com.uploader.export;

public class h {
    public final String a;
    public final String c;

    public h(String code, String message) {
        this.a = code;
        this.c = message;
    }
}
