/*
 * Gathers app, device and network details on a background thread and uploads them as JSON through
 * Mtop, tied to a feedback id. startDiagnose builds one uploader per call and starts a new thread
 * for it. The run method first passes the feedback text to the tlog adapter, then assembles a
 * DiagnoseInfo from the three builder methods and posts it synchronously. Each builder wraps every
 * field in its own try block, so one failing probe leaves only that field null.
 */
package com.taobao.tao.diagnose;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoPackageInfo;
import com.taobao.tao.diagnose.info.AppInfo;
import com.taobao.tao.diagnose.info.DeviceInfo;
import com.taobao.tao.diagnose.info.DiagnoseInfo;
import com.taobao.tao.diagnose.info.NetworkInfo;
import com.taobao.tao.diagnose.mtop.DiagnoseUploadRequest;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import app.support.SystemInfoUtil;

public final class DiagnoseUploader implements Runnable {

	/**
	 * Passed as the Mtop business id on every upload request.
	 */
	public static final int BIZ_CODE = 99;

	/**
	 * Read once when the class loads and reused as the ttid for every request.
	 */
	private static final String ttid = TaoPackageInfo.getTTID();
	private Context context;
	private Long feedbackId;
	private String content;
	private String bizParams;
	private String pidx;

	private DiagnoseUploader(Context context, Long feedbackId, String content, String bizParams, String pidx) {
		this.context = context;
		this.feedbackId = feedbackId;
		this.content = content;
		this.pidx = pidx;
		this.bizParams = bizParams;
	}

	/**
	 * Logs the arguments, takes the global Application as the Context and starts a new thread for
	 * each call, with no pooling or de-duplication.
	 */
	public static void startDiagnose(final Long feedbackId, final String feedbackContent, final String bizParams,
			final String pidx) {
		TLog.logd("mytaobao.DiagnoseHelper", "startDiagnose.  feedbackId:" + feedbackId + "  feedbackContent:"
				+ feedbackContent + " bizParams:" + bizParams + " pidx:" + pidx);

		Application application = Globals.getApplication();

		// 上传信息
		DiagnoseUploader t = new DiagnoseUploader(application, feedbackId, feedbackContent, bizParams, pidx);
		new Thread(t).start();
	}

	@Override
	public void run() {
		try {
			// A null content skips only the tlog feedback upload; the diagnostic upload below
			// still runs.
			if (content != null) {
				Map<String, Object> uploadArgs = new HashMap<String, Object>();
				uploadArgs.put("type", "feedback");
				uploadArgs.put("utdid", SystemInfoUtil.getUtdid(context));
				uploadArgs.put("title", "");
				uploadArgs.put("content", content.trim());
				com.taobao.tlog.adapter.b.a(context, uploadArgs, "TAOBAO");
			}

			final DiagnoseInfo info = new DiagnoseInfo();
			info.appInfo = buildAppInfo(context);
			info.deviceInfo = buildDeviceInfo(context);
			info.networkInfo = buildNetworkInfo(true, context);
			// bizParams must be non-null here. A null throws, and the outer catch ends the run
			// before the Mtop request is sent.
			info.bizInfo = bizParams.trim();

			String msg = JSON.toJSONString(info);

			TLog.logd("mytaobao.DiagnoseHelper", "Diagnose feedbackId:" + feedbackId + " message:" + msg);

			DiagnoseUploadRequest request = new DiagnoseUploadRequest();
			request.feedbackId = feedbackId;
			request.diagnoseInfo = msg;
			request.pidx = pidx;
			// The request is a blocking POST. This is acceptable because run executes on its own
			// thread, not the caller's.
			MtopResponse response = Mtop.instance(context).build(request, ttid).reqMethod(MethodEnum.POST)
					.setBizId(BIZ_CODE).syncRequest();

			TLog.logd("mytaobao.DiagnoseHelper", "Diagnose RetCode:" + response.getRetCode() + " RetMsg:"
					+ response.getRetMsg());

		} catch (Throwable e) {
			// 针对每个上传,忽略任何异常
		}
	}

	/**
	 * Fills AppInfo one field at a time. Each getter has its own catch, so an exception in one
	 * leaves that field null without affecting the others.
	 */
	public static AppInfo buildAppInfo(Context context) {
		AppInfo appInfo = new AppInfo();
		try {
			appInfo.appBuildVersion = SystemInfoUtil.getAppBuildVersion(context);
		} catch (Throwable e) {
			appInfo.appBuildVersion = null;
		}

		try {
			appInfo.appKey = SystemInfoUtil.getAppKey(context);
		} catch (Throwable e) {
			appInfo.appKey = null;
		}

		try {
			appInfo.appVersion = SystemInfoUtil.getAppVersion();
		} catch (Throwable e) {
			appInfo.appVersion = null;
		}

		try {
			appInfo.channel = SystemInfoUtil.getChannel();
		} catch (Throwable e) {
			appInfo.channel = null;
		}

		// Reads the applied hot-patch version by reflection, so no compile-time dependency is
		// needed. A package tag of "abc" with patch 3 gives "abc-3", a null version gives
		// "abc-null", and a missing class leaves packageTag null.
		try {
			Class<?> hotPatchManagerClass = Class.forName("com.taobao.updatecenter.hotpatch.HotPatchManager");
			Method getInstanceMethod = hotPatchManagerClass.getMethod("getInstance");
			Method getPatchSuccessedVersionMethod = hotPatchManagerClass.getMethod("getPatchSuccessedVersion");
			Object hotPatchManager = getInstanceMethod.invoke(hotPatchManagerClass);
			Integer patchVersion = (Integer) getPatchSuccessedVersionMethod.invoke(hotPatchManager);
			appInfo.packageTag = TaoPackageInfo.getPackageTag() + "-" + patchVersion;
		} catch (Throwable e) {
			appInfo.packageTag = null;
		}

		try {
			appInfo.processMemory = SystemInfoUtil.getProcessMemory(context);
		} catch (Throwable e) {
			appInfo.processMemory = null;
		}

		try {
			appInfo.processName = SystemInfoUtil.getProcessName(context);
		} catch (Throwable e) {
			appInfo.processName = null;
		}

		try {
			appInfo.userNick = SystemInfoUtil.getUserNick();
		} catch (Throwable e) {
			appInfo.userNick = null;
		}

		return appInfo;
	}

	/**
	 * Uses the same field-by-field pattern as buildAppInfo; any probe that throws leaves its field
	 * null.
	 */
	public static DeviceInfo buildDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		try {
			// availableMemory and totalMemory are both filled from
			// SystemInfoUtil.getMemory(context), so they hold the same value.
			deviceInfo.availableMemory = SystemInfoUtil.getMemory(context);
		} catch (Throwable e) {
			deviceInfo.availableMemory = null;
		}

		try {
			deviceInfo.brand = SystemInfoUtil.getBrand();
		} catch (Throwable e) {
			deviceInfo.brand = null;
		}

		try {
			deviceInfo.country = SystemInfoUtil.getCountry();
		} catch (Throwable e) {
			deviceInfo.country = null;
		}

		try {
			deviceInfo.cpu = SystemInfoUtil.getCpu();
		} catch (Throwable e) {
			deviceInfo.cpu = null;
		}

		try {
			deviceInfo.deviceId = SystemInfoUtil.getDeviceId(context);
		} catch (Throwable e) {
			deviceInfo.deviceId = null;
		}

		try {
			// displayOs re-reads build.prop from disk through RomDetector on each call, and
			// becomes "UNKNOWN" when that file cannot be read.
			deviceInfo.displayOs = RomDetector.detectRom();
		} catch (Throwable e) {
			deviceInfo.displayOs = null;
		}

		try {
			deviceInfo.imei = SystemInfoUtil.getImei(context);
		} catch (Throwable e) {
			deviceInfo.imei = null;
		}

		try {
			deviceInfo.imsi = SystemInfoUtil.getImsi(context);
		} catch (Throwable e) {
			deviceInfo.imsi = null;
		}

		try {
			deviceInfo.isRoot = SystemInfoUtil.isRoot();
		} catch (Throwable e) {
			deviceInfo.isRoot = null;
		}

		try {
			deviceInfo.language = SystemInfoUtil.getLanguage();
		} catch (Throwable e) {
			deviceInfo.language = null;
		}

		try {
			deviceInfo.model = SystemInfoUtil.getModel();
		} catch (Throwable e) {
			deviceInfo.model = null;
		}

		try {
			deviceInfo.os = SystemInfoUtil.getOs();
		} catch (Throwable e) {
			deviceInfo.os = null;
		}

		try {
			deviceInfo.osVersion = SystemInfoUtil.getOsVersion();
		} catch (Throwable e) {
			deviceInfo.osVersion = null;
		}

		try {
			deviceInfo.platform = SystemInfoUtil.getPlatform();
		} catch (Throwable e) {
			deviceInfo.platform = null;
		}

		try {
			deviceInfo.resolution = SystemInfoUtil.getResolution(context);
		} catch (Throwable e) {
			deviceInfo.resolution = null;
		}

		try {
			deviceInfo.rom = SystemInfoUtil.getRom();
		} catch (Throwable e) {
			deviceInfo.rom = null;
		}

		try {
			deviceInfo.sdAvailableSize = SystemInfoUtil.getSdAvailableSize(context);
		} catch (Throwable e) {
			deviceInfo.sdAvailableSize = null;
		}

		try {
			deviceInfo.sdTotalSize = SystemInfoUtil.getSdTotalSize(context);
		} catch (Throwable e) {
			deviceInfo.sdTotalSize = null;
		}

		try {
			deviceInfo.totalMemory = SystemInfoUtil.getMemory(context);
		} catch (Throwable e) {
			deviceInfo.totalMemory = null;
		}

		try {
			deviceInfo.utdid = SystemInfoUtil.getUtdid(context);
		} catch (Throwable e) {
			deviceInfo.utdid = null;
		}

		return deviceInfo;
	}

	public static NetworkInfo buildNetworkInfo(boolean needCarrier, Context context) {
		NetworkInfo info = new NetworkInfo();
		try {
			info.ip = SystemInfoUtil.getIp();
		} catch (Throwable e) {
			info.ip = null;
		}

		try {
			info.accessType = SystemInfoUtil.getAccessType(context);
		} catch (Throwable e) {
			info.accessType = null;
		}

		try {
			info.carrier = SystemInfoUtil.getCarrier(context);
		} catch (Throwable e) {
			info.carrier = null;
		}

		// Looks up the network speed by reflection on a static method. A null result throws on
		// toString, and the catch then leaves networkSpeed null.
		try {
			Class<?> MonitorClass = Class.forName("anetwork.channel.monitor.Monitor");
			Method getNetworkSpeedMethod = MonitorClass.getMethod("getNetworkSpeed");
			Object monitor = getNetworkSpeedMethod.invoke(MonitorClass);
			info.networkSpeed = monitor.toString();
		} catch (Throwable e) {
			info.networkSpeed = null;
		}

		return info;
	}
}
