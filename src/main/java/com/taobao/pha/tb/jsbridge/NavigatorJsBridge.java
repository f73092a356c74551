/*
 * Handles navigation requested from script: "downgrade" hands a URL to the tab controller,
 * "replace" swaps the URL of the page with a given key, and "back" asks the worker listener to go
 * back. handle parses params into an options object and a url, then dispatches by method name. The
 * page-container overload passes that container's page view as the web view.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAPage;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPagerPage;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;

import java.util.List;

import app.support.BaseJsBridge;

public class NavigatorJsBridge extends BaseJsBridge {

	@Override
	public void handle(final Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
		JSONObject options = null;
		String url = null;
		try {
			// Only JSONException is caught; empty params leave options and url null.
			options = JSONObject.parseObject(params);
			url = options != null ? options.getString("url") : null;
		} catch (JSONException t) {
			String error = "Navigator parse options failed with: " + t.toString();
			PhaRuntime.getInstance();
			callback.onError(error);
			return;
		}

		// Every method except "back" needs a non-empty url. An unknown method sent without a url
		// therefore gets this error, not the unknown-method one.
		if (!method.equals("back") && TextUtils.isEmpty(url)) {
			callback.onError("param url is null!");
			return;
		}

		if (options == null && !method.equals("back")) {
			return;
		}

		switch (method) {
			case "downgrade":
				boolean pop = false;
				try {
					// "pop" defaults to false when absent, and a value that raises JSONException
					// when read also gives false.
					pop = options.getBooleanValue("pop");
				} catch (JSONException e) {
					pop = false;
				}
				downgrade(context, callback, url, pop);
				break;
			case "replace":
				// An explicit page_key in params wins; otherwise a PHAWVUCWebView sender's own key
				// is used, so a page can replace itself by passing only a url.
				String pageKey = options.getString("page_key");
				if (TextUtils.isEmpty(pageKey) && webView instanceof PHAWVUCWebView) {
					pageKey = ((PHAWVUCWebView) webView).getPageKey();
				}
				replacePage(context, callback, url, pageKey);
				break;
			case "back":
				navigateBack(context, callback);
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

	private void downgrade(Context context, ResultCallback<String> callback, String url, boolean pop) {
		TabController tabController = getTabController(context);
		if (tabController != null) {
			tabController.downgrade(context, url, pop);
			callback.onSuccess("");
		} else {
			callback.onError("can find tab container!");
		}
	}

	private void replacePage(Context context, ResultCallback<String> callback, String url, String pageKey) {
		TabController tabController = getTabController(context);
		boolean replaced = false;
		if (tabController != null) {
			// Pages are searched in the controller's order. A ViewPagerFragment is searched
			// through its child pages, and the loop goes on after a match. Any other page ends the
			// search at its first key match, updating its model and reopening its page container
			// at the new URL.
			List<PHAPage> pages = tabController.getPages();
			if (pages != null) {
				for (PHAPage fragment : pages) {
					PHAContainerModel.Page pageModel = fragment.getPageModel();
					if (fragment instanceof ViewPagerFragment) {
						List<Fragment> tabPages = ((ViewPagerFragment) fragment).getChildFragmentManager().getFragments();
						for (Fragment pageFragment : tabPages) {
							boolean isChanged = false;
							if (pageFragment instanceof PHAPage) {
								PHAPage phaPageFragment = (PHAPage) pageFragment;
								PHAContainerModel.Page model = phaPageFragment.getPageModel();
								// A child changes only when its key matches and its pagePath
								// differs from url, so replacing with the same URL does not count
								// as replaced.
								if (model != null && TextUtils.equals(pageKey, model.key) && !TextUtils.equals(model.pagePath, url)) {
									isChanged = true;
									replaced = true;
									if (pageModel != null) {
										// The matching frame in the parent page model is updated
										// too, so the parent's frames and the child's model agree
										// on the new path.
										for (PHAContainerModel.Page frame : pageModel.frames) {
											if (frame != null) {
												if (TextUtils.equals(pageKey, frame.key)) {
													frame.pagePath = url;
													break;
												}
											}
										}
									}
									model.pagePath = url;
									phaPageFragment.updatePageModel(model);
								}
							}
							// The child is refreshed only if it changed, while the
							// ViewPagerFragment is notified after every child visited.
							if (pageFragment instanceof ViewPagerPage && isChanged) {
								((ViewPagerPage) pageFragment).notifyDataSetChanged();
							}

							((ViewPagerFragment) fragment).notifyDataSetChanged();
						}
					} else {
						if (pageModel != null && TextUtils.equals(pageKey, pageModel.key)) {
							pageModel.pagePath = url;
							fragment.updatePageModel(pageModel);

							// 更新webview的url
							PageContainer pageContainer = fragment.getWebView();
							if (pageContainer != null) {
								pageContainer.openPage(context, url);
							}

							callback.onSuccess("");
							return;
						}
					}
				}
			}
		}
		// This is reached when no plain page matched the key; it succeeds if view-pager children
		// were updated.
		if (replaced) {
			callback.onSuccess("");
			return;
		}
		// Reached with no controller, no pages, or no page keyed pageKey.
		callback.onError("");
	}

	private void navigateBack(Context context, ResultCallback<String> callback) {
		PHAContainerApi containerNavigatorApi = this.getTabController(context);
		if (containerNavigatorApi != null) {
			PHAContainerApi.PHAContainerLoader workerListener = containerNavigatorApi.getWorkerListener();
			if (workerListener != null) {
				workerListener.back(callback);
			}
		}
	}
}
