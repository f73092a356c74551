/*
 * Fetches parsed video-material content for a material id through DataService and moves to the
 * main thread. The content becomes a PasterItemBean that is passed to onPasterLoaded. A failure
 * reaches onFailed with the error's message. load stores the subscription and dispose cancels it,
 * so calling dispose after load stops further callbacks. Of the callback's four methods, only
 * onPasterLoaded and onFailed are called here.
 */
package tb;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import app.support.SchedulerProvider;
import io.reactivex.disposables.Disposable;

/**
 * Loads the topic material the record page's link names (material_id) and hands it to the page:
 * a material with a sticker package comes back as the sticker to record with.
 */
public class TopicMediaAction {

    public interface TopicMediaCallback {
        void onPasterLoaded(PasterItemBean item);

        void onFailed(String message);

        void onMusicLoaded(MusicInfo musicInfo);

        void onTemplateLoaded(MaterialBundle.Payload payload);
    }

    public interface Factory {
        Object create(TopicMediaCallback callback);
    }

    private final DataService dataService;
    private final TopicMediaCallback callback;
    private Disposable disposable;

    public TopicMediaAction(DataService dataService, TopicMediaCallback callback) {
        this.dataService = dataService;
        this.callback = callback;
    }

    public void load(String materialId) {
        // observeOn places both the success lambda and the error lambda on the main thread before
        // they call the callback.
        disposable = dataService.getVideoMaterialContentParsed(materialId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(content -> {
                    PasterItemBean item = new PasterItemBean();
                    // tid is set from the requested material id, not from any field of the
                    // response.
                    item.tid = materialId;
                    item.zipUrl = content.downloadUrl;
                    item.itemId = content.itemId;
                    item.itemName = content.itemName;
                    item.itemMainUrl = content.itemMainUrl;
                    callback.onPasterLoaded(item);
                }, error -> callback.onFailed(error.getMessage()));
    }

    public void dispose() {
        // This is null before the first load, so calling dispose before load does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
