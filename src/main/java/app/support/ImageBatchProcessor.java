/*
 * Loads a batch of MediaImage items in parallel and reports them all at once. Each item gets its
 * list index as its sequence and runs on its own ImageLoadTask on the AsyncTask thread pool.
 * Results arrive on the main thread and are gathered into one list under a lock. When the list
 * reaches the batch size, it is sorted, passed to the callback, and the progress dialog is
 * dismissed.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.ProgressDialog2;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.CollectionUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBatchProcessor {
    private Context context;
    private ProgressDialog2 dialog;
    private Object lock = new Object();

    public ImageBatchProcessor(Context context){
        this.context = context;
        this.dialog = new ProgressDialog2(context);
    }

    public void processImages(final List<MediaImage> images, final BatchCallback callback){
        // A null or empty list returns at once: no dialog is shown and the callback is never
        // called.
        if(CollectionUtil2.isEmpty(images)) return;
        final List<Image> result = new ArrayList<>();
        dialog.show();
        final int total = images.size();

        for(int i = 0; i < images.size(); i++){
            MediaImage media = images.get(i);
            media.setSequence(i);
            new ImageLoadTask(context){
                @Override
                protected void onPostExecute(Image image) {
                    onImageLoaded(image);
                }

                protected void onImageLoaded(Image img){
                    super.onPostExecute(img);
                    synchronized(lock){
                        result.add(img);
                        // Completion is decided by count alone, so the callback fires once, when
                        // the last of total loads arrives.
                        if(result.size() == total){
                            Collections.sort(result);

                            callback.onImagesProcessed(result);

                            // The dialog is dismissed only for an Activity that is not finishing.
                            // With any other context it stays shown.
                            if (context instanceof Activity
                                    && !((Activity) context).isFinishing()) {
                                dismissDialog();
                            }
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media);
        }
    }

    private void dismissDialog(){
        if(this.dialog != null && this.dialog.isShowing()){
            this.dialog.dismiss();
        }
    }

    public interface BatchCallback{
        void onImagesProcessed(List<Image> images);
    }
}
