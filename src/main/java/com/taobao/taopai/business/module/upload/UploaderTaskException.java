/*
 * IOException that keeps the uploader error it was built from, takes its message from that error's
 * c field, and carries a type code that defaults to -1.
 */
package com.taobao.taopai.business.module.upload;

import com.uploader.export.h;

import java.io.IOException;

public class UploaderTaskException extends IOException {

    public final h error;
    public int type;

    public UploaderTaskException(final h error) {
        this(error, -1);
    }

    public UploaderTaskException(final h error, final int type) {
        super(error.c);
        this.error = error;
        this.type = type;
    }
}
