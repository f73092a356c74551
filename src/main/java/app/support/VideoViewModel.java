package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's video (desc_video): its template component carries the video.
 */
public class VideoViewModel extends DescModel {

    public VideoViewModel(ComponentModel component) {
        super(component);
    }
}
