package com.taobao.taobao.scancode.gateway.object;

/**
 * The mode the scanner is opened in. A friend scan hides the album, history and help buttons.
 */
public enum ScanMode {
    DEFAULT, FRIEND;

    public boolean matches(ScanMode mode) {
        return this == mode;
    }
}
