package com.taobao.android.librace.platform;

/**
 * Told by the race engine of the voice it hears for voice-driven materials.
 */
public interface IVoiceListener {
}
