/*
 * Shows the outcome of a scan check: a spinning indicator while waiting, then a verdict icon,
 * scan-count and certifier text, and, for verdicts other than 3, an embedded web page.
 * onCreateView inflates the layout, starts the page load when shortName is set, and loads the
 * animations. showBlueStarWeb later receives the data and either opens its compatibleLink through
 * Nav or waits briefly for the page before calling drawResult. CustomWebViewClient shares its
 * pageLoaded flag with that wait and routes links through Nav. The back and close buttons hand
 * control to the HandleBackListener.
 */
package com.taobao.taobao.scancode.antifake.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.n;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taobao.R;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import app.support.ScanTracker;
import app.support.UrlUtils;

public class BlueStarFlowerFragment extends Fragment {

	/**
	 * Base page for type 0; originUrl below serves every other type. initWebView appends the code
	 * and decodeResult query parameters.
	 */
	private String antifakeUrl = "https://h5.store.example/mtx/anti_forgery.html";
	private String originUrl = "https://h5.store.example/mtx/origin.html";
	private String goUrl = "";
	private WVUCWebView wvucWebView;
	private RelativeLayout webView;
	private ImageView checking;
	private TextView checkingText;
	private RelativeLayout jiance;
	private ImageView checkImageView;
	private ImageView CheckImageViewTop;
	private TextView userText;
	private LinearLayout resultBottom;
	private ImageView logoImageView;
	private TextView resultBottomShop;
	private Animation anim_appear;
	private Animation anim_disappear;
	private Animation anim_in;
	private String decodeUrl = "";
	private String shortName = "";
	/**
	 * 0 selects antifakeUrl; any other value selects originUrl.
	 */
	private int type = 0;
	private HandleBackListener mHandleBackListener;
	/**
	 * Set by showBlueStarWeb. drawResult reads scanCount and certificationInfo from it, so it must
	 * be set before drawResult runs.
	 */
	private BlueStarResponseDataNew data;
	/**
	 * Stays null when shortName is empty, which makes showBlueStarWeb draw the result without
	 * waiting for a page.
	 */
	private CustomWebViewClient customWebViewClient;

	public BlueStarFlowerFragment() {
	}

	/**
	 * These values live only in fields, not in the argument Bundle, so a fragment recreated
	 * through the no-argument constructor starts with type 0, empty strings and no listener.
	 */
	public BlueStarFlowerFragment(int antifakeType, String shortName,
								  String decodeUrl, HandleBackListener mHandleBackListener) {
		this.type = antifakeType;
		this.shortName = shortName;
		this.decodeUrl = decodeUrl;
		this.mHandleBackListener = mHandleBackListener;
		ScanTracker.getInstance().track("BlueStar_UI_flowerFragment");
	}

	/**
	 * Expects non-null data. A non-empty compatibleLink takes precedence: the app navigates there
	 * and no result is drawn.
	 */
	public void showBlueStarWeb(BlueStarResponseDataNew data) {
		this.data = data;
		String sss = "trust:"+this.data.trust + "certificationInfo:"+this.data.certificationInfo;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(BlueStarFlowerFragment.this.data.compatibleLink)) {
					// The fragment may have been detached during the 500 ms delay, and navigation
					// needs its activity's context.
					if (getActivity() == null) {
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("comeFromType", "scan");
					Nav.from(getActivity().getApplicationContext()).withExtras(bundle).toUri(BlueStarFlowerFragment.this.data.compatibleLink);
					return;
				}
				// Polls at most twice. On count 1, with a client whose page has loaded, it draws
				// at once; otherwise it reposts after 500 ms, and count 2 draws regardless. The
				// verdict therefore appears about 0.5 to 1 s after showBlueStarWeb, or at 0.5 s
				// when there is no client.
				mHandler.post(new Runnable() {
					private int count;
					public void run() {
						count++;
						if (customWebViewClient != null && count < 2) {
							if (customWebViewClient.pageLoaded) {
								drawResult(BlueStarFlowerFragment.this.data.trust);
							} else {
								mHandler.postDelayed(this, 500);
							}
						} else if (customWebViewClient == null || count >= 2) {
							drawResult(BlueStarFlowerFragment.this.data.trust);
						}
					}
				});
			}
		}, 500);
	}


	/**
	 * Bound to the main looper, so the polling and drawResult run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scancode_antifake_check_result,
				container, false);
		// The page loads only when shortName is non-empty. Otherwise the web view is looked up but
		// gets no client and no URL.
		if (!TextUtils.isEmpty(shortName)) {
			if (type == 0) {
				initWebView(antifakeUrl, view);
			} else {
				initWebView(originUrl, view);
			}
		} else {
			wvucWebView = (WVUCWebView) view.findViewById(R.id.webView);
		}

		// 加载样式
		checking = (ImageView) view.findViewById(R.id.checking);
		checkImageView = (ImageView) view.findViewById(R.id.saoMa_check_center);
		CheckImageViewTop = (ImageView) view.findViewById(R.id.saoMa_check_center_top);
		checkingText = (TextView) view.findViewById(R.id.checkingText);
		webView = (RelativeLayout) view.findViewById(R.id.wvWebView);
		TextView close = (TextView) view.findViewById(R.id.titlebar_close);
		logoImageView = (ImageView) view.findViewById(R.id.saoMa_check_logo);
		resultBottomShop = (TextView) view
				.findViewById(R.id.resultBottomShop);
		resultBottom = (LinearLayout) view.findViewById(R.id.resultBottom);
		userText = (TextView) view.findViewById(R.id.userText);
		jiance = (RelativeLayout) view.findViewById(R.id.jiance);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both title bar buttons call the host's listener first, then send a control hit
				// with decodeUrl as decodeResult.
				mHandleBackListener.onBack();
				UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
						"Page_mantianxing", "Button-h5_close");
				builder.setProperty("decodeResult", decodeUrl);
				UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
			}
		});

		TIconFontTextView backScan = (TIconFontTextView) view
				.findViewById(R.id.titlebar_back_scan);
		backScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandleBackListener.onBack();
				UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
						"Page_mantianxing", "Button-check_back");
				builder.setProperty("decodeResult", decodeUrl);
				UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

			}
		});

		//开始加载
		startAnimation(checking);
		return view;
	}

	//隐藏该界面
	public void hide() {
		// commitAllowingStateLoss lets this run after the activity has saved its state. In that
		// case the hide is not part of the saved state.
		getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
	}

	//  抬打验证结果
	public void drawResult(String trust) {
		//字体消失
		checkingText.setAnimation(anim_disappear);
		//旋转的icon消失
		checking.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				checking.setVisibility(View.GONE);
			}
		});
		// drawResult calls equals on trust, so it needs a non-null trust. It also needs data set
		// by showBlueStarWeb. The spinner fades out over 1000 ms, while the waiting text is hidden
		// at once.
		checkingText.setVisibility(View.GONE);
		//更新图片
		if (trust.equals("1")) {
			checkImageView.setImageResource(R.drawable.pop_anti_fake_check_true);
			CheckImageViewTop.setImageResource(R.drawable.pop_anti_fake_check_true_top);
		} else if (trust.equals("2")) {
			checkImageView.setImageResource(R.drawable.pop_anti_fake_check_fake);
			CheckImageViewTop.setImageResource(R.drawable.pop_anti_fake_check_fake_top);
		} else {
			// Any code other than 1 or 2 shows the warning icon and leaves the top image
			// unchanged. The sweep further down runs only for 1 and 2.
			checkImageView.setImageResource(R.drawable.pop_anti_fake_check_warning);
		}
		// Code 3 gets fixed not-certified texts and ignores scanCount and certificationInfo.
		if (trust.equals("3")) {
			resultBottomShop.setText(Html.fromHtml("<font color='" + "#8f98b4" + "'>" + "该二维码未经认证!" + "</font>"));
			userText.setText(Html.fromHtml("<font color='#7486ac'>该产品信息不存在 谨防假冒</font>"));
		} else {
			if (!TextUtils.isEmpty(data.scanCount)) {
				// A count of "1" shows the only-scanner message. Any other value, such as "5", is
				// shown verbatim as the times-verified figure. An empty count leaves userText as
				// inflated.
				if (data.scanCount.equals("1"))//第一个扫码
				{
					userText.setText(Html.fromHtml("<font color='" + "#7486ac" + "'>" + "您是该产品的" + "</font>"
							+ "<font color='#0b93ff'> 唯一 </font>"
							+ "<font color='" + "#7486ac" + "'>扫码用户" + "</font>"));
				} else {
					userText.setText(Html.fromHtml("<font color='" + "#7486ac" + "'>" + "已被" + "</font>"
							+ "<font color='#e6584e'> " + data.scanCount + " 次 " + "</font>"
							+ "<font color='" + "#7486ac" + "'>验证" + "</font>"
							+ "<font color='" + "#7486ac" + "'>  谨防假冒" + "</font>"));
				}
			}
			// An empty certificationInfo leaves resultBottomShop with its layout text.
			if (!TextUtils.isEmpty(data.certificationInfo)) {
				String str = "<font color='" + "#8f98b4" + "'>" + "该结果由 " + "</font>" + "<font color='#cad0e5'>" + data.certificationInfo + "</font>"
						+ "<font color='" + "#8f98b4" + "'>" + " 认证" + "</font>";
				resultBottomShop.setText(Html.fromHtml(str));
			}
		}

		//logo图片消失
		logoImageView.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				logoImageView.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		//说明文字和结果图标的动画
		new Handler().postDelayed(new Runnable() {
			// Runs 500 ms after drawResult, so the verdict appears while the spinner and logo are
			// still fading.
			public void run() {
				userText.setAnimation(anim_appear);
				resultBottom.setAnimation(anim_appear);
				checkImageView.setAnimation(anim_appear);
				if (trust.equals("1") || trust.equals("2")) {
					CheckImageViewTop.setVisibility(View.VISIBLE);
					// The top image is revealed by raising its drawable level; Android drawable
					// levels run from 0 to 10000.
					final Drawable indicatorDrawable = CheckImageViewTop.getDrawable();

					final Timer timer = new Timer();

					// Created on the thread running this Runnable, so handleMessage changes the
					// level on that looper rather than on the timer thread.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							indicatorDrawable.setLevel(indicatorDrawable
									.getLevel() + 500);
						}
					};

					// Fires every 50 ms from the start. From level 0, twenty steps of 500 reach
					// 10000 in about one second, and the task cancels the timer once it reads
					// 10000 or more.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							handler.sendMessage(message);
							if (indicatorDrawable.getLevel() >= 10000) {
								timer.cancel();
							}
						}
					}, 0, 50);
				}
				checkImageView.setVisibility(View.VISIBLE);
				resultBottom.setVisibility(View.VISIBLE);
				userText.setVisibility(View.VISIBLE);
			}
		}, 500);
		// For code 3 the check panel stays and the web container is never shown. For other codes
		// the web container replaces the panel 2000 ms after drawResult.
		if (!trust.equals("3")) {
			//网页的动画
			new Handler().postDelayed(new Runnable() {
				public void run() {
					webView.setVisibility(View.VISIBLE);
					webView.setAnimation(anim_in);
					jiance.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	//旋转动画的设置
	private void startAnimation(ImageView imageview) {
		// Uses getActivity(), so it must run while the fragment is attached, as it does in
		// onCreateView.
		Animation operatingAnim = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.product_list_share_waiting);
		anim_appear = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.fade_and_back_up);
		anim_disappear = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.fade_in200_linear);
		anim_in = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.fade_in);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imageview.startAnimation(operatingAnim);
	}

	//WebView的设置
	private void initWebView(String urlImp, View view) {
		String shortNameRes = "";
		String decodeRes = "";
		this.goUrl = urlImp;
		try {
			// URLEncoder turns spaces into '+'. For example, shortName "ab c" and decodeUrl "x=1"
			// give "?code=ab+c&decodeResult=x%3D1". If encoding throws, that parameter stays
			// empty.
			shortNameRes = URLEncoder.encode(shortName, "utf-8");
			decodeRes = URLEncoder.encode(decodeUrl, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.goUrl = urlImp + "?code=" + shortNameRes + "&decodeResult=" + decodeRes;
		wvucWebView = (WVUCWebView)view.findViewById(R.id.webView);
		// The client receives the inflated view so it can find the loading, error and reload
		// views.
		customWebViewClient = new CustomWebViewClient(getActivity(), view, wvucWebView);
		wvucWebView.setWebViewClient(customWebViewClient);
		// The load starts here, and showBlueStarWeb's later poll reads the client's pageLoaded
		// flag.
		wvucWebView.loadUrl(UrlUtils.convert(this.goUrl));

	}

	@Override
	public void onResume() {
		super.onResume();
		// close poplayer
		closePoplayer();
	}

	private void closePoplayer() {
	}

	/**
	 * Implemented by the host, which decides what going back means.
	 */
	public interface HandleBackListener {
		public void onBack();
	}


	private class CustomWebViewClient extends n {

		private View errorView;
		private View loadingView;
		private View reloadButton;
		/**
		 * Set by onPageFinished and never reset, so a later reload still counts as loaded.
		 */
		public boolean pageLoaded;

		public CustomWebViewClient(Context context, View view, final WVUCWebView wvWebView) {
			super(context);
			pageLoaded = false;
			// The three views are looked up only when both arguments are non-null; the callbacks
			// below expect them to be set.
			if (view != null && wvWebView != null) {
				errorView = view.findViewById(R.id.error_view);
				loadingView = view.findViewById(R.id.loading_view);
				reloadButton = view.findViewById(R.id.reload_button);
				reloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wvWebView.reload();
					}
				});
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("onPageFinished:");
			String logUrl = ((WVUCWebView) view).getUserAgentString();
			stringBuilder.append(logUrl);
			// Marks the page as loaded for showBlueStarWeb's poll and hides the loading view.
			pageLoaded = true;
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("onPageStarted:");
			stringBuilder.append(url);
			// Each new load clears any earlier error view and shows the loading view.
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("errorCode:");
			stringBuilder.append(errorCode);
			stringBuilder.append(description);
			// The error view holds the reload button wired in the constructor.
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("shouldOverrideUrlLoading");
			stringBuilder.append(url);
			Bundle bundle = new Bundle();
			bundle.putString("comeFromType", "scan");
			TBS.a_2.a("huoyan",CT.Button,"h5_page");
			// Every URL is first offered to Nav with comeFromType set to scan. When Nav handles
			// it, this returns true and the web view does not load it; otherwise the superclass
			// decides.
			boolean jumped = Nav.from(getActivity()).withExtras(bundle).toUri(url);
			if (jumped) {
				StringBuilder stringBuilder1 = new StringBuilder();
				stringBuilder1.append("1111");
				stringBuilder1.append(url);
			}
			return jumped || super.shouldOverrideUrlLoading(view, url);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wvucWebView != null) {
			// Destroys the web view's core along with the fragment and drops the reference.
			wvucWebView.coreDestroy();
			wvucWebView = null;
		}

	}

}
