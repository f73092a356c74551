// Stand-in for the uploader SDK's upload result: b() is the URL of the uploaded file.
package com.uploader.export;

public class c {
    private final String fileUrl;

    public c(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String b() {
        return fileUrl;
    }
}
