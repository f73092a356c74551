/*
 * Answers template attribute lookups for the photo browser from a MediaViewerModel data source.
 * parseValue finds the current post and image by the model's indexes and returns the value for the
 * key named in the attribute list. parseField defers to BaseDataParser.
 */
package app.support;

import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.util.List;

public class PhotoBrowserDataParser2 extends BaseDataParser {

    public static final String DATA_PARSER_DATA_PARSER = "ihomePhotoBrowserDataParser";

    @Override
    public Object parseField(String attrfield,String field, Object value, Object resource) {
        return super.parseField(attrfield,field, value, resource);
    }
    /**
     * The first matching key in the if-chain decides the result. The post and image are looked up
     * before any check, so an out-of-range index makes every key, even showMoreBtn, return ""
     * after the exception is printed. Other data types and unknown keys also give "". showMoreBtn
     * returns a String, while hasPostUrl returns a Boolean.
     */
    @Override
    public Object parseValue(List attrfield, DataSource dataSource) {
        try{
            if(dataSource.getData() instanceof MediaViewerModel){
                MediaViewerModel mediaViewerModel = (MediaViewerModel) dataSource.getData();
                MediaPostModel mediaPostModel = mediaViewerModel.getContent().getPosts().get(mediaViewerModel.getCurrentPostIndex());
                MediaModel mediaModel = mediaPostModel.getMediaList().get(mediaViewerModel.getCurrentImageIndex());
                if (attrfield!=null && attrfield.contains("showMoreBtn")) {
                    return  mediaViewerModel.isCurrentLoginUser()+"";
                }else if (attrfield!=null && attrfield.contains("hasPostUrl")){
                    return  mediaModel.getExt()!=null &&  mediaModel.getExt().containsKey("postUrl");
                }else if (attrfield!=null && attrfield.contains("isCollected")){
                    return mediaPostModel.getExt().get("collect");
                }else if(attrfield!=null && attrfield.contains("itemCount")){
                    // A missing itemCount is concatenated as the text "null".
                    return wrapWithAffixes(attrfield,(mediaPostModel.getExt().get("itemCount")+""));
                }else if(attrfield!=null && attrfield.contains("itemActionUrl")){
                    return mediaPostModel.getExt().get("itemActionUrl");
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 展示某种数量的结果，例如12张，前后可能要添加affix，所以需要params
     */
    private String wrapWithAffixes(List attrfield,String value) {
        // attrfield[1] is the prefix and the optional attrfield[2] the suffix: for ["itemCount",
        // "(", " pics)"] and a count of 12, the result is "(12 pics)".
        if(attrfield instanceof  List && attrfield.size()>1){
            return (String) attrfield.get(1)+value+(attrfield.size()>2?(String) attrfield.get(2):"");
        }else{
            return value;
        }
    }
}
