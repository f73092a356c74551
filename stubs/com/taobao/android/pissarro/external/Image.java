// Stand-in for the Pissarro photo editor's result picture: its file path.
package com.taobao.android.pissarro.external;

public class Image {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
