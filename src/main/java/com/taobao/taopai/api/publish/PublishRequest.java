package com.taobao.taopai.api.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one publication and the scene it is published for.
 */
public class PublishRequest {

    private final ArrayList<PublishFile> files = new ArrayList<>();

    private String bizScene;

    public PublishRequest setBizScene(String bizScene) {
        this.bizScene = bizScene;
        return this;
    }

    public String getBizScene() {
        return bizScene;
    }

    /**
     * Appends an empty file entry, to be filled by the caller.
     */
    public PublishFile addFile() {
        PublishFile file = new PublishFile();
        files.add(file);
        return file;
    }

    public List<PublishFile> getFiles() {
        return files;
    }
}
