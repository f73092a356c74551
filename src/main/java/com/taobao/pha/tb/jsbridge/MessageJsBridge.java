/*
 * Delivers a "post" message from a page or the app worker to other parts of the tab container.
 * handle parses params as JSON and works out the sender's page key. postMessage wraps the message
 * with that key and routes it by targetOrigin: "AppWorker", "*" for everyone, "TabBar", or a page
 * key. Tab delivery walks the fragment tree under the tab fragment and calls navigateTo with the
 * message on each matching page container.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAPage;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.tabcontainer.TabView;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;
import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;

import java.util.List;

import app.support.BaseJsBridge;

public class MessageJsBridge extends BaseJsBridge {
	@Override
	public void handle(final Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		JSONObject options = null;
		try {
			options = JSONObject.parseObject(params);
		} catch (JSONException t) {
			callback.onError("JSON parse error. " + t.toString());
		}

		// After a JSONException options stays null, so the call ends here once onError has run.
		if (options == null) {
			return;
		}

		switch (method){
			case "post":
				String pageKey = null;
				// A PHAWVUCWebView sender uses its own page key, and a null web view is treated as
				// the app worker. Any other web view type leaves the key null and fails just
				// below.
				if(webView instanceof PHAWVUCWebView) {
					pageKey = ((PHAWVUCWebView) webView).getPageKey();
				} else if(webView == null) {
					pageKey = "AppWorker";
				}

				if (TextUtils.isEmpty(pageKey)) {
					callback.onError("page key miss!");
				} else {
					postMessage(context, callback, options, pageKey);
				}
				break;
			default:
				handleUnknownMethod(method, callback);
				break;
		}
	}

	@Override
	public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
		if (pageContainer != null) {
			handle(context, (IWVWebView)pageContainer.getPageView(), method, params, callback);
		}
	}

	private void postMessage(Context context, ResultCallback<String> callback, JSONObject options, String pageKey) {
		String targetOrigin = options.getString("targetOrigin");
		if (TextUtils.isEmpty(targetOrigin)) {
			callback.onError("miss param targetOrigin!");
			return;
		}

		String message = PHAUtils.buildMessage(options.get("message"), pageKey);
		if (TextUtils.isEmpty(message)) {
			callback.onError("message param error!");
			return;
		}

		// "*" goes to both the worker and the tab tree, and "AppWorker" goes only to the worker.
		// Any other origin, "TabBar" included, goes only to the tab tree.
		if ("*".equals(targetOrigin)) {
			sendToAppWorker(context, message);
			postToTabs(context, targetOrigin, message);

		} else if ("AppWorker".equals(targetOrigin)) {
			sendToAppWorker(context, message);
		} else {
			postToTabs(context, targetOrigin, message);
		}
		// Success is reported once routing runs, whether or not any receiver matched.
		callback.onSuccess("");
	}

	private void sendToAppWorker(Context context, String message) {
		getTabController(context);
	}

	// 获取全部tab传递消息
	private void postToTabs(Context context, String targetOrigin, String message) {
		boolean wildCardTarget = "*".equals(targetOrigin);

		FragmentManager fragmentManager = findFragmentManager(context);
		if (fragmentManager != null) {
			// The tab container is found by its fragment tag; without a TabFragment under that tag
			// nothing is delivered.
			Fragment baseFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
			if (baseFragment instanceof TabFragment) {
				// "TabBar" reaches only the tab bar's own page container and stops; "*" also
				// reaches the tab bar, then continues to the pages.
				if ("TabBar".equals(targetOrigin)) {
					postToTabBar((TabFragment) baseFragment, message);
					return;
				} else if (wildCardTarget) {
					postToTabBar((TabFragment) baseFragment, message);
				}

				// A ViewPagerFragment passes the message to its child pages. A PageFragment gets
				// it itself and also passes it to its child pages, such as tab headers. Any other
				// PHAPage gets it on its own.
				List<Fragment> fragments = ((TabFragment) baseFragment).getChildFragmentManager().getFragments();
				for (Fragment fragment : fragments) {
					if (fragment instanceof ViewPagerFragment) {
						List<Fragment> tabPages = fragment.getChildFragmentManager().getFragments();
						for (Fragment pageFragment : tabPages) {
							if (pageFragment instanceof PHAPage) {
								postToFragment((PHAPage) pageFragment, wildCardTarget, targetOrigin, message);
							}
						}
					} else if (fragment instanceof PageFragment) {
						postToFragment((PHAPage) fragment, wildCardTarget, targetOrigin, message);

						List<Fragment> tabHeaders = fragment.getChildFragmentManager().getFragments();
						for (Fragment pageFragment : tabHeaders) {
							if (pageFragment instanceof PHAPage) {
								postToFragment((PHAPage) pageFragment, wildCardTarget, targetOrigin, message);
							}
						}
					} else if (fragment instanceof PHAPage) {
						postToFragment((PHAPage) fragment, wildCardTarget, targetOrigin, message);
					}
				}
			}
		}
	}

	private void postToTabBar(TabFragment tabFragment, String message) {
		TabView tabView = tabFragment.getTabView();
		if (tabView != null) {
			PageContainer pageContainer = tabView.getTabWebView();
			if (pageContainer != null) {
				pageContainer.navigateTo(message);
			}
		}
	}

	private void postToFragment(PHAPage fragment, boolean wildCardTarget, String targetOrigin, String message) {
		// Tab headers match on their tab-header key and other pages on their page key. With "*"
		// any page whose key is non-empty receives the message; otherwise only a key equal to
		// targetOrigin, e.g. "home", matches.
		if (fragment instanceof TabHeaderFragment) {
			PHAContainerModel.TabHeader tabHeaderModel = ((TabHeaderFragment) fragment).getTabHeaderModel();
			PageContainer webView = fragment.getWebView();
			if (tabHeaderModel != null) {
				if ((wildCardTarget && !TextUtils.isEmpty(tabHeaderModel.key)) || TextUtils.equals(targetOrigin, tabHeaderModel.key)) {
					if (webView != null) {
						// Exceptions from a tab header's navigateTo are logged, so the walk
						// continues to the remaining pages.
						try {
							webView.navigateTo(message);
						}
						catch (Exception e) {
							PHALog.error(e.toString());
						}
					}
				}
			}
		} else {
			PHAContainerModel.Page pageModel = fragment.getPageModel();
			PageContainer webView = fragment.getWebView();
			if (pageModel != null) {
				if ((wildCardTarget && !TextUtils.isEmpty(pageModel.key)) || TextUtils.equals(targetOrigin, pageModel.key)) {
					if (webView != null) {
						webView.navigateTo(message);
					}
				}
			}
		}
	}
}
