/*
 * Subclasses the support-library FileProvider unchanged, giving the message module its own
 * provider class.
 */
package com.taobao.homeai.message.sdk.init;

import android.support.v4.content.FileProvider;

public class MessageImageFileProvider extends FileProvider {
}
