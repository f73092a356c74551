/*
 * Fetches the play configuration for the current video and hands it to a VideoResponseCallback.
 * accept must run on the main thread. It builds the parameters of a
 * mtop.taobao.cloudvideo.video.query 3.0 request from the MediaContext and first looks in
 * VideoQueryCache under a key made of video id, codec and definition priority. On a hit, the
 * cached response is parsed and delivered through the handler. On a miss, the request goes through
 * NetworkAdapter. A success is parsed, delivered, cached and logged. A failure is delivered and
 * reported to PlayerTracker. parseResponse turns either kind of response into a
 * MediaVideoResponse.
 */
package com.taobao.homeai.mediaplay.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.media.MediaSystemUtils;
import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.model.MediaVideoResponse;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.TaskConsumer;
import app.support.VideoQueryCache;
import app.support.VideoResponseCallback;

public class VideoQueryAdapter implements TaskConsumer {
	public static final String H264 = "";
	public static final String H265 = "";
	public static transient volatile IpChange $ipChange;
	private MediaContext mediaContext;
	/**
	 * Static, so one value is shared by every instance and sent with every query.
	 */
	public static String sdkVersion = "";
	private VideoTrackParams reporter;
	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, and cached hits
	 * are posted there.
	 */
	private Handler handler = new Handler();

	public VideoQueryAdapter(MediaContext mediaContext2, VideoTrackParams videoTrackParams) {
		this.mediaContext = mediaContext2;
		this.reporter = videoTrackParams;
	}

	@Override
	public void accept(final VideoResponseCallback consumer) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			ipChange.ipc$dispatch("", new Object[]{this, consumer});
		} else if (this.mediaContext != null) {
			// Compares thread ids to detect the main thread. Debuggable builds log and throw,
			// while other builds fail softly with an errorMsg and a pick-error report.
			if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
				if (MediaSystemUtils.isApkDebuggable()) {
					PlayerDiagnostics.logAndCommitEvent("iHomeVideo", "", "queryVideoConfigData error not main thread", true);
					throw new RuntimeException("queryVideoConfigData error");
				}
				MediaVideoResponse mediaVideoResponse = new MediaVideoResponse();
				mediaVideoResponse.errorMsg = "not in main thread";
				PlayerTracker.reportPickError(this.reporter, "not main thread", "", "");
				consumer.onFailure(mediaVideoResponse);
			} else {
				NetworkAdapter networkAdapter = new NetworkAdapter();
				MtopRequest mtopRequest = new MtopRequest();
				mtopRequest.setApiName("mtop.taobao.cloudvideo.video.query");
				mtopRequest.setVersion("3.0");
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("userId", this.mediaContext.mUserId);
				hashMap.put("sdkVersion", sdkVersion);
				hashMap.put("videoId", this.mediaContext.mMediaPlayContext.mVideoId);
				hashMap.put("expectedCodec", this.mediaContext.mMediaPlayContext.isH265() ? "" : "");
				hashMap.put("expectedDefPriority", this.mediaContext.mMediaPlayContext.getRateAdaptePriority());
				// The from parameter is sent only when non-empty, and product_type from the UT
				// params is forwarded as videoChannel only when present.
				if (!TextUtils.isEmpty(this.mediaContext.mMediaPlayContext.mFrom)) {
					hashMap.put("from", this.mediaContext.mMediaPlayContext.mFrom);
				}
				hashMap.put("", this.mediaContext.getRID());
				hashMap.put("netSpeed", "0");
				Map<String, String> uTParams = this.mediaContext.getUTParams();
				if (uTParams != null) {
					String str = uTParams.get("product_type");
					if (!TextUtils.isEmpty(str)) {
						hashMap.put("videoChannel", str);
					}
				}
				mtopRequest.dataParams = hashMap;
				// Only three values form the key, so two queries for the same video, codec and
				// priority share one entry even if userId or from differ.
				final String buildKey = VideoQueryCache.getInstance().buildKey(hashMap.get("videoId"), hashMap.get("expectedCodec"), hashMap.get("expectedDefPriority"));
				final MtopResponse mtopResponse = VideoQueryCache.getInstance().getResponse(buildKey);
				// A hit never touches the network. The stored response is parsed again each time
				// and delivered later on the handler's thread, without the null check the network
				// path makes.
				if (mtopResponse != null) {
					this.handler.post(new Runnable() {
						public static transient volatile IpChange $ipChange;

						@Override
						public void run() {
							IpChange ipChange = $ipChange;
							if (ipChange != null && (ipChange instanceof IpChange)) {
								ipChange.ipc$dispatch("run.()V", new Object[]{this});
								return;
							}
							MediaVideoResponse a2 = VideoQueryAdapter.this.parseResponse(mtopResponse);
							consumer.onSuccess(a2);
						}
					});
					return;
				}
				// The data string is built from dataParams only after the cache miss and must be
				// set before the request is sent.
				mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
				networkAdapter.sendRequest(new NetworkAdapter.ResponseListener() {
					public static transient volatile IpChange $ipChange;

					@Override
					public void onSuccess(MtopResponse mtopResponse) {
						IpChange ipChange = $ipChange;
						if (ipChange != null && (ipChange instanceof IpChange)) {
							ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
						} else if (consumer != null) {
							MediaVideoResponse a2 = VideoQueryAdapter.this.parseResponse(mtopResponse);
							consumer.onSuccess(a2);
							// The response is cached only after the consumer's onSuccess returns,
							// so an exception there leaves nothing cached. Any response reaching
							// onSuccess is stored, whatever its retCode.
							VideoQueryCache.getInstance().putResponse(buildKey, mtopResponse);
							PlayerDiagnostics.logAndCommitEvent("iHomeVideo", "", "mtop.taobao.cloudvideo.video.query success:" + a2.data + "," + a2.errorCode + "," + a2.errorMsg, true);
						}
					}

					@Override
					public void onFailure(MtopResponse mtopResponse) {
						IpChange ipChange = $ipChange;
						if (ipChange == null || !(ipChange instanceof IpChange)) {
							// With a response, its retCode and retMsg are parsed for the consumer
							// and for the pick-error report, which also carries the video URL.
							// With no response, the consumer gets null and nothing is reported.
							if (mtopResponse != null) {
								MediaVideoResponse a2 = VideoQueryAdapter.this.parseResponse(mtopResponse);
								if (consumer != null) {
									consumer.onFailure(a2);
								}
								PlayerTracker.reportPickError(VideoQueryAdapter.this.reporter, a2.errorCode, a2.errorMsg, VideoQueryAdapter.this.mediaContext.mMediaPlayContext.getVideoUrl());
							} else if (consumer != null) {
								consumer.onFailure(null);
							}
						} else {
							ipChange.ipc$dispatch("b.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
						}
					}
				}, mtopRequest, false);
			}
		}
	}

	/**
	 * Reads the data object from the JSON body and copies retCode and retMsg. If the body is
	 * missing or not valid JSON, data stays null but the error fields are still filled, so callers
	 * must check data.
	 */
	private MediaVideoResponse parseResponse(MtopResponse mtopResponse) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return (MediaVideoResponse) ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)Lcom/taobao/mediaplay/model/MediaVideoResponse;", new Object[]{this, mtopResponse});
		}
		MediaVideoResponse mediaVideoResponse = new MediaVideoResponse();
		if (mtopResponse.getBytedata() != null) {
			try {
				mediaVideoResponse.data = new JSONObject(new String(mtopResponse.getBytedata())).optJSONObject("data");
				String logMessage = "TBVideoSourceAdapter response: " + mediaVideoResponse.data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mediaVideoResponse.errorCode = mtopResponse.getRetCode();
		mediaVideoResponse.errorMsg = mtopResponse.getRetMsg();
		return mediaVideoResponse;
	}
}
