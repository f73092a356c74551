/*
 * Applies a composite template read from template.json inside a material folder. The file is read
 * and parsed off the calling thread, then its stage is applied on the main thread. The stage may
 * set background music looked up by resource id, a filter and any number of decorators, with
 * resource paths resolved against the folder. Every failure path ends in the same format-error
 * toast posted to the main thread: an empty read, bad JSON, a missing stage, or a failed or empty
 * music lookup.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.preview.bean.FunnyAudioBean;
import com.taobao.taopai.business.record.preview.bean.FunnyBean;
import com.taobao.taopai.business.record.preview.bean.FunnyDecorationBean;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.android.cmykit.utils.FileUtils2;
import com.taobao.taopai.material.request.musicurl.MusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.io.File;

/**
 * 趣味模板（好玩素材）的应用
 */
class FunnyTemplateLoader {

    private Context context;

    public FunnyTemplateLoader(Context context) {
        this.context = context;
    }

    public void loadTemplate(final RecorderModel recorder, final String materialId,
                      final String resourceSdcardPath) {
        // Runs on the shared AsyncTask pool so the file read and JSON parse stay off the calling
        // thread; the recorder is touched only from work started by the posted applyStage.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // 从SDCard加载配置文件
            String json = FileUtils2.readFileToString(resourceSdcardPath + File.separator + "template.json");
            if (!TextUtils.isEmpty(json)) {
                final FunnyBean bean;
                try {
                    bean = JSON.parseObject(json, FunnyBean.class);
                } catch (JSONException e) {
                    onLoadFailed();
                    return;
                }
                // A parsed bean without a stage is treated like a malformed file, since applyStage
                // reads bean.stage unconditionally.
                if (bean != null && bean.stage != null) {
                    // 主线程执行资源应用
                    MainThreadHandler.post(() -> applyStage(recorder, bean, resourceSdcardPath));
                } else {
                    onLoadFailed();
                }
            } else {
                onLoadFailed();
            }
        });
    }

    private void applyStage(RecorderModel recorder, FunnyBean bean, String sdcardPath) {
        if (bean.stage.audio != null) {
            applyAudioStage(recorder, bean.stage.audio);
        }

        if (bean.stage.filter != null) {
            new FilterResourceAdder().addFilterResource(recorder, bean.stage.filter.resourceId,
                sdcardPath + File.separator + bean.stage.filter.resourcePath);
        }

        // A null list and an empty list both skip the loop; each decorator path is joined to the
        // folder, e.g. folder /x plus a/b.png gives /x/a/b.png.
        if (bean.stage.decorators != null && !bean.stage.decorators.isEmpty()) {
            for (FunnyDecorationBean decoratorBean : bean.stage.decorators) {
                new DecoratorResourceAdder().addDecorator(recorder, decoratorBean.resourceId,
                    sdcardPath + File.separator + decoratorBean.resourcePath);
            }
        }

        // Shown once the filter and decorators are applied; the audio lookup reports only its own
        // failures, through onLoadFailed.
        ToastUtil.show(context, "预览素材成功");
    }

    private void applyAudioStage(final RecorderModel recorder, final FunnyAudioBean audio) {
        MusicUrlParams urlParams = new MusicUrlParams(audio.resourceId, 11);
        new RequestSender().sendRequest(urlParams, new MusicUrlListener() {
            @Override
            public void onMusicItemLoaded(MusicItemBean musicItemBean) {
                if (musicItemBean != null) {
                    recorder.loadMusic(musicItemBean.downloadUrl, audio.startTime,
                        audio.resourceId);
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                onLoadFailed();
            }
        });
    }

    /**
     * Posts to the main thread so it can be called alike from the worker pool or from a request
     * callback.
     */
    private void onLoadFailed() {
        MainThreadHandler.post(this::showFormatError);
    }

    private void showFormatError() {
        ToastUtil.show(context, "素材格式有误，应用失败");
    }
}
