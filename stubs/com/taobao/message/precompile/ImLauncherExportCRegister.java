// Stand-in for the message launcher's generated component registry: nothing is generated here, so it registers nothing.
package com.taobao.message.precompile;

public class ImLauncherExportCRegister {
    public static void register() {
    }
}
