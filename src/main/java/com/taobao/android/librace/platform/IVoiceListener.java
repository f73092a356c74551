package com.taobao.android.librace.platform;

/**
 * Told by the race engine of the voice it hears for voice-driven materials.
 */
public interface IVoiceListener {

    /**
     * 16-bit PCM the engine hears; playing tells whether a voice material is playing.
     */
    void onVoice(short[] data, boolean playing);
}
