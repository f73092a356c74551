/*
 * Builds a filter resource from an on-disk directory and sets it as the recorder's filter.
 */
package app.support;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

/**
 * 执行滤镜资源的应用业务
 */
class FilterResourceAdder {

    /**
     * Static and shared by every instance, so successive filters get indexes 0, 1, 2 and so on
     * while the class stays loaded.
     */
    private static int nextFilterIndex = 0;

    public void addFilterResource(RecorderModel recorder, String filterId, String filterSdcardPath) {
        FilterRes1 filterRes = new FilterRes1();
        filterRes.dirPath = filterSdcardPath;
        filterRes.dir = new File(filterSdcardPath);
        filterRes.filterIndex = nextFilterIndex++;

        recorder.setFilter(filterRes);
    }
}
