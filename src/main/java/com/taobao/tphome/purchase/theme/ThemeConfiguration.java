/*
 * Supplies a theme configuration source with a single gradient color entry keyed by name, and
 * returns null as its business type.
 */
package com.taobao.tphome.purchase.theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ConfigSource;

public class ThemeConfiguration implements ConfigSource {
	private final String bizType = "trade";

	@Override
	public Map<String, List<String>> getGradientThemeConfig() {
		// Each call builds a new map whose one list holds two pipe-separated hex colors.
		return new HashMap<String, List<String>>()  {{
			// 渐变色
			put("gradientThemeColor", new ArrayList<String>() {{add("#111111|#111111");}});
		}};
	}

	@Override
	public String getBizType() {
		return null;
	}

}
