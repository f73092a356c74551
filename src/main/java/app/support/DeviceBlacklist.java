/*
 * Detects excluded device models by checking the build brand and model against a fixed list.
 */
package app.support;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class DeviceBlacklist {

	private static final List<String> blockedModels = new ArrayList<>();

	static {
		blockedModels.add("TAS-AL00");
		blockedModels.add("TAS-TL00");
		blockedModels.add("TAS-AN00");
	}

	public static boolean isBlockedDevice() {
		// Both must match, and the brand comparison is exact and case-sensitive.
		if ("HUAWEI".equals(Build.BRAND) && blockedModels.contains(Build.MODEL)) {
			return true;
		}

		return false;
	}
}
