/*
 * Supplies fixed web page addresses as strings, picking the host for most of them from the
 * environment that AppPackageInfo.getEnv() reports at the moment of the call. The result is never
 * cached, so each call reads the environment afresh.
 */
package app.support;

import com.taobao.homeai.AppPackageInfo;

public class AppUrls {
	/**
	 * Returns the same constant in every environment, unlike the other getters here.
	 */
	public static String getFeedbackUrl() {
		return "https://h5.m.taobao.com/feedback/detail.html?apptype=tph_android&_f=default";
	}

	public static String getReceiverAddressUrl() {
		AppPackageInfo.Env env = AppPackageInfo.getEnv();
		// The STAGE and TEST branches return identical strings. Any other value, including a null
		// env, falls through to the final else, whose host differs only in its subdomain.
		if (env == AppPackageInfo.Env.STAGE) {
			return "https://market.wapa.taobao.com/app/vip/receiver-address/pages/list";
		} else if (env == AppPackageInfo.Env.TEST) {
			return "https://market.wapa.taobao.com/app/vip/receiver-address/pages/list";
		} else {
			return "https://market.m.taobao.com/app/vip/receiver-address/pages/list";
		}
	}

	/**
	 * Follows the same three-way environment choice as getReceiverAddressUrl, and the query string
	 * is the same in every branch.
	 */
	public static String getCommunitySelectorUrl() {
		AppPackageInfo.Env env = AppPackageInfo.getEnv();
		if (env == AppPackageInfo.Env.STAGE) {
			return "https://market.wapa.taobao.com/app/homeai-fe/my-home-mobile/pages/CommunitySelector/tphome/index.html?disableNav=YES&pageTo=layout";
		} else if (env == AppPackageInfo.Env.TEST) {
			return "https://market.wapa.taobao.com/app/homeai-fe/my-home-mobile/pages/CommunitySelector/tphome/index.html?disableNav=YES&pageTo=layout";
		} else {
			return "https://market.m.taobao.com/app/homeai-fe/my-home-mobile/pages/CommunitySelector/tphome/index.html?disableNav=YES&pageTo=layout";
		}
	}

	public static String getSignOffUrl() {
		AppPackageInfo.Env env = AppPackageInfo.getEnv();
		if (env == AppPackageInfo.Env.STAGE) {
			// The path and the query are two literals joined with +, which the compiler folds into
			// one constant string.
			return "https://market.wapa.taobao.com/app/homestyler/tphome/pages/sign-off"+ "?wh_weex=true&wx_navbar_hidden=true";
		} else if (env == AppPackageInfo.Env.TEST) {
			return "https://market.wapa.taobao.com/app/homestyler/tphome/pages/sign-off"+ "?wh_weex=true&wx_navbar_hidden=true";
		} else {
			return "https://market.m.taobao.com/app/homestyler/tphome/pages/sign-off"+ "?wh_weex=true&wx_navbar_hidden=true";
		}
	}

	/**
	 * Only the host changes between branches; the page path is the same in all three.
	 */
	public static String getPrivacyCenterUrl() {
		AppPackageInfo.Env env = AppPackageInfo.getEnv();
		if (env == AppPackageInfo.Env.STAGE) {
			return "https://market.wapa.taobao.com/app/msd/m-privacy-center/index.html";
		} else if (env == AppPackageInfo.Env.TEST) {
			return "https://market.wapa.taobao.com/app/msd/m-privacy-center/index.html";
		} else {
			return "https://market.m.taobao.com/app/msd/m-privacy-center/index.html";
		}
	}

	/**
	 * Follows the same pattern: STAGE and TEST share one host, and everything else gets the other.
	 */
	public static String getMemberCodeUrl() {
		AppPackageInfo.Env env = AppPackageInfo.getEnv();
		if (env == AppPackageInfo.Env.STAGE) {
			return "https://market.wapa.taobao.com/app/homeai-fe/appcfg/MemberCode.html";
		} else if (env == AppPackageInfo.Env.TEST) {
			return "https://market.wapa.taobao.com/app/homeai-fe/appcfg/MemberCode.html";
		} else {
			return "https://market.m.taobao.com/app/homeai-fe/appcfg/MemberCode.html";
		}
	}
}
