/*
 * Collects app, device and network details and uploads them with a feedback id. startDiagnose
 * wraps its arguments in a new instance and runs it on a fresh thread. run first sends logs
 * through LogUploader when feedback text is present. It then fills a DiagnoseInfo from the three
 * collect methods plus the trimmed bizParams, serializes it with fastjson and posts it in a
 * DiagnoseUploadRequest with a blocking Mtop call. Each collect method reads one value per try
 * block, so a read that throws leaves only that field null, and any Throwable inside run is
 * swallowed.
 */
package com.taobao.tao.diagnose.aidl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoPackageInfo;
import com.taobao.tao.diagnose.RomDetector;
import com.taobao.tao.diagnose.info.AppInfo;
import com.taobao.tao.diagnose.info.DeviceInfo;
import com.taobao.tao.diagnose.info.DiagnoseInfo;
import com.taobao.tao.diagnose.info.NetworkInfo;
import com.taobao.tao.diagnose.mtop.DiagnoseUploadRequest;
import com.taobao.tao.log.TLog;
import com.taobao.tlog.adapter.LogUploader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import app.support.SystemInfoUtil;

/**
 * Each instance carries one request's values and is used for a single run.
 */
public final class DiagnoseHelper implements Runnable{

    private static final String	TAG = "myihome.DiagnoseHelper";

    /**
     * Set from Globals.getApplication in startDiagnose, so the worker thread holds that context
     * rather than one passed by a caller.
     */
    private Context		mContext;
    private Long 		feedbackId;
    private String 		feedbackContent;
    private String		bizParams;
    private String      pidx;
    private final static String 	bizType = "FEEDBACK";
    /**
     * Read once when the class is initialised and reused for every Mtop request built in run.
     */
    private final static String 	ttid = TaoPackageInfo.getTTID();
    private final static String bizCode = "homeai_feedback";
    
    /**
     * Private: instances are made only by startDiagnose, which starts them at once.
     */
    private DiagnoseHelper(Context context,Long feedbackId, String feedbackContent, String bizParams, String pidx){
    	this.mContext = context;
        this.feedbackId = feedbackId;
        this.feedbackContent=feedbackContent;
        this.pidx = pidx;
        this.bizParams = bizParams;
    }
    
    /**
     * Returns immediately; each call starts its own unpooled thread, so the synchronous network
     * work in run never blocks the caller.
     */
    public static void startDiagnose(Long feedbackId, String feedbackContent, String bizParams, String pidx){
        TLog.logd(TAG, "startDiagnose.  feedbackId:" + feedbackId + "  feedbackContent:" + feedbackContent + " bizParams:" + bizParams + " pidx:" + pidx);
    	Context context = Globals.getApplication();
    	Thread thread = new Thread(new DiagnoseHelper(context,feedbackId, feedbackContent, bizParams,pidx));
    	thread.start();
    }

	@Override
	public void run() {
		try{
            // A null feedbackContent skips only the log upload; the diagnose info below is still
            // collected and sent.
            if (feedbackContent != null) {

                Map<String, String> customParams = new HashMap<String, String>();
                customParams.put("type", "feedback");
                customParams.put("utdid", SystemInfoUtil.getUtdid(mContext));
                customParams.put("title", "");
                // feedbackId is a Long, so a null id becomes the text "null" through
                // String.valueOf.
                customParams.put("feedbackId", String.valueOf(feedbackId));
                customParams.put("content", feedbackContent.trim());
                LogUploader.upload(mContext, bizType, bizCode, customParams);
            }

			DiagnoseInfo diagnoseInfo = new DiagnoseInfo();

			diagnoseInfo.appInfo = collectAppInfo(mContext);
			diagnoseInfo.deviceInfo = collectDeviceInfo(mContext);
			diagnoseInfo.networkInfo = collectNetworkInfo(true, mContext);
			// bizParams must not be null here: trim() would throw, and the catch below would end
			// the run before anything is sent.
			diagnoseInfo.bizInfo = bizParams.trim();

			String diagnoseMessage = JSON.toJSONString(diagnoseInfo);
			
			TLog.logd(TAG, "Diagnose feedbackId:" + feedbackId + " message:" + diagnoseMessage);
			
			DiagnoseUploadRequest request = new DiagnoseUploadRequest();
			request.feedbackId = feedbackId;
			request.diagnoseInfo = diagnoseMessage;
			request.pidx = pidx;
			
			// syncRequest blocks this worker thread until the response arrives; the TTID read at
			// class load goes with every request.
			MtopResponse resp = Mtop.instance(mContext).build(request,ttid).reqMethod(MethodEnum.POST).setBizId(99).syncRequest();
			
			TLog.logd(TAG, "Diagnose RetCode:" + resp.getRetCode() + " RetMsg:" + resp.getRetMsg());
		}catch (Throwable t) {
			//ignore
		}
		
	}
	
	/**
	 * A getter that throws only nulls its own field, so the returned AppInfo may have any field
	 * null but this method itself does not fail.
	 */
	public static AppInfo  collectAppInfo(Context mContext){
		AppInfo appInfo = new AppInfo();
		
    	try{
    		appInfo.appBuildVersion = SystemInfoUtil.getAppBuildVersion(mContext);
    	}catch (Throwable t) {
    		appInfo.appBuildVersion = null;
		}

    	try{
    		appInfo.appKey = SystemInfoUtil.getAppKey(mContext);
    	}catch (Throwable t) {
    		appInfo.appKey = null;
		}

    	try{
    		appInfo.appVersion = SystemInfoUtil.getAppVersion();
    	}catch (Throwable t) {
    		appInfo.appVersion = null;
		}
    	
    	try{
    		appInfo.channel = SystemInfoUtil.getChannel();
    	}catch (Throwable t) {
    		appInfo.channel = null;
		}
    	
    	try{
    		// The class is looked up by name, so it need not be present at build time; if it or
    		// either method is missing, or the value is not an Integer, packageTag stays null.
    		Class c = Class.forName("com.taobao.updatecenter.hotpatch.HotPatchManager");
			Method m1 = c.getMethod("getInstance");
			Method m2 = c.getMethod("getPatchSuccessedVersion");
			// getInstance is static, so the receiver passed to invoke is ignored.
			Object obj = m1.invoke(c);
			Integer num = (Integer)m2.invoke(obj);
			
			// Joins package tag and patch version with a dash: a tag T and version 3 give "T-3",
			// and a null version gives "T-null".
			appInfo.packageTag  = TaoPackageInfo.getPackageTag() + "-" + num;
    	}catch (Throwable t) {
    		appInfo.packageTag = null;
		}
    	
    	try{
    		appInfo.processMemory = SystemInfoUtil.getProcessMemory(mContext);
    	}catch (Throwable t) {
    		appInfo.processMemory = null;
		}
    	
    	try{
    		appInfo.processName = SystemInfoUtil.getProcessName(mContext);
    	}catch (Throwable t) {
    		appInfo.processName = null;
		}
    	
    	try{
    		appInfo.userNick = SystemInfoUtil.getUserNick();
    	}catch (Throwable t) {
    		appInfo.userNick = null;
		}
    	
    	return appInfo;
	}
    
    /**
     * Same pattern as collectAppInfo: one guarded read per field, so a field is null only where
     * its read threw.
     */
    public static DeviceInfo collectDeviceInfo(Context mContext){
    	
    	DeviceInfo deviceInfo = new DeviceInfo();
    	
    	try{
    		deviceInfo.availableMemory = SystemInfoUtil.getAvailableMemory(mContext);
    	}catch (Throwable t) {
    		deviceInfo.availableMemory = null;
		}
    	
    	try{
    		deviceInfo.brand = SystemInfoUtil.getBrand();
    	}catch (Throwable t) {
    		deviceInfo.brand = null;
		}
    	
    	try{
    		deviceInfo.country = SystemInfoUtil.getCountry();
    	}catch (Throwable t) {
    		deviceInfo.country = null;
		}
    	
    	try{
    		deviceInfo.cpu = SystemInfoUtil.getCpu();
    	}catch (Throwable t) {
    		deviceInfo.cpu = null;
		}
    	
    	try{
    		deviceInfo.deviceId = SystemInfoUtil.getDeviceId(mContext);
    	}catch (Throwable t) {
    		deviceInfo.deviceId = null;
		}
    	
    	// The displayed OS comes from RomDetector rather than SystemInfoUtil.
    	try{
    		deviceInfo.displayOs = RomDetector.detectRom();
    	}catch (Throwable t) {
    		deviceInfo.displayOs = null;
		}
    	
    	try{
    		deviceInfo.imei = SystemInfoUtil.getImei(mContext);
    	}catch (Throwable t) {
    		deviceInfo.imei = null;
		}
    	
    	try{
    		deviceInfo.imsi = SystemInfoUtil.getImsi(mContext);
    	}catch (Throwable t) {
    		deviceInfo.imsi = null;
		}
    	
    	try{
    		deviceInfo.isRoot = SystemInfoUtil.isRoot();
    	}catch (Throwable t) {
    		deviceInfo.isRoot = null;
		}
    	
    	try{
    		deviceInfo.language = SystemInfoUtil.getLanguage();
    	}catch (Throwable t) {
    		deviceInfo.language = null;
		}
    	
    	try{
    		deviceInfo.model = SystemInfoUtil.getModel();
    	}catch (Throwable t) {
    		deviceInfo.model = null;
		}
    	
    	try{
    		deviceInfo.os = SystemInfoUtil.getOs();
    	}catch (Throwable t) {
    		deviceInfo.os = null;
		}
    	
    	try{
    		deviceInfo.osVersion = SystemInfoUtil.getOsVersion();
    	}catch (Throwable t) {
    		deviceInfo.osVersion = null;
		}
    	
    	try{
    		deviceInfo.platform = SystemInfoUtil.getPlatform();
    	}catch (Throwable t) {
    		deviceInfo.platform = null;
		}
    	
    	try{
    		deviceInfo.resolution = SystemInfoUtil.getResolution(mContext);
    	}catch (Throwable t) {
    		deviceInfo.resolution = null;
		}
    	
    	try{
    		deviceInfo.rom = SystemInfoUtil.getRom();
    	}catch (Throwable t) {
    		deviceInfo.rom = null;
		}
    	
    	try{
    		deviceInfo.sdAvailableSize = SystemInfoUtil.getSdAvailableSize(mContext);
    	}catch (Throwable t) {
    		deviceInfo.sdAvailableSize = null;
		}
    	
    	try{
    		deviceInfo.sdTotalSize = SystemInfoUtil.getSdTotalSize(mContext);
    	}catch (Throwable t) {
    		deviceInfo.sdTotalSize = null;
		}
    	
    	try{
    		deviceInfo.totalMemory = SystemInfoUtil.getAvailableMemory(mContext);
    	}catch (Throwable t) {
    		deviceInfo.totalMemory = null;
		}
    	
    	try{
    		deviceInfo.utdid = SystemInfoUtil.getUtdid(mContext);
    	}catch (Throwable t) {
    		deviceInfo.utdid = null;
		}
    	
    	return deviceInfo;
    }
    
    
    public static NetworkInfo collectNetworkInfo(boolean speed, Context mContext){
    	NetworkInfo networkInfo = new NetworkInfo();
    	
    	try{
    		networkInfo.ip = SystemInfoUtil.getIp();
    	}catch (Throwable t) {
    		networkInfo.ip = null;
		}
    	
    	try{
    		networkInfo.accessType = SystemInfoUtil.getAccessType(mContext);
    	}catch (Throwable t) {
    		networkInfo.accessType = null;
		}
    	
    	try{
    		networkInfo.carrier = SystemInfoUtil.getCarrier(mContext);
    	}catch (Throwable t) {
    		networkInfo.carrier = null;
		}
    	
    	try{
    		// Monitor is reached by name, so a missing networking class costs only this field.
    		Class c = Class.forName("anetwork.channel.monitor.Monitor");
    		Method m = c.getMethod("getNetworkSpeed");
    		// getNetworkSpeed is invoked as a static method; a null result makes toString throw,
    		// which the catch turns into a null speed.
    		Object o = m.invoke(c);
    		networkInfo.networkSpeed = o.toString();
    	}catch (Throwable t) {
    		networkInfo.networkSpeed = null;
    	}
    	
    	return networkInfo;
    }
    
    
}
