/*
 * Exports the pages one by one in list order. Each picture is decoded, copied, drawn over with its
 * page's overlay container scaled to the picture's size, and written as a JPEG at quality 90 into
 * the cache directory. The results list has one Image per input, in the same order, and the
 * callback is called once after all are done, on the calling thread. A picture that cannot be
 * decoded or written keeps its original path.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.tphome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tb.ModuleManager;

/**
 * Exports the refactored editor's pages: each picture with what its page's overlays show drawn
 * over it, written as a JPEG in the app's cache; a picture that cannot be read keeps its path.
 */
public class ImageMergeManager {

    public interface Callback {
        void onMerged(List<Image> results);
    }

    private final Activity activity;

    private final ModuleManager modules;

    public ImageMergeManager(Activity activity, TaopaiParams params, ModuleManager modules) {
        this.activity = activity;
        this.modules = modules;
    }

    public void merge(List<MediaImage> images, Callback callback) {
        List<Image> results = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            Image result = new Image();
            result.setPath(export(i, images.get(i).getRegularPath()));
            results.add(result);
        }
        callback.onMerged(results);
    }

    private String export(int index, String path) {
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        ImagePageFragment page = modules.getPage(index);
        // A page not made yet, or one without a view, has no overlay, so its picture is written
        // unchanged.
        View overlay = page == null || page.getView() == null ? null
                : page.getView().findViewById(R.id.ly_image_page_overlay_container);
        if (overlay != null && overlay.getWidth() > 0 && overlay.getHeight() > 0) {
            Canvas canvas = new Canvas(out);
            // Each axis is scaled on its own, so the overlay covers the whole picture: a 3000×4000
            // picture under a 750×1000 overlay is scaled by 4 on both axes.
            canvas.scale((float) out.getWidth() / overlay.getWidth(), (float) out.getHeight() / overlay.getHeight());
            overlay.draw(canvas);
        }
        // The time plus the index keeps the files of one export, and of repeated exports, from
        // overwriting each other.
        File file = new File(activity.getCacheDir(), "taopai_edit_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            return path;
        }
        return file.getPath();
    }
}
