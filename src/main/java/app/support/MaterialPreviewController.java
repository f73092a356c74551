/*
 * Drives one material preview: it downloads the material named in the launch params, applies it to
 * the recorder according to its type and toasts the outcome. cancelPreview detaches the recorder
 * and stops the download, so results that arrive afterwards are ignored.
 */
package app.support;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.util.ToastUtil;

/**
 * 素材预览管理器
 */
public class MaterialPreviewController implements MaterialFileDownloader.FileResultListener {

    private RecorderModel recorder;

    private MaterialFileDownloader downloader;

    private TaopaiParams params;

    private Context context;

    public MaterialPreviewController(Context context, RecorderModel recorder, TaopaiParams params) {
        this.context = context;
        this.recorder = recorder;
        this.params = params;
    }

    public void startPreview() {
        // bizLine is passed as the downloader's cache directory argument, and a new downloader is
        // made on each call.
        downloader = new MaterialFileDownloader(context, params.bizLine, this);
        downloader.startDownload(params.mMaterialType, params.materialId, params.mMaterialUrl);
    }

    @Override
    public void onSuccess(int fileType, String materialId, String filePath) {
        // The recorder is null after cancelPreview, which is how late download results are
        // dropped.
        if (recorder != null) {
            dispatchPreview(fileType, materialId, filePath);
        }
    }

    @Override
    public void onFailure(int fileType, String errMsg) {
        ToastUtil.show(context, "预览素材" + params.mMaterialName + ": 失败");
    }

    public void cancelPreview() {
        recorder = null;
        if (downloader != null) {
            downloader.cancel();
        }
    }

    private void dispatchPreview(int fileType, String materialId, String filePath) {
        // Types 2, 4, 5 and 6 share the decorator path; 101 loads a template, which shows its own
        // success or error toast, so no success toast is shown for it here.
        switch (fileType) {
            case 1:         // 滤镜
                new FilterResourceAdder().addFilterResource(recorder, materialId, filePath);
                showSuccessToast();

                break;
            case 4:
            case 2:
            case 5:
            case 6:
                new DecoratorResourceAdder().addDecorator(recorder, materialId, filePath);
                showSuccessToast();
                break;
            case 101:
                new FunnyTemplateLoader(context).loadTemplate(recorder, materialId, filePath);
                break;
            default:
                ToastUtil.show(context, "暂时不支持该类型的素材预览");
                break;
        }
    }

    private void showSuccessToast() {
        ToastUtil.show(context, "预览素材" + params.mMaterialName + ": 成功");
    }
}
