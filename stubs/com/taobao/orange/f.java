// Stand-in for Orange's older config listener (obfuscated name f): told only which namespace changed.
package com.taobao.orange;

public interface f {

    void onConfigUpdate(String namespace);
}
