// Stand-in for the uploader SDK's upload result: b() is the URL of the uploaded file; with no file server its
// file id is the file's name, and its biz result a() names that id as the media cloud's.
package com.uploader.export;

public class c {
    private final String fileUrl;

    public c(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String b() {
        return fileUrl;
    }

    public String getFileId() {
        return fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
    }

    public String a() {
        return "{\"mediaCloudFileId\":\"" + getFileId() + "\"}";
    }
}
