/*
 * Holds the log tag and the empty listener interface that WhitelistRemoteListener stores.
 */
package com.taobao.android.cmykit.mtop;

public class TacMtopRequestHelper {

    public interface WhitelistListener{

    }

    public static final String TAG = "TacMtopRequestHelper";
}
