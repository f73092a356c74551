/*
 * Holds an immutable copy of a PublishRequest under a generated id. Each PublishFile becomes an
 * UploadRequest in request order, and the bizScene is copied across. PublishJob builds one
 * UploadTask per item, using the same index.
 */
package com.taobao.taopai.publish;

import android.support.annotation.NonNull;

import com.taobao.taopai.api.publish.PublishFile;
import com.taobao.taopai.api.publish.PublishRequest;
import com.taobao.taopai.business.module.upload.UploadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Publication implements com.taobao.taopai.api.publish.Publication {
    /**
     * uuid
     */
    private final String publicationId;

    private final List<UploadRequest> uploadItems;

    private final String bizScene;

    /**
     * @param publicationId job identifier
     */
    Publication(
            @NonNull String publicationId,
            @NonNull PublishRequest request) {
        this.publicationId = publicationId;
        ArrayList<UploadRequest> list = new ArrayList<UploadRequest>();
        // An empty file list yields an empty item list, and the resulting job has no tasks.
        for (PublishFile src : request.getFiles()) {
            UploadRequest dst = new UploadRequest(src);
            list.add(dst);
        }
        // Arrays.asList gives a fixed-size list, so add or remove on getUploadItems throws
        // UnsupportedOperationException.
        this.uploadItems = Arrays.asList(list.toArray(new UploadRequest[0]));
        this.bizScene = request.getBizScene();
    }

    @Override
    public String getId() {
        return publicationId;
    }

    public String getBizScene() {
        return this.bizScene;
    }

    public List<UploadRequest> getUploadItems() {
        return uploadItems;
    }
}
