package com.taobao.taopai.api.publish;

/**
 * A failed upload: the uploader's code, sub code and message.
 */
public class PublicationException extends Exception {

    public final String code;

    public final String subcode;

    public final String info;

    public PublicationException(String code, String subcode, String info) {
        super(code + "/" + subcode + ": " + info);
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
