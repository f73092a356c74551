/*
 * Decides whether a report of a given business type should be sent, by sampling against per-type
 * thresholds. The thresholds come from a config string parsed into a type-to-number map. That
 * string is taken from a ConfigProvider when one is set, otherwise from a file in app-private
 * storage. File reads are cached for a minute, and file writes from provider configs are throttled
 * to one per minute. A single shared instance holds the context, cache and timestamps across all
 * callers. When no usable config exists, a default rate of about 10% applies.
 */
package com.alibaba.motu.crashreportadapter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

public class ReportSampler {

	static final ReportSampler instance = new ReportSampler();

	public static ReportSampler getInstance() {
		return instance;
	}

	private ConfigProvider configProvider = null;

	private OutputStream outputStream = null;
	private Context context = null;
	private String configFileName = "adapter.config";
	private ConfigParser parser = new ConfigParser();

	// 保存配置文件到本地调用时机
	private Long lastWriteTime = null;
	private Long lastReadTime = null;
	private String cachedConfig = null;

	/**
	 * One TTL of 60,000 ms governs both how long a file read is reused and the minimum gap between
	 * file writes.
	 */
	private Long cacheTtl = 60 * 1000L;
	private Integer minSample = 0;
	private Integer maxSample = 10000;

	public Boolean shouldReport(Context context, String bizType) {
		// The first non-null context is kept for every later file path. Contexts passed on later
		// calls are ignored.
		if (this.context == null)
			this.context = context;
		// Without a provider only the local file is used. An absent file, an empty file or an
		// empty parse all fall back to default sampling.
		if (configProvider == null) {
			String config = this.loadConfig();
			if (config == null || config.length() <= 0) {
				return this.isSampledRandomly();
			} else {
				Map<String, Integer> configMap = parser.parse(config);
				if (configMap == null || configMap.size() <= 0) {
					return this.isSampledRandomly();
				} else {
					return this.matchesRule(configMap, bizType);
				}
			}
		}

		try {
			// A provider config takes priority over the file. It is saved only after it parses to
			// a non-empty map, so an unusable provider config never overwrites the file.
			String config = configProvider.getConfig();
			if (config == null) {
				config = this.loadConfig();
			}

			if (config != null) {
				Map<String, Integer> configMap = parser.parse(config);
				if (configMap == null || configMap.size() <= 0) {
					return this.isSampledRandomly();
				} else {
					this.saveConfig(config);
					return this.matchesRule(configMap, bizType);
				}
			} else {
				return this.isSampledRandomly();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception was caught, and then the report is dropped.
		return false;

	}

	/**
	 * A configured value v reports when the draw r is in 1..v. With draws of 0..9999, v=5000 gives
	 * about 50%, and 0 always gives false. A type missing from the map uses the default rate.
	 */
	private Boolean matchesRule(Map<String, Integer> configMap, String bizType) {
		Integer sampleNum = this.nextRandomValue();
		Integer value = configMap.get(bizType);
		if (value != null) {
			if (value.equals(0))
				return false;
			return (sampleNum > 0 && sampleNum <= value);
		} else {
			return this.isSampledRandomly();
		}
	}

	/**
	 * Draws in 1..1000 out of 0..9999 pass, about 10% of calls.
	 */
	private Boolean isSampledRandomly() {
		int randomValue = this.nextRandomValue();
		return (randomValue > 0 && randomValue <= 1000);
	}

	/**
	 * nextInt(10000) gives 0..9999. The modulus of 10001 leaves that unchanged, for example 9999 %
	 * 10001 = 9999, and adding 0 keeps the range at 0..9999.
	 */
	private Integer nextRandomValue() {
		Random random = new Random();
		return random.nextInt(maxSample) % (maxSample - minSample + 1)
				+ minSample;
	}

	/**
	 * Opens a new FileOutputStream each time, which replaces the file's contents. If opening
	 * fails, the write fails inside the try, is only printed, and the old file is kept.
	 */
	private void writeFile(String filePath, String content) {
		if (outputStream == null) {
			try {
				outputStream = new FileOutputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		try {
			outputStream.write(content.getBytes("UTF-8"));
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
				}
				// the stream is closed, so the next write has to open a new one
				outputStream = null;
			}
		}
	}

	/**
	 * Returns null when the file is absent or reading fails. Lines are joined with no separator,
	 * so any line breaks in the config are lost before parsing.
	 */
	private String readFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists())
			return null;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * The first save always writes. Later saves write only once more than cacheTtl has passed
	 * since the last write, so saves at 0 s and 30 s produce one write. The path depends on
	 * context already set by shouldReport.
	 */
	private void saveConfig(String config) {
		String configPath = this.getConfigDir(context) + File.separator
				+ configFileName;
		if (lastWriteTime == null) {
			this.writeFile(configPath, config);
			lastWriteTime = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - lastWriteTime > cacheTtl) {
				this.writeFile(configPath, config);
				lastWriteTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * For 60 s after a successful read the cached string is returned without touching disk. An
	 * empty or missing file does not set lastReadTime, so the next call reads the file again.
	 */
	private String loadConfig() {
		if (lastReadTime != null
				&& System.currentTimeMillis() - lastReadTime < cacheTtl) {
			return cachedConfig;
		}
		String configDir = this.getConfigDir(context);
		String configPath = configDir + File.separator + configFileName;
		String config = this.readFile(configPath);
		if (config != null && config.length() > 0) {
			lastReadTime = System.currentTimeMillis();
			cachedConfig = config;
			return config;
		}
		return null;
	}

	private String getConfigDir(Context context){
		// getDir with mode 0 returns the app-private "tombstone" directory, creating it if needed,
		// so mkdir only has to add the "adapter" level beneath it.
		String tombstonePath = context.getDir("tombstone", 0).getAbsolutePath();
		String configDir = tombstonePath + File.separator + "adapter";
		File file = new File(configDir);
		if (!file.exists()) {
			file.mkdir();
		}

		return configDir;
	}
}
