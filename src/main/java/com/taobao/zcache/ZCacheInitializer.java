/*
 * Starts ZCacheEngine from legacy ZCacheInitParams. init sets the environment and ttid first, then
 * the optional config, and starts the engine last.
 */
package com.taobao.zcache;

@Deprecated
public class ZCacheInitializer {
	
	public static void init(ZCacheInitParams params) {
		ZCacheEngine.setEnvironment(ZCacheInitParams.toEnvironment(params.environment));
		ZCacheEngine.setTtid(params.ttid);

		// A config is built only if some custom value is given. With both prefixes null and an
		// interval of 0, the engine's config is left as it is.
		if (params.configPrefixRelease != null || params.zipPrefixRelease != null || params.configUpdateInterval > 0) {
			ZCacheConfig config = new ZCacheConfig();
			config.configPrefixRelease = params.configPrefixRelease;
			config.zipPrefixRelease = params.zipPrefixRelease;
			config.configUpdateInterval = params.configUpdateInterval;
			ZCacheEngine.setConfig(config);
		}

		ZCacheEngine.start(params.context, params.appKey, params.appSecret);
	}
	
	public static void initDefault() {
		// Starts the engine with null context, app key and secret.
		ZCacheEngine.start(null, null, null);
	}

}
