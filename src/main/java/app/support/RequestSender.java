/*
 * Maps each material params type to its request class, pairs it with the caller's listener and
 * starts the request. The business line and scene are static fields, so configure affects every
 * instance. init only sets the cache root. Each instance remembers its last cancelable request so
 * that cancel can stop it. Requests sent through sendRequest are not kept and cannot be cancelled.
 */
package app.support;

import android.content.Context;

import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialRequestParams;
import com.taobao.taopai.material.request.musicetype.MusicCategoryBusiness;
import com.taobao.taopai.material.request.musicetype.MusicCategoryCallback;
import com.taobao.taopai.material.request.musicetype.MusicCategoryRequest;
import com.taobao.taopai.material.request.musiclist.MusicListBusiness;
import com.taobao.taopai.material.request.musiclist.MusicListCallback;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.MusicLoveBusiness;
import com.taobao.taopai.material.request.musiclove.MusicLoveCallback;
import com.taobao.taopai.material.request.musiclove.MusicLoveListCallback;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListBusiness;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicreport.MusicReportBusiness;
import com.taobao.taopai.material.request.musicreport.MusicReportListener;
import com.taobao.taopai.material.request.musicreport.MusicReportParams;
import com.taobao.taopai.material.request.musicunlove.MusicUnloveBusiness;
import com.taobao.taopai.material.request.musicunlove.MusicUnloveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnloveParams;
import com.taobao.taopai.material.request.musicurl.MusicUrlBusiness;
import com.taobao.taopai.material.request.musicurl.MusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;

/**
 * Sends a material request: the params' type picks the request, the listener hears its answer.
 * configure sets the business line and scene that later params carry; init the cache directory.
 */
public class RequestSender {
    /**
     * Static, so the last configure call wins for every sender.
     */
    private static String bizLine;
    private static String bizScene;

    /** the last request sent through sendCancelableRequest */
    private BaseMaterialBusiness<?> cancelable;

    /**
     * The context is not used; only the two strings are stored.
     */
    public static void configure(Context context, String line, String scene) {
        bizLine = line;
        bizScene = scene;
    }

    public static void init(Context context, String cacheDir) {
        // Only the cache root is set; the context is not used.
        MaterialPathHelper.setRoot(cacheDir);
    }

    public static String getBizLine() {
        return bizLine;
    }

    public static String getBizScene() {
        return bizScene;
    }

    public void sendRequest(MaterialRequestParams params, Object listener) {
        create(params, listener).request();
    }

    public void sendCancelableRequest(MaterialRequestParams params, Object listener) {
        // The reference is replaced without cancelling the earlier request, which keeps running
        // and can no longer be cancelled through this sender.
        cancelable = create(params, listener);
        cancelable.request();
    }

    /** cancels the last cancelable request; its listener hears nothing more */
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
            // Cleared so that a second cancel does nothing.
            cancelable = null;
        }
    }

    /**
     * The listener is cast to the type its request expects, so a mismatched listener throws
     * ClassCastException here, before anything is sent. Example: MusicUrlParams with a
     * MusicUrlListener builds a MusicUrlBusiness.
     */
    private static BaseMaterialBusiness<?> create(MaterialRequestParams params, Object listener) {
        if (params instanceof MusicListParams) {
            return new MusicListBusiness((MusicListParams) params, (MusicListCallback) listener);
        } else if (params instanceof MusicLoveListParams) {
            return new MusicLoveListBusiness((MusicLoveListParams) params, (MusicLoveListCallback) listener);
        } else if (params instanceof MusicLoveParams) {
            return new MusicLoveBusiness((MusicLoveParams) params, (MusicLoveCallback) listener);
        } else if (params instanceof MusicUnloveParams) {
            return new MusicUnloveBusiness((MusicUnloveParams) params, (MusicUnloveListener) listener);
        } else if (params instanceof MusicUrlParams) {
            return new MusicUrlBusiness((MusicUrlParams) params, (MusicUrlListener) listener);
        } else if (params instanceof MusicCategoryRequest) {
            return new MusicCategoryBusiness((MusicCategoryRequest) params, (MusicCategoryCallback) listener);
        } else if (params instanceof MusicReportParams) {
            return new MusicReportBusiness((MusicReportParams) params, (MusicReportListener) listener);
        }
        // Null params fail every instanceof test and reach this line, where getClass throws
        // NullPointerException instead.
        throw new IllegalArgumentException("no material request for " + params.getClass().getName());
    }
}
