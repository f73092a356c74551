/*
 * Handles a click on a push notification that arrives through the base activity's onMessage. Each
 * lifecycle step is gated on WelcomeProvision.isProvisionNeeded(). When it is false, the activity
 * only starts the welcome flow and skips message setup, tracking and routing. Otherwise onMessage
 * uses extractPushBundle to pull the target URL from the push body JSON, records tracking events,
 * and opens the main page with that URL as targetUrl. When no URL is found, it opens the page
 * resolved from a fixed notice id instead.
 */
package com.taobao.tphome.message.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.utl.ALog;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.browser.utils.BrowserUtils;
import com.taobao.homeai.message.sdk.Launcher_InitMessage;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.Globals;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdNotifyClickActivity extends BaseNotifyClickActivity {

	public static final String SPMB="13141638";
	public static final String PAGE_NAME="Page_iHomeAPP_Third_Notify";
	public static final String NOTIFY_CONTENT_INTENT_BODY="notifyContentIntentBody";

	/**
	 * This is the notice id given to BrowserUtils.getUrlByNoticeId as the fallback target when the
	 * push carries no usable URL.
	 */
	public static final String IHOME_MSG_IMBA_NOTICE="1543990458509";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ALog.e("ThirdNotifyClickActivity", "onCreate");
		// super.onCreate must still run on this early-return path. Message initialization and
		// notification clearing are skipped here.
		if(!WelcomeProvision.isProvisionNeeded()){
			super.onCreate(savedInstanceState);
			WelcomeProvision.launchWelcome(this);
			return;
		}

		// This runs before super.onCreate, so the message SDK is set up before the base class
		// begins its own creation. The elapsed time is logged.
		initMessageImmediately();

		super.onCreate(savedInstanceState);
		// cancelAll removes every notification this app has posted, not only the one that was
		// clicked.
		NotificationManagerCompat.from(this).cancelAll();
	}

	private void initMessageImmediately() {
		long startMills = System.currentTimeMillis();
		ALog.e("ThirdNotifyClickActivity", "Message isInitialize");
		Launcher_InitMessage.initImediately(getApplication());
		ALog.e("ThirdNotifyClickActivity","Message isInitialize " + (System.currentTimeMillis() - startMills));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 页面埋点
	@Override
	public void onPause() {
		super.onPause();
		// Tracking uses the same gate as onCreate, so no page event is sent when the welcome flow
		// took over.
		if (!WelcomeProvision.isProvisionNeeded()) {
			return ;
		}
		try{
			EventTrackUtils.trackPageEvent(this, PAGE_NAME, false,SPMB);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onMessage(Intent intent) {
		ALog.e("ThirdNotifyClickActivity", "onMessage");
		super.onMessage(intent);
		if(!WelcomeProvision.isProvisionNeeded()){
			return;
		}
		String url = "";
		if (null != intent) {
			ALog.e("ThirdNotifyClickActivity", intent.getExtras() + "");
			Bundle bundle = extractPushBundle(intent);
			if (null != bundle) {
				ALog.e("ThirdNotifyClickActivity", bundle.getString("body"));
				if (!TextUtils.isEmpty(bundle.getString("message_uri"))) {
					url = bundle.getString("message_uri");
					Bundle extras = new Bundle();
					extras.putString(NOTIFY_CONTENT_INTENT_BODY, bundle.getString("body"));
					ALog.e("ThirdNotifyClickActivity", "valid url: " + url);
					// Tracking failures are caught as Throwable so that they can never stop the
					// navigation below.
					try{
						HashMap<String,String> param = new HashMap<>();
						param.put("targetUrl",url);
						EventTrackUtils.trackPageEvent(this,PAGE_NAME, true, SPMB,param);
						EventTrackUtils.trackEventWithId("LaunchApp", 19999, "FromPush",null,null,param);
					}catch (Throwable e){
						e.printStackTrace();
					}
				}
			}
		}
		openMainPage(TextUtils.isEmpty(url) ? BrowserUtils.getUrlByNoticeId(IHOME_MSG_IMBA_NOTICE) : url);
	}

	/**
	 * 跳转首页
	 */
	private void openMainPage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl",url);
		// Navigation starts from the application object rather than this activity and passes the
		// chosen URL in the targetUrl extra.
		Nav.from(Globals.getApplication())
				.withExtras(bundle).toUri("tphome://m.tphome.com/main");
	}

	/**
	 * Returns null for a null intent, an empty id, or an empty body. task_id is copied only when
	 * present. message_uri is added only when the body parses as JSON with a non-empty "url": for
	 * example, body {"url":"a"} yields message_uri "a". A missing url key makes getString throw,
	 * and the inner catch silently leaves message_uri out.
	 */
	public static Bundle extractPushBundle(Intent intent) {
		if (intent == null) {
			return null;
		}

		Bundle bundle = null;
		try {
			String push_id = intent.getStringExtra("id");
			if (TextUtils.isEmpty(push_id)) {
				return null;
			}
			bundle = new Bundle();
			bundle.putString("id", push_id);
			String body = intent.getStringExtra("body");
			String task_id = intent.getStringExtra("task_id");
			if (!TextUtils.isEmpty(task_id)) {
				bundle.putString("task_id", task_id);
			}

			// The body check comes after id and task_id are stored, but returning null discards
			// that partly filled bundle.
			if (TextUtils.isEmpty(body)) {
				return null;
			}
			bundle.putString("body", body);
			try {
				JSONObject json = new JSONObject(body);
				String url = json.getString("url");
				if (!TextUtils.isEmpty(url)) {
					//必须放入message_uri key
					bundle.putString("message_uri", url);
				}
			} catch (Throwable throwable) {
			}

		} catch (Throwable throwable) {
			// Any other failure is logged, and the bundle built so far, possibly partly filled, is
			// still returned.
			ALog.e("agoo_push", Log.getStackTraceString(throwable));
		}
		return bundle;
	}

}
