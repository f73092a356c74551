package com.taobao.taopai.api.publish;

/**
 * One file upload of a publication; the media file id is known once it has succeeded.
 */
public interface PublicationTask {

    String getMediaFileId();
}
