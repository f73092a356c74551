/*
 * Constants for the engine's tunable options, each built from a string key and a default through a
 * typed option factory. A flag-set option pairs a name list with a bit list by index, so both
 * arrays must keep the same length and order. Its default is the bitwise OR of the bits it turns
 * on.
 */
package app.support;

public interface EngineOptions {

    /**
     * These names match the bit list below by index: "media-codec" is bit 1 and
     * "use-color-description" is bit 4.
     */
    String[] DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST = new String[]{
            "media-codec",
            "use-color-description",
    };
    int[] DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST = new int[]{
            1,
            4,
    };


    /**
     * For the importer, the default 4 turns on only "use-color-description". The exporter option
     * below defaults to 0, which turns on no flags.
     */
    FlagSetOption KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = FlagSetOption.create("importerDefaultEncoderFactoryFlags",
            4,
            DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST, DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    FlagSetOption KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS = FlagSetOption.create("exporterDefaultEncoderFactoryFlags",
            0,
            DEFAULT_ENCODER_FACTORY_FLAG_NAME_LIST, DEFAULT_ENCODER_FACTORY_FLAG_BIT_LIST);

    int DEFAULT_EXPORTER_FLAGS = 0x02;
    int DEFAULT_IMPORTER_ENCODER_FLAG_SET = 4;
    /**
     * Built from the policy bits below: 0x80000000 | 0x40000000 | 4 | 2 turns on "noop-finalize",
     * "fix-close-order", "fix-dec-color-desc" and "fix-video-timestamp", but not
     * "video-encoder-thread". Because the high bit is set, the value is negative as an int.
     */
    int DEFAULT_IMPORTER_MEDIA_POLICIES = 0xC0000006;


    BooleanOption RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE = BooleanOption.create("recorderVideoEncoderUseRealFrameRate", true);

    BooleanOption USE_BASIC_COMPOSITOR_IMPL = BooleanOption.create("useBasicCompositorImpl", false);

    BooleanOption USE_NATIVE_COMPOSITOR_IMPL = BooleanOption.create("useNativeCompositorImpl", false);

    BooleanOption CAPTURE_LEGACY_CAMERA_ONLY = BooleanOption.create("capture/legacy-camera-only", false);

    BooleanOption STABLE_CAMERA_CLIENT = BooleanOption.create("capture/stable-camera-client", false);

    BooleanOption CAPTURE_RECORDING_HINT_BROKEN = BooleanOption.create("capture/recording-hint-broken", false);



    /**
     * These names are index-matched with MEDIA_POLICY_BIT_SET_VALUE_LIST, so any entry added here
     * needs its bit at the same position in that list.
     */
    String[] MEDIA_POLICY_BIT_SET_NAME_LIST = {
            "video-encoder-thread",
            "fix-video-timestamp",
            "fix-close-order",
            "noop-finalize",
            "fix-dec-color-desc",
    };
    int[] MEDIA_POLICY_BIT_SET_VALUE_LIST = {
            1,
            2,
            0x40000000,
            0x80000000,
            4,
    };
    FlagSetOption KEY_IMPORTER_MEDIA_POLICIES = FlagSetOption.create("importerMediaPolicies", DEFAULT_IMPORTER_MEDIA_POLICIES,
            MEDIA_POLICY_BIT_SET_NAME_LIST, MEDIA_POLICY_BIT_SET_VALUE_LIST);

    /**
     * The exporter flags reuse the first two policy names with the same bits, 1 and 2. The default
     * 0x02 turns on only "fix-video-timestamp".
     */
    static final int[] COMPOSITION_EXPORTER_FLAG_BIT_LIST = {
            1,
            2
    };

    static final String[] COMPOSITION_EXPORTER_FLAG_NAME_LIST = {
            "video-encoder-thread",
            "fix-video-timestamp",
    };

    FlagSetOption EXPORTER_FLAGS = FlagSetOption.create("exporterFlags", DEFAULT_EXPORTER_FLAGS, COMPOSITION_EXPORTER_FLAG_NAME_LIST, COMPOSITION_EXPORTER_FLAG_BIT_LIST);

    /**
     * This string option is created from a key alone, with no default passed.
     */
    StringOption EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS = StringOption.create("exporter/video/media-codec/options");

    StringOption RECORDER_VIDEO_MEDIA_CODEC_OPTIONS = StringOption.create("recorder/video/media-codec/options");

    StringOption EXPORTER_VIDEO_X264_OPTIONS = StringOption.create("exporter/video/x264/options");



    /**
     * Defaults to 128000.
     */
    LongOption EXPORTER_AUDIO_BITRATE = LongOption.create("exporter/audio/bitrate", 128000);

    StringOption IMPORTER_VIDEO_X264_OPTIONS = StringOption.create("importer/video/x264/options");


    BooleanOption KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT = BooleanOption.create("enableGraphicsDeviceReport", true);

    BooleanOption MEDIA_PLAYER_SEEK_MODE_SUPPORT = BooleanOption.create("mediaPlayerSeekModeSupport", true);


    BooleanOption RECORDER_MULTI_THREAD_RENDER = BooleanOption.create("recorderMultiThreadRender", true);

    BooleanOption USE_RACE_RENDER = BooleanOption.create("compositor/race-renderer", true);

    BooleanOption VIDEO_COMPOSITOR_RESIZABLE_STAGE = BooleanOption.create("video-compositor/resizable-stage", true);

    BooleanOption TRANSCODER_USER_CANCEL_ALL = BooleanOption.create("transcoderUserCancelAll", true);
}
