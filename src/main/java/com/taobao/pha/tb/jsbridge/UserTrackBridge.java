/*
 * Forwards user tracking calls from page scripts to the UTAnalytics default tracker. handle parses
 * the param once into a JSONObject and dispatches by method name to a private helper that either
 * sends a hit or updates page state. The ut-param methods take the raw param string instead of the
 * parsed object. Each helper that reads fields accepts a null JSONObject and treats every field as
 * absent. The caller gets success in the finally block whenever a callback is given, even for
 * unknown methods or when parsing or tracking throws.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.utils.PHALog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

import app.support.JsBridge;
import app.support.JsBridgeHandler;

/**
 * User track JS bridge, the param is
 *
 * click:
 *  pageName
 * 	comName
 * 	params
 *
 * Expose:
 *  pageName
 *  eventId
 *  arg1
 *  arg2
 *  arg3
 *  params
 *
 * UpdatePageUtparam:
 *  the raw param string
 *
 * pageEnter:
 *  pageName
 *  spmUrl
 *  params
 *
 * updateNextProp:
 *  params
 *
 */

public class UserTrackBridge implements JsBridge , JsBridgeHandler {
	private static final String LOG_TAG = "PHA_UT";

    /**
     * 统一call入口方法
     *
     * @param method  action
     * @param param
     * @param callback
     */
	@Override
	public void handle(Context context,
			           IWVWebView webView,
			           String method,
			           String param,
			           ResultCallback<String> callback) {
		PHALog.logWithTag(LOG_TAG, "userTrack method:" + method + " param:" + param);
		JSONObject jsonObject = null;
		try {
			// An empty or null param leaves jsonObject null, and the helpers then see every field
			// as absent.
			if (!TextUtils.isEmpty(param)) {
				jsonObject = JSON.parseObject(param);
			}

			// A null method throws NullPointerException here; it is caught below and the caller
			// still gets success.
			switch (method) {
			case "pageEnter":
				trackPageEnter(context, jsonObject);
				break;
			case "click":
				trackClick(jsonObject);
				break;
			case "expose":
				trackExpose(jsonObject);
				break;
			case "other":
				trackOther(jsonObject);
				break;
			case "custom":
				trackCustom(jsonObject);
				break;

			case "updateNextProp":
				updateNextProperties(jsonObject);
				break;
			// Both spellings reach the same handler, which receives the raw param string rather
			// than the parsed object.
			case "updatePageUtParam":
			case "updatePageUtparam":
				updatePageUtParam(context, param);
				break;
			case "pageAppear":
				trackPageAppear(context);
				break;
			case "pageDisappear":
				trackPageDisappear(context);
				break;
			case "skipPage":
				trackSkipPage(context);
				break;
			case "updateNextPageUtParam":
			case "updateNextPageUtparam":
				updateNextPageUtParam(param);
				break;
			default:
				PHALog.log("userTrack unknown method " + method);
			}
		}  catch (Exception e) {
			// Any exception, including a JSON parse failure, is only printed and never reaches the
			// caller.
			e.printStackTrace();;
		}finally {
			if(callback != null) {
				// Success with an empty string is sent whatever happened above.
				callback.onSuccess("");
			}
		}
	}

	@Override
	public void handle(Context context, PageContainer container, String method, String param,
			ResultCallback<String> callback) {
		handle(context, (IWVWebView)null, method, param,callback);
	}

	private void trackCustom(JSONObject jsonObject) {
		if(jsonObject != null) {
			String pageName = jsonObject.getString("pageName");
			// getIntValue returns 0 for a missing eventId, so the hit below is sent only for a
			// positive id.
			int eventId = jsonObject.getIntValue("eventId");
			String arg1 = jsonObject.getString("arg1");
			String arg2 = jsonObject.getString("arg2");
			String arg3 = jsonObject.getString("arg3");
			JSONObject params = jsonObject.getJSONObject("params");
			if(eventId > 0) {
				// JSONObject implements Map, so params is passed as a raw Map; it may be null.
				UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, (Map) params);
				UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
			}
		}
	}

	private void trackClick(JSONObject jsonObject) {
		String pageName = null;
		String comName = null;
		JSONObject params = null;
		if(jsonObject != null) {
			pageName = jsonObject.getString("pageName");
			comName = jsonObject.getString("comName");
			params = jsonObject.getJSONObject("params");
		}

		// comName is required: {"pageName":"home"} sends nothing.
		if(TextUtils.isEmpty(comName)) {
            return;
        }

		UTHitBuilders.UTControlHitBuilder controlHitBuilder;
		// With no pageName, the builder gets only the control name.
		if(!TextUtils.isEmpty(pageName)) {
            controlHitBuilder= new UTHitBuilders.UTControlHitBuilder(pageName, comName);
        }
		else {
            controlHitBuilder= new UTHitBuilders.UTControlHitBuilder(comName);
        }
		controlHitBuilder.setProperties((Map) params);
		UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
	}

	private void trackPageEnter(Context context, JSONObject jsonObject) {
		String pageName = null;
		String spmUrl = null;
		JSONObject params = null;
		if(jsonObject != null) {
			pageName = jsonObject.getString("pageName");
			spmUrl = jsonObject.getString("spmUrl");
			params = jsonObject.getJSONObject("params");
		}
		// Page name and properties are updated even when they are null; the page URL changes only
		// when spmUrl is non-empty.
		UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
		UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, (Map) params);
		if(!TextUtils.isEmpty(spmUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(spmUrl));
        }
	}

	private void trackExpose(JSONObject jsonObject) {
		int eventId = -1;
		String pageName = null;
		String arg1 = null;
		String arg2 = null;
		String arg3 = null;
		JSONObject params = null;
		if(jsonObject != null) {
			pageName = jsonObject.getString("pageName");
			eventId = jsonObject.getIntValue("eventId");
			arg1 = jsonObject.getString("arg1");
			arg2 = jsonObject.getString("arg2");
			arg3 = jsonObject.getString("arg3");
			params = jsonObject.getJSONObject("params");
		}
		// A missing, zero or negative eventId becomes 2201, so every expose call sends a hit;
		// {"eventId":0} is sent as 2201.
		if(eventId <= 0) {
            // default event id for exposure
            eventId = 2201;
        }
		UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, (Map) params);
		UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
	}

	private void trackOther(JSONObject jsonObject) {
		String pageName = null;
		String eventName = null;
		JSONObject params = null;
		if(jsonObject != null) {
			pageName = jsonObject.getString("pageName");
			// The event name comes from arg1, not from a separate name field.
			eventName = jsonObject.getString("arg1");
			params = jsonObject.getJSONObject("params");
		}
		UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
		customHitBuilder.setEventPage(pageName);
		customHitBuilder.setProperties((Map) params);
		UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
	}

	private void updateNextProperties(JSONObject jsonObject) {
		if(jsonObject != null) {
			JSONObject params = jsonObject .getJSONObject("params");
			// Next-page properties change only when a params object is present.
			if(params != null) {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties((Map) params);
            }
		}
	}
	private void trackPageAppear(Context context) {
		// Marks the page for this context as appeared through pageAppearDonotSkip, the tracker's
		// non-skipping appear call.
		UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
	}
	private void trackPageDisappear(Context context) {
		UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
	}
	private void updateNextPageUtParam(String utParam) {
		// Passes the raw param string through unchanged as the next page's ut-param.
		UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
	}
	private void updatePageUtParam(Context context, String utParam) {
		UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, utParam);
	}
	private void trackSkipPage(Context context) {
		UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
	}
}
