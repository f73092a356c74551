package app.support;

import android.content.Context;

import com.taobao.tixel.api.media.ProgressListener;

import io.reactivex.Single;

import java.io.File;

/**
 * Exports clips of local videos (trimmed, cropped and scaled as each ClipSpec says) into new
 * files; exportAsync runs the export on subscription.
 */
public abstract class ClipExporter2 {

    public abstract ClipExporter2 setContext(Context context);

    public abstract void setOutputFile(File file);

    public abstract void addClip(ClipSpec spec);

    /**
     * Sets the clip's output size so its longer side is at most size.
     */
    public abstract void fitClip(ClipSpec clip, int size);

    public abstract Single<ClipResult> exportAsync(ProgressListener<Object> listener) throws Exception;
}
