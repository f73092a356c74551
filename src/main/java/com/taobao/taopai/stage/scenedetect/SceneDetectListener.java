/*
 * Declares an empty listener type for scene detection that has no callbacks.
 */
package com.taobao.taopai.stage.scenedetect;

public interface SceneDetectListener {
}
