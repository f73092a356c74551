/*
 * Warms a local proxy cache with the first part of a video so that later playback can read it from
 * cache. buildMediaCenter fills a MediaContext and asks MediaPlayManager to pick a source, passing
 * this object as the callback. onPick looks for a cached local URL and calls startPreload only
 * when none is found. startPreload relies on resolvePlayUrl, which returns the play URL and sets
 * the useVideoCache, hitCache and proxyCacheUsed flags as side effects. A request is sent only
 * when the proxy is enabled and reports no hit. The request runs as a PreloadRunnable on a
 * single-thread executor, and stopCache shuts that executor down.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.strategy.CdnIpResolver;
import com.taobao.homeai.mediaplay.adapter.VideoQueryAdapter;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.login4android.Login;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaPickCallback;
import com.taobao.mediaplay.MediaPlayControlContext;
import com.taobao.mediaplay.MediaPlayManager;
import com.taobao.taobaoavsdk.cache.library.ProxyCacheServer;
import com.taobao.tao.log.TLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaCacheBuilder implements MediaPickCallback {

  private Context context;
  /**
   * Taken from MediaAdapteManager at construction; when it is null, isCacheEnabled skips both
   * config checks and leaves caching on.
   */
  public ConfigProvider configAdapter;
  private MediaContext mediaContext;
  /**
   * Single thread, so preloads run one at a time in the order they were submitted.
   */
  private ExecutorService preloadExecutor;

  /**
   * Upper end of the Range header and the character limit for the preload read.
   */
  private int cacheSize;

  /**
   * Set only by resolvePlayUrl; startPreload sends a request only when useVideoCache is true and
   * hitCache is false.
   */
  private boolean useVideoCache;
  private boolean hitCache;

  /**
   * Refreshed from the play context on every isCacheEnabled call and sent as videoCacheId.
   */
  private String cacheKey;

  /**
   * Starts as the path given to buildMediaCenter, is replaced by the picked remote URL, and then
   * by the URL with parameters once the proxy is enabled; getUrl returns whatever it currently
   * holds.
   */
  private String originalUrl;
  private boolean proxyCacheUsed;

  private String videoId;
  private String cdnIp;

  private boolean usePlayToken;
  /**
   * Allocated with cacheSize + 1 chars on each run; its contents are never read, only the counts.
   */
  private char[] readBuffer;

  public static final int READ_TIMEOUT = 5 * 1000;
  public static final String TAG = "MediaCacheBuilder";

  public MediaCacheBuilder() {
    // Read once here, whereas resolvePlayUrl and resolveCdnIp read
    // MediaAdapteManager.mConfigAdapter directly on every call.
    configAdapter = MediaAdapteManager.mConfigAdapter;
    preloadExecutor = Executors.newSingleThreadExecutor();
    useVideoCache = false;
    hitCache = false;
    proxyCacheUsed = false;
    usePlayToken = false;
    readBuffer = null;
  }


  /**
   * 初始化媒体上下文并请求选取视频地址
   */

  public void buildMediaCenter(Context context, String videoPath, int cacheSize) {
    this.context = context;
    this.cacheSize = cacheSize;
    originalUrl = videoPath;
    // Must run before onPick or startPreload, since both dereference mediaContext.
    mediaContext = new MediaContext(context);
    mediaContext.mUserId = Login.getUserId();
    mediaContext.mMediaPlayContext = new MediaPlayControlContext(context);
    mediaContext.mMediaPlayContext.mVideoId = PlayerUtils.extractFileName(videoPath);
    videoId = mediaContext.mMediaPlayContext.mVideoId;
    mediaContext.mMediaPlayContext.mConfigGroup = PlayerUtils.moduleName;
    mediaContext.mMediaPlayContext.mVideoSource = "TBVideo";
    mediaContext.mMediaPlayContext.setPlayerType(3);
    mediaContext.mMediaPlayContext.setBusinessId("Video");
    mediaContext.mMediaPlayContext.mFrom = "app_tangping";
    // Scenario 2 is required by both isCacheEnabled and resolveCdnIp; any other value turns off
    // caching and the CDN IP lookup.
    mediaContext.mScenarioType = 2;
    mediaContext.mMediaPlayContext.mTBVideoSourceAdapter = new VideoQueryAdapter(mediaContext, null);
    MediaPlayManager mPlayerManager = new MediaPlayManager(mediaContext.mMediaPlayContext);
    // The pick result comes back through onPick on this object.
    mPlayerManager.pick(this);

    Log.e(TAG, "buildMediaCenter :" + videoPath);
  }


  public String getUrl() {
    return originalUrl;
  }


  @Override
  public void onPick(boolean usePlayManger, String extra) {
    String videoUrl = mediaContext.mMediaPlayContext.getVideoUrl();
    String info = "onPick usePlayManger:" + usePlayManger + ",extra:" + extra + ", cacheKey:" + mediaContext.mMediaPlayContext.getCacheKey() + ",videoUrl:" + videoUrl;
    // With no URL, or when the play manager is not used, the preload entry keyed by originalUrl is
    // released and nothing is fetched.
    if (TextUtils.isEmpty(videoUrl) || !usePlayManger) {
      //释放
      PlayerPreloadManager.getInstance().release(originalUrl);
    } else {
      // A non-empty local path means the video is already available locally, so no preload is
      // started.
      String localPath = ProxyUrlUtils.getCachedUrl(context, videoUrl);
      if (TextUtils.isEmpty(localPath)) {
        startPreload(videoUrl);
      } else {
        String hitInfo = "hit local:" + localPath;
      }
    }
  }


  private void startPreload(String url) {
    // Reset first so that a true value left by an earlier call cannot trigger a request;
    // resolvePlayUrl sets it again only on the proxy path.
    useVideoCache = false;
    String playUrl = resolvePlayUrl(url);
    // Example: with caching disabled, resolvePlayUrl returns originalUrl and leaves useVideoCache
    // false, so this returns; on a proxy hit, hitCache is true and it also returns.
    if (!useVideoCache || hitCache) {
      Log.e(TAG, "not request:  bUseVideoCache=" + useVideoCache + ", bIsHitCache=" + hitCache
          + ", playUrl=" + playUrl);
      return;
    }

    // The runnable requests playUrl, which is the proxy URL, not the remote one.
    PreloadRunnable mPreloadRunnable = new PreloadRunnable(playUrl);
    try {
      preloadExecutor.submit(mPreloadRunnable);
    } catch (Exception e) {
      Log.e(TAG, "PreloadRunnable exception: " + e.toString());
    }
  }

  private String resolvePlayUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Log.e(TAG, "remote  path : " + url);
    // Stored before the later checks because isCacheEnabled and resolveCdnIp both inspect
    // originalUrl.
    originalUrl = url;

    String realUrl = url;
    cdnIp = resolveCdnIp();
    String proxyUrl = "";
    int videoLength = 0;
    // On by default when an adapter exists; without an adapter no length is sent.
    boolean supportVideoLengthParams = MediaAdapteManager.mConfigAdapter != null &&
        ValueParser.parseBoolean(MediaAdapteManager.mConfigAdapter.getConfig(mediaContext.mMediaPlayContext.mConfigGroup, "videoLengthEnable", "true"));
    // The length is passed only when it is between 1 and 250 MiB (262,144,000); a 300 MiB video
    // leaves videoLength at 0, so no videoLength parameter is added.
    if (supportVideoLengthParams && mediaContext.mMediaPlayContext.getVideoLength() > 0
        && mediaContext.mMediaPlayContext.getVideoLength() < 250 * 1024 * 1024) {
      videoLength = mediaContext.mMediaPlayContext.getVideoLength();
    }

    boolean enable = isCacheEnabled();
    if (enable) {//是否开启缓存
      // Builds a query such as cdnIp=X&playTokenId=T&videoLength=N&videoCacheId=K; each part gets
      // a leading & only when something precedes it, and videoCacheId is always present.
      StringBuilder partArgs = new StringBuilder(100);
      if (!TextUtils.isEmpty(cdnIp)) {
        partArgs.append("cdnIp=" + cdnIp);
      }

      if (!TextUtils.isEmpty(mediaContext.mPlayToken)) {
        if (!TextUtils.isEmpty(partArgs)) {
          partArgs.append("&");
        }
        partArgs.append("playTokenId=" + mediaContext.mPlayToken);
      }

      if (videoLength != Integer.MAX_VALUE && videoLength > 0) {
        if (!TextUtils.isEmpty(partArgs)) {
          partArgs.append("&");
        }
        partArgs.append("videoLength=" + videoLength);
      }

      if (!TextUtils.isEmpty(partArgs)) {
        partArgs.append("&");
      }

      partArgs.append("videoCacheId=" + cacheKey);
      realUrl = ValueParser.appendParams(originalUrl, partArgs);

      if (TextUtils.isEmpty(proxyUrl)) {
        proxyUrl = ProxyUrlUtils.getCachedUrl(context, realUrl);
      }

      // A cached URL counts as a hit, so startPreload will skip the request.
      if (!TextUtils.isEmpty(proxyUrl)) {
        useVideoCache = true;
        proxyCacheUsed = true;
        hitCache = true;
      } else {
        if (mediaContext.mMediaPlayContext.isUseTBNet()) {
          StringBuilder partArg = new StringBuilder(20);
          partArg.append("useTBNetProxy=" + mediaContext.mMediaPlayContext.isUseTBNet());
          realUrl = ValueParser.appendParams(realUrl, partArg);
        }

        ProxyCacheServer proxyServer = ProxyUrlUtils.getProxyServer(context);
        proxyUrl = proxyServer.getProxyUrl(realUrl);
        // Whether the cache is used depends on the proxy server being enabled; a hit is recorded
        // only if the server is enabled and reports realUrl as cached.
        useVideoCache = proxyServer.isEnabled();
        proxyCacheUsed = false;
        hitCache = useVideoCache && proxyServer.isCached(realUrl);
        // With the proxy disabled, the remote URL is returned and the proxy URL is dropped.
        if (!useVideoCache) {
          return originalUrl;
        }
        originalUrl = realUrl;
      }
      Log.e(TAG, "proxy path : " + proxyUrl);
      return proxyUrl;
    }
    return originalUrl;
  }

  private boolean isCacheEnabled() {
    cacheKey = mediaContext.mMediaPlayContext.getCacheKey();
    if (mediaContext.mMediaPlayContext == null) {
      return false;
    } else {

      // Caching needs scenario 2 and a non-empty cache key.
      if (mediaContext.mScenarioType != 2 || TextUtils.isEmpty(this.cacheKey)) {
        return false;
      }
      // Rejects HLS playlists and any URL not starting with http; https passes this check.
      if (originalUrl == null || originalUrl.contains(".m3u8") || !originalUrl.startsWith("http")) {
        return false;
      }
      boolean enabled = true;

      if (this.configAdapter != null) {
        enabled = ValueParser.parseBoolean(this.configAdapter.getConfig(mediaContext.mMediaPlayContext.mConfigGroup,
            "videoCacheEnable3", "true"));
      }
      //来源在黑名单中时不使用缓存
      if (enabled && this.configAdapter != null) {
        // The source set in buildMediaCenter is checked against the videoCacheBlackList config,
        // which defaults to an empty string.
        if (ValueParser.isInList(mediaContext.mMediaPlayContext.mFrom, this.configAdapter
            .getConfig(mediaContext.mMediaPlayContext.mConfigGroup, "videoCacheBlackList", ""))) {
          enabled = false;
        }
      }
      return enabled;
    }
  }

  private String resolveCdnIp() {
    String cdnIp = null;

    // Any Throwable is swallowed, so a failed lookup just leaves cdnIp null and no cdnIp parameter
    // is added.
    try {
      if (mediaContext.mMediaPlayContext != null
          && mediaContext.mScenarioType == 2
          && MediaAdapteManager.mConfigAdapter != null) {

        // This setting lives in the DWInteractive config group rather than the play context's
        // group, and defaults to true.
        if (ValueParser.parseBoolean(MediaAdapteManager.mConfigAdapter
            .getConfig("DWInteractive", "videoClipCDNIpEnable3", "true"))) {
          Uri uri = Uri.parse(originalUrl);
          String host = uri.getHost();
          cdnIp = CdnIpResolver.getCdnIp(host);
        }
      }

    } catch (Throwable e) {
      ;
    }
    return cdnIp;
  }


  public void stopCache() {

    try {
      // Acts only while the executor has not terminated; shutdownNow interrupts a running preload,
      // and later submissions are rejected and caught in startPreload.
      if (preloadExecutor != null && !preloadExecutor.isTerminated()) {
        preloadExecutor.shutdownNow();
        readBuffer = null;
        mediaContext = null;
      }
    } catch (Throwable e) {
      String info = "stopCache e:  " + e.toString();
    }
  }

  /**
   * Inner class, so it reads the outer context, cacheSize, mediaContext and readBuffer at the time
   * it runs.
   */
  public class PreloadRunnable implements Runnable {


    private String url;

    public PreloadRunnable(String url) {
      this.url = url;
    }


    @Override
    public void run() {
      HttpURLConnection connection = null;
      BufferedReader reader = null;

      try {
        URL web = new URL(url);
        connection = (HttpURLConnection) web.openConnection();
        connection.setRequestMethod("GET");
        connection.setReadTimeout(READ_TIMEOUT);
        HashMap<String, String> headParams = new HashMap<>();
        String cookie = ValueParser.getUserAgent(context);
        if (!TextUtils.isEmpty(cookie)) {
          headParams.put("User-Agent", cookie);
          connection.setRequestProperty("User-Agent", cookie);
        }
        // mediaContext is checked for null because stopCache can clear it while a run is in
        // progress.
        if (usePlayToken && mediaContext != null && !TextUtils.isEmpty(mediaContext.mPlayToken)) {
          headParams.put("play_token", mediaContext.mPlayToken);
          connection.setRequestProperty("play_token", mediaContext.mPlayToken);
        }
        // Range bounds are inclusive: a cacheSize of 1024 asks for bytes 0 through 1024, which is
        // 1025 bytes.
        headParams.put("Range", "bytes=0-" + cacheSize);
        connection.setRequestProperty("Range", "bytes=0-" + cacheSize);

        // The Range entry is always present, so this header log is always written.
        if (!headParams.isEmpty()) {
          StringBuilder builder = new StringBuilder();
          for (Map.Entry<String, String> entry : headParams
              .entrySet()) {
            builder.append(entry.getKey());
            builder.append(":");
            if (!TextUtils.isEmpty(entry.getValue())) {
              builder.append(entry.getValue());
            }
            builder.append("\r\n");
          }
          Log.e(TAG, "head:" + builder.toString());

        }
        InputStream in = connection.getInputStream();
        reader = new BufferedReader(new InputStreamReader(in));
        int length;
        long totalLength = 0;
        readBuffer = new char[cacheSize + 1];
        // The loop reads until end of stream or until the total exceeds cacheSize; with cacheSize
        // 1000, reads of 1000 and then 500 reach 1500 and stop. It counts decoded chars, not
        // bytes.
        while ((length = reader.read(readBuffer, 0, cacheSize)) > 0) {
          totalLength += length;
          if (totalLength > cacheSize) {
            break;
          }
        }

        TLog.loge(TAG, "cache length:" + totalLength + ", videoId:" + videoId + ", cdnIP:" + cdnIp);
        try {
          // Nulled after closing so the finally block does not close the reader again.
          reader.close();
          reader = null;
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (connection != null) {
          connection.disconnect();
          connection = null;
        }
        Log.e(TAG, "connection.disconnect");
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (ProtocolException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // Covers the exception paths, where the reader and connection were not closed above.
        if (reader != null) {
          try {
            reader.close();
            reader = null;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (connection != null) {
          connection.disconnect();
          Log.e(TAG, "connection.disconnect");
        }
      }
      Log.e(TAG, "Thread end");

    }

  }
}
