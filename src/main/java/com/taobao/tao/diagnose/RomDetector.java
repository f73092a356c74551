/*
 * Names the device's custom ROM by checking build.prop keys and values in a fixed order, and the
 * first check that matches decides the result. It returns "UNKNOWN" when build.prop cannot be
 * loaded or no check matches. The YunOS test runs last and looks at JVM system properties, not
 * build.prop.
 */
package com.taobao.tao.diagnose;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Method;

public class RomDetector {
	public static String detectRom() {
		// The file is loaded once, and the same BuildProp is passed to every check below.
		BuildProp prop = BuildProp.loadBuildProp();
		if (prop == null) {
			return "UNKNOWN";
		}

		if (isMiui(prop)) {
			return "MIUI";
		}

		if (isFlyme(prop)) {
			return "Flyme";
		}

		if (isLewa(prop)) {
			return "乐蛙lewa";
		}

		if (isSmartisan(prop)) {
			return "锤子Smartisan";
		}

		// Newbee is tested before Tita. isTita also excludes devices that carry the newbee channel
		// key, so such a device is never reported as Tita whichever order is used.
		if (isNewbee(prop)) {
			return "新蜂OS";
		}

		if (isTita(prop)) {
			return "腾讯TITA";
		}

		if (isDianxinos(prop)) {
			return "创新工场点心OS";
		}

		if (isJoyos(prop)) {
			return "JOYOS";
		}

		if (isIuni(prop)) {
			return "IUNI";
		}

		if (isShendu(prop)) {
			return "深度OS";
		}

		if (isCyanogenmod(prop)) {
			return "cyanogenmod";
		}

		if (isYunos()) {
			return "云OS";
		}

		return "UNKNOWN";
	}

	public static boolean isMiui(BuildProp prop) {
		return (prop.hasProperty("ro.miui.ui.version.code") || prop.hasProperty("ro.miui.ui.version.name") || prop
				.hasProperty("ro.miui.internal.storage"));
	}

	public static boolean isFlyme(BuildProp prop) {
		// The presence of a Build.hasSmartBar method counts as Flyme on its own; the method is
		// looked up but never invoked.
		Method hasSmartBar = null;
		try {
			hasSmartBar = Build.class.getMethod("hasSmartBar");
		} catch (NoSuchMethodException e) {
		}

		return hasSmartBar != null || prop.isPropertyEqual("ro.build.user", "flyme")
				|| prop.hasProperty("ro.meizu.setupwizard.flyme");
	}

	public static boolean isLewa(BuildProp prop) {
		return (prop.hasProperty("ro.lewa.version") || prop.hasProperty("ro.lewa.device") || prop.isPropertyEqual(
				"ro.build.user", "lewa"));
	}

	public static boolean isSmartisan(BuildProp prop) {
		return (prop.isPropertyEqual("ro.rommanager.developerid", "smartisan")
				|| prop.isPropertyEqual("ro.build.host", "smartisan")
				|| prop.isPropertyEqual("ro.product.brand", "smartisan") || prop.isPropertyEqual(
					"ro.product.manufacturer", "smartisan"));
	}

	public static boolean isTita(BuildProp prop) {
		return !prop.hasProperty("ro.newbee.channel")
				&& (prop.hasProperty("ro.tita.device") || prop.hasProperty("ro.tita.intrusiveLed"));
	}

	public static boolean isDianxinos(BuildProp prop) {
		return prop.hasProperty("ro.dianxinos.os.version");
	}

	public static boolean isNewbee(BuildProp prop) {
		return prop.hasProperty("ro.newbee.channel");
	}

	public static boolean isJoyos(BuildProp prop) {
		// A case-sensitive substring match, so a display id containing "joyos" in lower case does
		// not match.
		return prop.isPropertyContaining("ro.build.display.id", "JOYOS");
	}

	public static boolean isIuni(BuildProp prop) {
		return (prop.isPropertyEqual("ro.build.user", "iuni") || prop.hasProperty("ro.gn.iuniznvernumber")
				|| prop.hasProperty("com.iuni.recovery_version") || prop.hasProperty("persist.iuni.sim.type"));
	}

	public static boolean isShendu(BuildProp prop) {
		return (prop.hasProperty("ro.shendu.version") || prop.hasProperty("ro.shendu.author"));
	}

	public static boolean isCyanogenmod(BuildProp prop) {
		// A case-sensitive substring match against the build host name.
		return prop.isPropertyContaining("ro.build.host", "cyanogenmod");
	}

	@SuppressLint("DefaultLocale")
	public static boolean isYunos() {
		// Uses System.getProperty, not build.prop: the VM name is lower-cased and checked for
		// "lemur", or any non-null ro.yunos.version system property counts.
		return ((System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase()
				.contains("lemur")) || System.getProperty("ro.yunos.version") != null);
	}
}
