/*
 * Holds the publish settings for a video. At construction it copies the save-to-DCIM flag and the
 * topic id and title from TaopaiParams into a PublishOptions1. It records the cover image path on
 * the params object and deletes the previous cover file when a different path replaces it.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.request.DataService;

import java.io.File;

public class PublishViewModel extends android.databinding.BaseObservable {
    private final Context context;
    private TaopaiParams params;

    private final DataService dataService;

    @NonNull
    private PublishOptions1 publishOptions = new PublishOptions1();

    private String caption = "";


    private int retryCount = 0;


    public PublishViewModel(Context context, TaopaiParams params, DataService dataService) {
        this.context = context;
        this.params = params;
        this.dataService = dataService;

        // These values are copied once, so a later setParams does not change publishOptions.
        publishOptions.saveToDCIM = params.isShareSave();
        publishOptions.topicId = params.topicId;
        publishOptions.topicName = params.topicTitle;
    }

    @Deprecated
    public void setParams(@NonNull TaopaiParams params) {
        this.params = params;
    }

    public void setCoverImagePath(String coverImagePath) {
        // A null or empty path is ignored, and the current cover stays in place.
        if (TextUtils.isEmpty(coverImagePath)) {
            return;
        }
        // The old file is deleted only when an old path exists and differs from the new one.
        // Setting the same path again keeps the file.
        if (!TextUtils.isEmpty(params.coverImagePath) && !params.coverImagePath.equals(
                coverImagePath)) {
            File file = new File(params.coverImagePath);
            // Any error during deletion is swallowed, and the new path is stored regardless.
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable errorMessage) {
                errorMessage.toString();
            }
        }
        // The TaopaiParams object itself is changed, so every holder of the same instance sees the
        // new path.
        params.coverImagePath = coverImagePath;
    }
}
