/*
 * Holds the settings read by ZCacheInitializer.init.
 */
package com.taobao.zcache;

import android.content.Context;

@Deprecated
public class ZCacheInitParams {

	public Context context;
	public int environment;
	public String ttid;
	public String appKey;
	public String appSecret;
	public String configPrefixRelease;
	public String zipPrefixRelease;
	public double configUpdateInterval = 0;
	public boolean debugEnabled = false;
	
	/**
	 * Maps 1 to Debug and 2 to Daily; any other value, such as 0, gives Release.
	 */
	public static Environment toEnvironment(int environment) {
		switch (environment) {
		case 1:
			return Environment.Debug;
		case 2:
			return Environment.Daily;
		default:
			return Environment.Release;
		}
	}

}
