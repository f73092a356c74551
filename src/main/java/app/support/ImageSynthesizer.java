/*
 * Renders every edited page of a multi-image editor into a saved file and reports the list once
 * all pages have settled. processAll queues each expanded page on AsyncTask's serial executor.
 * renderItem loads the page at display size. onDrawableLoaded optionally saves the unedited bitmap
 * and runs the page filter through ImageEditor. drawOverlays then paints mosaic, graffiti and
 * stickers onto a copy. Skipped and failed pages count in finishedCount and successes go into the
 * result list; when the two add up to the page count, the sorted list is posted to the listener.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.EditTracker.Recorder;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.CollectionUtil2;
import com.taobao.taopai.business.image.util.ImageSizeHelper;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageSynthesizer {
    private Context context;
    private Handler handler;
    private boolean keepOriginal = false;
    private Object lock = new Object();
    /**
     * Counts pages that end without a result, either because they were not expanded or because
     * they failed. Besides the reset in processAll, it changes only through the synchronized
     * helpers.
     */
    private volatile int finishedCount = 0;

    public ImageSynthesizer(Context context){
        this.context = context;
        // The Handler binds to the constructing thread's Looper, so the listener runs there. A
        // thread without a Looper cannot construct this class.
        handler = new Handler();
    }

    synchronized void incrementFinished(){
        finishedCount ++;
    }

    synchronized int getFinishedCount(){
        return finishedCount;
    }

    public void processAll(final List<ImageMultipleEditFragment.PageItem> pages,
                           final TaopaiParams params,
                           final FinishListener listener){
        final List<Image> result = new ArrayList<>();
        // This reset of the shared counter means one instance should run only one batch at a time.
        finishedCount = 0;

        for(int i = 0; i < pages.size(); i++){
            final int index = i;
            final ImageMultipleEditFragment.PageItem page = pages.get(i);
            // A page that is not expanded is never rendered and counts as finished. If it is the
            // last page to settle, the list is delivered from here.
            if(!page.expanded){
                synchronized(lock){
                    incrementFinished();
                    // Worked case: three pages with one not expanded, one failed and one saved
                    // give finishedCount 2 plus result size 1, which equals 3, so the list is
                    // delivered.
                    if(result.size() == pages.size()
                            || getFinishedCount() + result.size() == pages.size()){
                        Collections.sort(result);
                        deliverResult(result, listener);
                    }
                }
                continue;
            }

            final Image item = new Image();
            item.setSequence(index);
            // The serial executor starts the pages in order, but each run only starts an
            // asynchronous load. Results can therefore arrive out of page order, which is why each
            // item carries its page index as its sequence.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    renderItem(page, index, new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            if (bitmap != null) {
                                // The file name is the numeric sum of the time and the callback
                                // object's hash code.
                                String path = ImageSaver.saveBitmap(context, bitmap, String.valueOf(System.currentTimeMillis() + hashCode()));
                                item.setPath(path);

                                //原始图片路径
                                item.setOriginalPath(page.draftName);
                                // Recycled once written, so the saved file is the only copy kept.
                                bitmap.recycle();
                            }

                            // One analytics event is sent per rendered page, with success set to
                            // true or false.
                            Map<String, String> properties = new TPUTUtil.CommonMap<>();
                            properties.put("biz_type", params.bizType);
                            properties.put("biz_scene", params.bizScene);
                            properties.put("umiPubSession", params.umiMissionId);
                            properties.put("missionID", params.missionId);
                            properties.put("success", (bitmap != null) + "");
                            TPUTUtil.commitEvent("Page_Taopai", "edit_image_synthesis", properties);
                            synchronized (lock) {
                                // A null bitmap means the page failed, so it counts as finished
                                // rather than as a result.
                                if (bitmap != null) {
                                    result.add(item);
                                } else {
                                    incrementFinished();
                                }
                                if (result.size() == pages.size()
                                        || getFinishedCount() + result.size() == pages.size()) {
                                    Collections.sort(result);
                                    deliverResult(result, listener);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void setKeepOriginal(boolean flag){
        this.keepOriginal = flag;
    }

    /**
     * Load errors go to handleError, which does nothing; the callback then receives null for that
     * page.
     */
    public void renderItem(final ImageMultipleEditFragment.PageItem page, final int index, final BitmapCallback callback){
        // The page is loaded at the size ImageSizeHelper reports for the display. The load ends in
        // onDrawableLoaded or, on error, in a null callback.
        String imagePath = page.image.getRegularPath();
        BitmapSize displaySize = ImageSizeHelper.getSize(context);
        DisplayOptions2 options = new DisplayOptions2.DisplayOptionsBuilder().setSizeLegacy(displaySize.getWidth(), displaySize.getHeight()).build();
        ImageUtils2.loadBitmap(imagePath, options)
                .subscribe(b->onDrawableLoaded(index, page, callback, b)
                        , error-> {
                            handleError(error);
                            callback.onBitmapReady(null);
                        });
    }

    private void onDrawableLoaded(int index, final ImageMultipleEditFragment.PageItem page, final BitmapCallback callback, BitmapDrawable b) throws Exception{
        Bitmap bitmap = b.getBitmap();

        // A null bitmap is passed to the callback as a failed page.
        if (bitmap == null) {
            callback.onBitmapReady(null);
            return;
        }

        // The unedited bitmap is saved before filtering because editor.release in the filter path
        // recycles it. processAll later records this path as the item's original path.
        if (keepOriginal) {
            String imageFileName = String.valueOf(System.currentTimeMillis() + index + hashCode());
            page.draftName = ImageSaver.saveBitmap(context, bitmap, imageFileName);
        }
        // Only a filter with a dir goes through ImageEditor. It is built with context, which must
        // then implement ObjectLocator.
        if (page.image.getFilterRes() != null && page.image.getFilterRes().dir != null) {
            ImageEditor editor = new ImageEditor.Builder()
                    .withFilter(page.image.getFilterRes())
                    .withSource(bitmap)
                    .build(context);

            final ImageEditor editor2 = editor;
            editor2.setCallback(new ImageEditor.RenderCallback() {
                @Override
                public void call(Bitmap bitmap) {
                    // A null render releases the editor and reports the page as failed.
                    if(bitmap == null){
                        editor.release();
                        callback.onBitmapReady(null);
                        return;
                    }

                    // releaseSource is true so drawOverlays recycles the rendered bitmap after
                    // copying it. editor2.release then recycles the loaded source.
                    drawOverlays(page, callback, bitmap, true);
                    editor2.release();
                }
            });
            editor2.start();
        } else {
            drawOverlays(page, callback, bitmap, false);
        }
    }

    private void drawOverlays(ImageMultipleEditFragment.PageItem page, BitmapCallback callback, Bitmap bitmap, boolean releaseSource){
        Bitmap ret = null;
        try {
            LabelGroup labelGroup = page.findLabelGroup();
            FeatureGPUImageView gpuImageView = page.findGpuImageView();

            ret = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(ret);
            // Overlay positions come from the on-screen view, so the canvas is scaled by bitmap
            // size over view size. A 2160-pixel-wide bitmap under a 1080-pixel-wide view draws
            // every overlay at twice its view position.
            canvas.scale(
                    (float)bitmap.getWidth()/ gpuImageView.getWidth(),
                    (float)bitmap.getHeight()/gpuImageView.getHeight()
            );
            // Only a filter render is recycled here. The bitmap from the loader is left to its
            // owner.
            if(bitmap != null && releaseSource){
                bitmap.recycle();
            }

            MosaicEditor editor = gpuImageView.getMosaicFeature();
            if (editor != null) {
                Bitmap mosaicBitmap = editor.getResultBitmap();
                if(mosaicBitmap != null){
                    // The mosaic layer is drawn from the top-left corner, in view coordinates.
                    canvas.drawBitmap(mosaicBitmap, 0, 0, null);
                }
            }
            GraffitiFeature graffitiEditor = gpuImageView.getGraffitiFeature();
            if (graffitiEditor != null) {
                List<GraffitiFeature.GraffitiStroke> paths = graffitiEditor.getStrokes();
                if (!CollectionUtil2.isEmpty(paths)) {
                    for (GraffitiFeature.GraffitiStroke path : paths) {
                        canvas.drawPath(path.getPath(), path.getPaint());
                    }
                    // The Recorder flags are set only when something of that kind was actually
                    // drawn.
                    Recorder.setGraffitiUsed(true);
                }
            }
            List<Snapshot> list = collectStickerViews(labelGroup);
            // With no stickers, the copy is delivered straight away.
            if(list.isEmpty()){
                callback.onBitmapReady(ret);
                gpuImageView.capture(null);
                return;
            }
            Recorder.setStickerUsed(true);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for(Snapshot each : list){
                canvas.save();
                // Each sticker is drawn at its view's top-left corner with its own matrix. save
                // and restore keep the translation from carrying over to the next sticker.
                canvas.translate(each.origin.x, each.origin.y);
                canvas.drawBitmap(each.bitmap, each.matrix, paint);
                canvas.restore();
            }

            callback.onBitmapReady(ret);
            gpuImageView.capture(null);
        }catch (Exception e){
            e.printStackTrace();
            if (ret != null) {
                ret.recycle();
            }
            callback.onBitmapReady(null);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
            // OutOfMemoryError also reports the page as null.
            callback.onBitmapReady(null);
        }
    }

    private void deliverResult(final List<Image> result, final FinishListener listener){
        // Posted to the handler's thread, so the listener does not run on a loader or executor
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(result);
            }
        });
    }

    private static List<Snapshot> collectStickerViews(LabelGroup container){
        List<Snapshot> list = new ArrayList<>();
        int count = container.getChildCount();
        for(int i = 0; i < count; i++){
            View child = container.getChildAt(i);
            // Only SinglePointTouchView children are collected as stickers; other views in the
            // label group are ignored.
            if(child instanceof SinglePointTouchView){
                SinglePointTouchView touchView = (SinglePointTouchView)child;
                Snapshot snapshot = new Snapshot();
                snapshot.matrix = touchView.getImageMatrix();
                snapshot.bitmap = touchView.getImageBitmap();
                snapshot.origin = touchView.getLeftTopCoordinate();
                list.add(snapshot);
            }
        }
        return list;
    }

    public  interface BitmapCallback{
        void onBitmapReady(Bitmap bitmap);
    }

    public static class Snapshot{
        public Matrix matrix;
        public Bitmap bitmap;
        public Point origin;
    }

    public interface FinishListener{
        void onFinished(List<Image> result);
    }

    private static void handleError(Throwable error)throws Exception{
        //load errors are ignored
    }
}
