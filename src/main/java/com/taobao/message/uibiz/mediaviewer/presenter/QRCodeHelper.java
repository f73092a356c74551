/*
 * Decodes a QR code from an image given by URL and reports the decoded text to a listener. scan
 * passes the URL to a QRScanFilter, an Android Filter, so performFiltering runs on the filter's
 * worker thread and publishResults runs on the looper thread that created the filter.
 * performFiltering checks a static LRU cache first. Otherwise it loads the image, decodes it
 * through the configured QRCodeProvider on a pooled thread, and blocks on a CountDownLatch for at
 * most 1500 ms until a decode or a failure releases it. Successful non-empty decodes are cached
 * across all helpers, keyed by the URL.
 */
package com.taobao.message.uibiz.mediaviewer.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Filter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.phenix.intf.b;
import com.taobao.phenix.request.d;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class QRCodeHelper {

    /**
     * While this is set, each method hands its call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created once per helper, so every scan from this helper goes through the same filter and
     * listener.
     */
    private QRScanFilter mQRScanFilter;
    /**
     * Shared by all helpers and holds up to 10 URL-to-text entries. Only non-empty decode results
     * are stored, so an image without a code is loaded and decoded again on each scan.
     */
    private static LruCache<CharSequence, String> qrCodeUrlCache = new LruCache(10);


    /**
     * listener receives every result the filter publishes; with a null listener, publishResults
     * does nothing.
     */
    public QRCodeHelper(IScanResultListener listener){
        mQRScanFilter = new QRScanFilter(listener);
    }


    /**
     * 扫码
     *
     * @param url 图片地址url
     */
    public void scan(final String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("scan.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // Filter.filter returns at once, and the result reaches the listener later through
        // publishResults.
        mQRScanFilter.filter(url);
    }

    /**
     * Maps a URL to decoded QR text; the FilterResults value is the decoded String, or null when
     * nothing was decoded.
     */
    public static class QRScanFilter extends Filter{

        public static transient volatile IpChange $ipChange;
        private IScanResultListener scanResultListener;
        public QRScanFilter(IScanResultListener scanResultListener){
            this.scanResultListener = scanResultListener;
        }
        @Override
        public FilterResults performFiltering(final CharSequence charSequence) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (FilterResults) change.ipc$dispatch("performFiltering.(Ljava/lang/CharSequence;)Landroid/widget/Filter$FilterResults;", new Object[]{this, charSequence});
            }
            IMediaViewerService qrCodeService = (IMediaViewerService)DelayInitContainer.getInstance().get(IMediaViewerService.class);
            final FilterResults filterResults = new FilterResults();
            if(qrCodeService == null){
                return filterResults;
            }
            if(TextUtils.isEmpty(charSequence)){
                return filterResults;
            }
            // A cache hit returns at once without loading the image.
            String qurResult = qrCodeUrlCache.get(charSequence);
            if(qurResult != null) {
                filterResults.values = qurResult;
                return filterResults;
            }
            // Counted down exactly once on each path: load failure, missing drawable or bitmap, no
            // QR provider, decode error, empty decode, or decode success.
            final CountDownLatch latch = new CountDownLatch(1);
            // The cast needs a String, which scan supplies; any other CharSequence type would
            // throw ClassCastException here.
            String url = (String)charSequence;
            // URLUtil.isNetworkUrl accepts only http and https URLs; any other URL is passed
            // through d.a before loading.
            if (!URLUtil.isNetworkUrl(url)) {
                url = d.a(url);
            }
            // The request is fetched asynchronously, and its two listeners are the only code that
            // releases the latch or fills filterResults.
            b.h().a(url).preloadWithSmall(true).scaleFromLarge(true).succListener(new ImageEventListener<ImageSuccessEvent>(){

                public  transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(final ImageSuccessEvent succPhenixEvent) {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        return ((Boolean) change1.ipc$dispatch("onHappen.(Ltb/egm;)Z", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    // Decoding moves to a pooled thread, so this listener returns right after
                    // queuing the work.
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {

                        public  transient volatile IpChange $ipChange;

                        @Override
                        public void execute() {
                            IpChange change2 = $ipChange;
                            if (change2 != null && change2 instanceof IpChange) {
                                change2.ipc$dispatch("execute.()V", new Object[]{this});
                                return;
                            }
                            BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                            if (bitmapDrawable == null) {
                                latch.countDown();
                                return;
                            }
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            // A recycled bitmap cannot be read, so it is handled like a missing
                            // image.
                            if (bitmap == null || bitmap.isRecycled()) {
                                latch.countDown();
                                return;
                            }
                            QRCodeProvider qrCodeProvider = ConfigManager.getInstance().getQrCodeProvider();
                            if (qrCodeProvider != null) {
                                qrCodeProvider.decode(bitmap, new QRCodeProvider.DCallback() {

                                    public  transient volatile IpChange $ipChange;

                                    @Override
                                    public void onSuccess(String data) {
                                        IpChange change3 = $ipChange;
                                        if (change3 != null && change3 instanceof IpChange) {
                                            change3.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, data});
                                            return;
                                        }
                                        // Empty text counts as no result and is neither cached nor
                                        // stored in filterResults.
                                        if (TextUtils.isEmpty(data)) {
                                            latch.countDown();
                                        } else {
                                            // Both writes happen before countDown, so the waiting
                                            // thread sees them once await returns.
                                            qrCodeUrlCache.put(charSequence, data);
                                            filterResults.values = data;
                                            latch.countDown();
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                                        IpChange change3 = $ipChange;
                                        if (change3 != null && change3 instanceof IpChange) {
                                            change3.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                            return;
                                        }
                                        latch.countDown();
                                    }
                                });
                            } else {
                                latch.countDown();
                            }
                        }
                    });
                    return false;
                }
            }).failListener(new ImageEventListener<ImageFailEvent>() {

                public  transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(ImageFailEvent failPhenixEvent) {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        return ((Boolean) change1.ipc$dispatch("onHappen.(Ltb/egf;)Z", new Object[]{this, failPhenixEvent})).booleanValue();
                    }
                    latch.countDown();
                    return false;
                }
            }).fetch();
            try {
                // The boolean from await is ignored: after a timeout or an interruption the
                // results are returned as they stand, possibly with no value yet.
                latch.await(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return  filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("publishResults.(Ljava/lang/CharSequence;Landroid/widget/Filter$FilterResults;)V", new Object[]{this, charSequence, filterResults});
                return;
            }
            if(scanResultListener != null){
                scanResultListener.onResult((String) charSequence, filterResults == null ? "":(String) filterResults.values);
            }
        }

        /**
         * Always throws InstantReloadException, naming the requested method string and its hash
         * code.
         */
        public static Object ipc$super(QRScanFilter filter, String s, Object... os) throws InstantReloadException {
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()),
                    "com/taobao/message/uibiz/mediaviewer/presenter/QRCodeHelper$QRScanFilter"));
        }
    }



    /**
     * Receives the scanned URL and the decoded text; content is null when no QR code was decoded.
     */
    public interface IScanResultListener{
        void onResult(String url,String content);
    }
}
