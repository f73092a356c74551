package com.taobao.login4android.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;

import app.support.PageCallback;

/**
 * Static facade: user id, nick, name, sid and ecode come from com.taobao.login4android.Login,
 * while login and session checks go through LoginHelper.
 */
public class Login{

	/**
	 * 初始化，当前为空实现
	 */
	public synchronized static void init(Context context) {


	}
	
	/**
	 * 获取用户userid
	 * 
	 * @return 用户userid
	 */
	public static String getUserId() {

		return com.taobao.login4android.Login.getUserId();
		
	}
	/**
	 * 获取用户昵称
	 * 
	 * @return 用户昵称

	 */
	public static String getNick() {

		return com.taobao.login4android.Login.getNick();
		
	}
	
	/**
	 * 获取用户名
	 * 
	 * @return 用户名

	 */
	public static String getUserName() {

		return com.taobao.login4android.Login.getUserName();
		
	}
	

	/**
	 * 发起登录，不带登录参数
	 * @param autoLogin true:先尝试自动登录
	 */
	public static void login(boolean autoLogin) {
		
		login(autoLogin,null);
	}
	
	/**
	 * 发起登录
	 * @param autoLogin true:先尝试自动登录，失败后再次发起登录
	 * @param bundle  登录参数
	 */
	public static void login(boolean autoLogin,final Bundle bundle) {
		
		if(autoLogin){
			// The first attempt passes false whatever the caller asked, and only this attempt gets
			// a callback.
			LoginHelper.getInstance().loginWithBundle(false, bundle, new PageCallback() {
				
				@Override
				public void onStart() {
					Log.e("IHomeLogin", "autologin success");
					EventTrackUtils.trackCustomEvent("IHomeLogin", "autologin success", null);
				}
				
				@Override
				public void onStop() {
					// Retries with autoLogin, which is always true here, and with a null callback,
					// so a second failure starts no further retry.
					Log.e("IHomeLogin", "autologin faile");
					// 自动登录失败，再次发起登录
					LoginHelper.getInstance().loginWithBundle(autoLogin, bundle, null);
					EventTrackUtils.trackCustomEvent("IHomeLogin", "autologin fail", null);
				}
				
				@Override
				public void onRefresh() {
					Log.e("IHomeLogin", "autologin cancel");
					EventTrackUtils.trackCustomEvent("IHomeLogin", "autologin cancel", null);
				}
			});
		}else{
			// autoLogin is always false here.
			LoginHelper.getInstance().loginWithBundle(autoLogin, bundle, null);
		}
	}
	
	/**
	 * 返回session是否有效
	 * @return true有效，false无效
	 */
	/**
	 * Whether the URL opens the app's login page (the path the login flow navigates to).
	 */
	public static boolean isLoginUrl(String url) {
		return isAppPage(url, "/login");
	}

	/**
	 * Whether the URL opens the app's logout page.
	 */
	public static boolean isLogoutUrl(String url) {
		return isAppPage(url, "/logout");
	}

	private static boolean isAppPage(String url, String path) {
		if (url == null) {
			return false;
		}
		String page = com.taobao.homeai.AppConfig.buildUrl(path);
		return url.equals(page) || url.startsWith(page + "?");
	}

	public static boolean checkSessionValid() {

		return LoginHelper.getInstance().isSessionValid();
	}

	/**
	 * 获取sessionId
	 * @return sessionId
	 */
	public static String getSid() {

		return com.taobao.login4android.Login.getSid();
		
	}
	
	/**
	 * 获取Ecode
	 * @return ecode
	 */
	public static String getEcode() {

		return com.taobao.login4android.Login.getEcode();
		
	}
	
}
