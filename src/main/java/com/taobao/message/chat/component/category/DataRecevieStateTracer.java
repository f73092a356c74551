package com.taobao.message.chat.component.category;

/**
 * Follows when the conversation list's data arrives; ModelCategory looks it up in the global container before each
 * refresh (none need be registered).
 */
public class DataRecevieStateTracer {
}
