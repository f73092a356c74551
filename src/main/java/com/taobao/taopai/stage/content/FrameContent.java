package com.taobao.taopai.stage.content;

/**
 * The content of one frame a stage hands to its host (PendingFrame holds it until the host draws
 * it).
 */
public class FrameContent {
}
