/*
 * Contract for turning raw viewer data text into a MediaViewerModel.
 */
package app.support;

import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;

public interface MediaViewerParser {

    MediaViewerModel parse(String str);
}
