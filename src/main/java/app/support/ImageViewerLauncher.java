/*
 * Builds a media post from a cell's JSON, with one media entry per picture holding URL, size, post
 * id and an optional same-design link, and opens the immersive viewer with the post as the
 * serializable "data" extra. The index chooses the picture the viewer starts on.
 */
package app.support;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.tphome.imageviewer.biz.data.MediaPostModel;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerLauncher {

    public static void launch(JSONObject jsonObject, int index) {
        JSONArray pics = jsonObject.getJSONArray("pics");
        List<MediaModel> videoList = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            JSONObject pic = pics.getJSONObject(i);
            MediaModel video = new MediaModel();
            video.setUrl(pic.getString("image"));
            // getIntValue yields 0 when width or height is missing.
            video.setWidth(pic.getIntValue("width"));
            video.setHeight(pic.getIntValue("height"));
            JSONObject imageViewerExtra = pic.getJSONObject("imageViewerExtra");
            if (pic.containsKey("imageViewerExtra")) {
                video.setGetSameDesignUrl(imageViewerExtra.getString("getSameDesignActionUrl"));
            }
            // Every entry carries the same post id, taken from the cell rather than the picture.
            video.setPostId(jsonObject.getString("postId"));
            videoList.add(video);
        }

        MediaPostModel mediaPostModel = new MediaPostModel();
        mediaPostModel.setTotalNum(videoList.size());
        // The index is passed unchecked; ImageClickHandler derives it from this same "pics" array,
        // so it stays within 0 to size minus 1.
        mediaPostModel.setCurrentIndex(index);
        mediaPostModel.setMediaList(videoList);
        mediaPostModel.setPostContent(jsonObject.getString("imageviewer_display_content"));
        mediaPostModel.setPostUrl(jsonObject.getString("clickUrl"));
        mediaPostModel.setPostId(jsonObject.getString("postId"));

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mediaPostModel);

        String uri = "app://m.app.example/immersion";
        // Navigation starts from the application context, with the bundle attached as extras.
        Nav.from(AppContext2.getApplication()).withExtras(bundle).toUri(uri);
    }
}
