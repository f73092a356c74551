/*
 * Sends analytics hits and fail alarms for the publish flow: image uploads, video and cover
 * uploads, and the final publish step. Each begin method stamps a start time on the
 * ShareVideoInfo. The matching succeed or failed method subtracts that stamp from the current
 * monotonic clock, so begin must run on the same object first or the elapsed time counts from
 * whatever the field already held. Failure paths send a timed hit first and then a fail alarm
 * built by sendErrorEvent.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class PublishTracker extends ErrorReportingTracker {

    public static final PublishTracker TRACKER = new PublishTracker();

    public static final String PUBLISH_MODE_WEITAO = "Weitao";
    public static final String PUBLISH_MODE_BIND_GOODS = "BindGoods";
    public static final String PUBLISH_MODE_MATERIAL = "MaterialSave";
    public static final String PUBLISH_MODE_ADD_VIDEO = "AddVideo";

    /**
     * Copies every urlParams entry onto the hit, skipping the loop when urlParams is null, and
     * then sets the fixed video fields.
     */
    private UTHitBuilders.UTHitBuilder createVideoHitBuilder(String eventId, ShareVideoInfo shareVideoInfo) {
        UTHitBuilders.UTHitBuilder hitBuilder = createHitBuilder(eventId);

        Map<String, String> urlParams = shareVideoInfo.urlParams;
        if (urlParams != null) {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                hitBuilder.setProperty(entry.getKey(), entry.getValue());
            }
        }

        hitBuilder.setProperty("videoId", shareVideoInfo.videoId);
        hitBuilder.setProperty("fileId", shareVideoInfo.fileId);
        hitBuilder.setProperty("srcScene", shareVideoInfo.srcScene);
        hitBuilder.setProperty("templateId", shareVideoInfo.templateId);
        // Property names differ from field names here: itemId comes from itemIds, bizCode from
        // mUploadVideoBizCode and bizType from mBizType.
        hitBuilder.setProperty("itemId", shareVideoInfo.itemIds);
        hitBuilder.setProperty("bizScene", shareVideoInfo.bizScene);
        hitBuilder.setProperty("bizCode", shareVideoInfo.mUploadVideoBizCode);
        hitBuilder.setProperty("bizType", shareVideoInfo.mBizType);
        hitBuilder.setProperty("session", shareVideoInfo.session);
        return hitBuilder;
    }

    private void sendVideoEvent(String eventId, ShareVideoInfo shareVideoInfo) {
        send(createVideoHitBuilder(eventId, shareVideoInfo));
    }

    /**
     * elapsedTime is sent as decimal text, so 1500 ms becomes "1500". errorMsg is added only for a
     * non-null error, so success hits carry none.
     */
    private void sendTimedEvent(String eventId, ShareVideoInfo shareVideoInfo, Throwable error, long elapsedTime) {
        UTHitBuilders.UTHitBuilder hitBuilder = createVideoHitBuilder(eventId, shareVideoInfo);
        hitBuilder.setProperty("elapsedTime", "" + elapsedTime);
        if (error != null) {
            hitBuilder.setProperty("errorMsg", error.getMessage());
        }

        send(hitBuilder);
    }

    /** An edited picture reached the uploader. */
    public void onUploadSuccess(String path) {
        UTHitBuilders.UTHitBuilder hitBuilder = createHitBuilder("upload_image-succeed");
        hitBuilder.setProperty("path", path);
        send(hitBuilder);
    }

    /**
     * Calls error.getMessage(), so error must not be null.
     */
    public void onUploadError(Throwable error, String path) {
        UTHitBuilders.UTHitBuilder hitBuilder = createHitBuilder("upload_image-failed");
        hitBuilder.setProperty("path", path);
        hitBuilder.setProperty("errorMsg", error.getMessage());
        send(hitBuilder);
    }

    public void onVideoUploadBegin(ShareVideoInfo shareVideoInfo) {
        // Stored on the info object so the later succeed or failed call can compute the duration
        // from it.
        shareVideoInfo.videoUploadStartTime = elapsedRealtime();
        sendVideoEvent("upload_video-begin", shareVideoInfo);
    }

    public void onVideoUploadSucceed(ShareVideoInfo shareVideoInfo) {
        long startTime = shareVideoInfo.videoUploadStartTime;
        // Example: begin at 10000 ms and succeed at 13500 ms on the elapsedRealtime clock gives an
        // elapsedTime of 3500.
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("upload_video-succeed", shareVideoInfo, null, elapsedTime);
    }

    public void onVideoUploadFailed(ShareVideoInfo shareVideoInfo, Throwable error) {
        long startTime = shareVideoInfo.videoUploadStartTime;
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("upload_video-failed", shareVideoInfo, error, elapsedTime);
        // The alarm goes under step Video_Upload with an empty publish mode, so sendErrorEvent
        // builds the message as " : " followed by the error text.
        sendErrorEvent("Video_Upload", error, "");
    }

    public void onCoverUploadBegin(ShareVideoInfo shareVideoInfo) {
        // Cover uploads keep their own start field, so a cover upload timed alongside a video
        // upload does not overwrite the video's start time.
        shareVideoInfo.posterUploadStartTime = elapsedRealtime();
        sendVideoEvent("upload_cover-begin", shareVideoInfo);
    }

    public void onCoverUploadSucceed(ShareVideoInfo shareVideoInfo) {
        long startTime = shareVideoInfo.posterUploadStartTime;
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("upload_cover-succeed", shareVideoInfo, null, elapsedTime);
    }

    public void onCoverUploadFailed(ShareVideoInfo shareVideoInfo, Throwable error, String content) {
        long startTime = shareVideoInfo.posterUploadStartTime;
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("upload_cover-failed", shareVideoInfo, error, elapsedTime);
        // Reported under step Image_Publish with an empty publish mode.
        sendErrorEvent("Image_Publish", error, "");
    }

    public void onPublishBegin(ShareVideoInfo shareVideoInfo, String bizType) {
        shareVideoInfo.publishStartTime = elapsedRealtime();
        sendVideoEvent("publish-begin", shareVideoInfo);
    }

    public void onPublishSucceed(ShareVideoInfo shareVideoInfo, String bizType) {
        long startTime = shareVideoInfo.publishStartTime;
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("publish-succeed", shareVideoInfo, null, elapsedTime);
    }

    public void onPublishFailed(ShareVideoInfo shareVideoInfo, String bizType, Throwable error) {
        long startTime = shareVideoInfo.publishStartTime;
        long elapsedTime = elapsedRealtime() - startTime;
        sendTimedEvent("publish-failed", shareVideoInfo, error, elapsedTime);
        // bizType is used as the publish mode, so a Weitao publish failing with message "timeout"
        // gives the alarm message "Weitao : timeout".
        sendErrorEvent("Publish", error, bizType);
    }

    public void onImageUploadSucceed(String url) {
        sendEvent("image_upload-succeed");
    }

    public void onImageUploadFailed(Throwable error, String url) {
        sendEvent("image_upload-failed");
        // Unlike onUploadError, this path also commits a fail alarm, under step Image_Upload.
        sendErrorEvent("Image_Upload", error, "");
    }

    /**
     * Maps the error to an alarm code and message. UploaderTaskException and generic errors both
     * get code 3, while CancellationException gets code 0 and the fixed message onCancel. A null
     * error matches neither instanceof test and reaches the generic branch, where getMessage()
     * throws.
     */
    private void sendErrorEvent(String stepTag, Throwable error, String publishMode) {
        String errorMessage;
        String errorCode;
        if (error instanceof UploaderTaskException) {
            UploaderTaskException uploadError = (UploaderTaskException) error;
            errorCode = "3";
            // The text appended here is a field of the exception's error object, not getMessage().
            errorMessage = publishMode + " : " + uploadError.error.a;
        } else if (error instanceof CancellationException) {
            errorCode = "0";
            errorMessage = "onCancel";
        } else {
            errorCode = "3";
            errorMessage = publishMode + " : " + error.getMessage();
        }

        // The error id passed on is always empty here; only the step tag, code and message vary.
        commitFailAlarm(stepTag, "", errorCode, errorMessage);
    }

}
