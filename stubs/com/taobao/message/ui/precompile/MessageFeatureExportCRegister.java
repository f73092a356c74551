// Stand-in for the message UI's generated feature registry: nothing is generated here, so it registers nothing.
package com.taobao.message.ui.precompile;

public class MessageFeatureExportCRegister {
    public static void register() {
    }
}
