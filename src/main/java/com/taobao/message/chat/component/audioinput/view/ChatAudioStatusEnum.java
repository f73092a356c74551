/*
 * Plain constants with no fields or methods.
 */
package com.taobao.message.chat.component.audioinput.view;

/**
 * 按住说话按钮的状态：常态、录音中、不可用、松开取消
 */
public enum ChatAudioStatusEnum {
    NORMAL,
    RECORD,
    UNAVAILABLE,
    CANCEL
}
