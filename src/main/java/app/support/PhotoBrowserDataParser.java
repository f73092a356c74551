/*
 * Resolves template field values from a MediaViewerModel for the photo browser: each lookup takes
 * the post at the model's current index and returns one of its values, chosen by the requested
 * keys.
 */
package app.support;

import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerContentModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;

import java.util.List;

public class PhotoBrowserDataParser extends BaseDataParser {

    public static final String DATA_PARSER_DATA_PARSER = "communityPhotoBrowserDataParser";

    @Override
    public Object parseField(String key, String parentKey, Object jsonObject, Object defaultObject) {
        Object data = super.parseField(key, parentKey, jsonObject, defaultObject);
        return data;
    }

    @Override
    public Object parseValue(List keys, DataSource dataSource) {
        try {
            // Data other than a MediaViewerModel, a null key list, an unmatched key, or any
            // exception while reading the post all yield an empty string.
            if (dataSource.getData() instanceof MediaViewerModel) {
                MediaViewerModel model = (MediaViewerModel) dataSource.getData();
                MediaViewerContentModel contentModel = model.getContent();
                MediaPostModel postModel = contentModel.getPosts().get(model.getCurrentPostIndex());
                // Keys are checked in this fixed order and the first one present decides the
                // result, so a list holding both content and postId returns the content.
                if (keys != null && keys.contains("postTitle")) {
                    return postModel.getPostTitle();
                } else if (keys != null && keys.contains("emotionUrl")) {
                    return postModel.getExt().get("emotionUrl");
                } else if (keys != null && keys.contains("content")) {
                    return postModel.getPostContent();
                } else if (keys != null && keys.contains("indexTitle")) {
                    int totalCount = postModel.getTotalNum();
                    int mediaSize = postModel.getMediaList().size();
                    // The total is the larger of the reported count and the loaded media size;
                    // e.g. image index 2, totalNum 3 and 5 media items give "3/5".
                    totalCount = totalCount < mediaSize ? mediaSize : totalCount;
                    String indexTitle = String.format("%d/%d", model.getCurrentImageIndex() + 1, totalCount);
                    return indexTitle;
                } else if (keys != null && keys.contains("voteTextColor")) {
                    // Colors and the vote flag are returned as strings, e.g. isVoted gives "true"
                    // or "false".
                    if (postModel.isLike()) {
                        return String.valueOf(contentModel.getVoteSelectedTextColor());
                    } else {
                        return String.valueOf(contentModel.getVoteNormalTextColor());
                    }
                } else if (keys != null && keys.contains("postId")) {
                    return postModel.getPostId();

                } else if (keys != null && keys.contains("isVoted")) {

                    return String.valueOf(postModel.isLike());
                }

            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
