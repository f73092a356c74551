// Stand-in for the uploader SDK's upload error: a is the code, b the sub code, c the message.
package com.uploader.export;

public class h {
    public final String a;
    public final String b;
    public final String c;

    public h(String code, String message) {
        this(code, null, message);
    }

    public h(String code, String subCode, String message) {
        this.a = code;
        this.b = subCode;
        this.c = message;
    }
}
