/*
 * Helpers for the session factory: encoder options built from the config with rewritten x264
 * strings, mission id generation, and thumbnail extraction from a project's video track.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.taopai.media.EncoderOptions;
import com.taobao.tixel.android.media.MediaSourceUtils;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.ProjectUtils;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import app.support.EngineOptions;
import app.support.FlagSetOption;

class SessionUtils {

    /**
     * Importer entry point: hardEncode is false and exportFlags -1, so no preset or maxrate
     * rewrite happens.
     */
    static EncoderOptions createEncoderOptions(ActivityComponentBuilder config, int encoder, FlagSetOption flags) {
        return createEncoderOptions(config, encoder, flags, false);
    }

    static EncoderOptions createEncoderOptions(ActivityComponentBuilder config, int encoder, FlagSetOption flags, boolean hardEncode) {
        return createEncoderOptions(config, encoder, flags, hardEncode, -1);
    }

    static EncoderOptions createEncoderOptions(ActivityComponentBuilder config, int encoder, FlagSetOption flags, boolean hardEncode, int exportFlags) {
        // The flag set is read from the option the caller picks, so exporters and importers can
        // use different policies.
        EncoderOptions factoryConfig = new EncoderOptions(encoder, config.get(flags));

        // 1 is used by the exporters, 0 by the clip importer
        if (encoder == 1) {
            // Exporter x264 settings go through applyX264Options, which can switch the preset and
            // replace the maxrate.
            final String x264Options = config.get(EngineOptions.EXPORTER_VIDEO_X264_OPTIONS);
            if (x264Options != null) {

                factoryConfig.setX264Options(applyX264Options(x264Options, hardEncode, exportFlags));

            }
            String mediaCodecOptions = config.get(EngineOptions.EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS);
            if (mediaCodecOptions != null) {
                factoryConfig.setMediaCodecOptions(mediaCodecOptions);
            }

            factoryConfig.setAudioBitrate(config.get(EngineOptions.EXPORTER_AUDIO_BITRATE));
        } else if (encoder == 0) {
            // Importer x264 settings only get the preset swap; the export flags are ignored here.
            final String x264Options = config.get(EngineOptions.IMPORTER_VIDEO_X264_OPTIONS);
            if (x264Options != null) {

                factoryConfig.setX264Options(applyX264Preset(x264Options, hardEncode));

            }
        }

        return factoryConfig;
    }

    static String createMissionId() {
        String timeStamp = currentTimestamp();
        String random = randomAlphanumeric(6);
        // The id is a 14-digit local time stamp, a hyphen and 6 random letters or digits, 21
        // characters in all.
        return timeStamp + "-" + random;
    }

    static Single<Bitmap> createThumbnail(EditSession editSession) {
        VideoTrack videoTrack = ProjectUtils.getVideoTrack((TixelDocument) ((EditSessionImpl) editSession).getDefaultProject().getDocument());
        if (videoTrack == null) {
            return Single.error(new NullPointerException("no video track"));
        }

        String path = videoTrack.getPath();
        // The in point is scaled by 1000 into the millisecond position, so an in point of 2.5
        // gives 2500.
        int position = (int) (1000 * videoTrack.getInPoint());
        // fromCallable defers the frame extraction until subscription, which lets callers move it
        // to a background scheduler.
        return Single.fromCallable(() -> extractFrame(path, position));
    }

    private static Bitmap extractFrame(String videoPath, int positionInMs) throws Exception {
        return MediaSourceUtils.getFrame(videoPath, positionInMs, -1);
    }

    private static String currentTimestamp() {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    private static String randomAlphanumeric(final int length) {
        final String alphanumeric = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final Random random = new Random();
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append(alphanumeric.charAt(random.nextInt(alphanumeric.length())));
        }
        return buffer.toString();
    }

    private static String applyX264Options(String options, boolean hardEncode, int exportFlags) {

        // Only the exact text "preset=veryfast" is swapped for ultrafast.
        if (hardEncode)
            options = options.replace("preset=veryfast", "preset=ultrafast");

        // A positive flag value becomes the maxrate: 2000000 turns "maxrate=4000000" into
        // "maxrate=2000000"; any other maxrate text is left as it is.
        if (exportFlags > 0) {
            String maxrate = "maxrate=" + exportFlags;
            options = options.replace("maxrate=4000000", maxrate);
        }

        return options;
    }

    private static String applyX264Preset(String options, boolean hardEncode) {
        if (!TextUtils.isEmpty(options)) {

            // Any "veryfast" substring is replaced, not just one written as preset=veryfast.
            if (hardEncode)
                options = options.replace("veryfast", "ultrafast");

        }
        return options;
    }

}
