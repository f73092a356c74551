/*
 * Turns a JSON string into a MediaViewerModel. The top-level "postModel" array becomes
 * MediaPostModel entries, each with its tags, images and a merged ext map, while "postIndex",
 * "imageIndex", "isCurrentUser" and "ext" set the viewer's position and content. parse and its
 * helpers share the hasError flag, which decides whether a success or a failure is reported
 * through AlarmUtil. Errors are caught rather than thrown, so parse always returns a model,
 * possibly with fields left unset. Numbers arrive as strings and are converted leniently, so empty
 * or malformed text reads as 0.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerContentModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.community.biz.imageviewer.view.Tag;
import com.taobao.tphome.imageviewer.core.data.ImageTag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.homeai.foundation.alarm.AlarmUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class JsonMediaViewerParser implements MediaViewerParser {

    /**
     * Set by any caught error in parse or its helpers; parse reports success only while it is
     * false.
     */
    private boolean hasError = false;

    @Override
    public MediaViewerModel parse(String str) {
        MediaViewerModel viewerModel = new MediaViewerModel();
        MediaViewerContentModel contentModel = null;
        List<MediaPostModel> postModels = null;
        //解析数据,生成model
        JSONObject json = null;

        // The whole post loop shares one try, so the first exception stops the remaining posts;
        // posts already added are kept.
        try {
            json = JSONObject.parseObject(str);
            JSONArray posts = json.getJSONArray("postModel");
            contentModel = new MediaViewerContentModel();
            postModels = new ArrayList<MediaPostModel>();
            // The top-level ext is copied key by key into a HashMap for the content model.
            if (json.containsKey("ext")) {
                JSONObject ext = json.getJSONObject("ext");
                HashMap<String, Object> extMap = new HashMap<String, Object>();
                Iterator<String> iterator = ext.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extMap.put(key, ext.get(key));
                }
                contentModel.setExt(extMap);
            }
            //遍历数组,设置初始化的currentPostIndex;
            String postId = posts.getJSONObject(toInt(json.getString("postIndex"))).getString("postId");
            // postIndex points into the raw array, but currentPostIndex must count only kept
            // posts, so index advances only for posts with a non-empty postId. For example, with
            // raw posts [A, (no id), B] and postIndex 2, postId is B's and currentPostIndex
            // becomes 1. If no kept post matches, currentPostIndex keeps the model's default.
            int index = 0;
            for (int i = 0; i < posts.size(); i++) {
                MediaPostModel mediaPostModel = new MediaPostModel();
                HashMap<String, Object> ext = new HashMap<String, Object>();
                JSONObject postItem = posts.getJSONObject(i);
                //对应拿到舞拍id的index
                //防止postId为空
                if (!postItem.containsKey("postId") || TextUtils.isEmpty(postItem.getString("postId"))) {
                    // Posts without a postId are left out of postModels and do not advance index.
                    continue;
                }
                // When ids repeat, the last matching post becomes current.
                if (postItem.getString("postId").equals(postId)) {
                    viewerModel.setCurrentPostIndex(index);
                }
                index++;
                //取postitem的ext
                if (postItem.containsKey("ext")) {
                    JSONObject postEx = postItem.getJSONObject("ext");
                    Iterator<String> keys = postEx.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        ext.put(key, postEx.get(key));
                    }
                }
                //取author的信息
                if (postItem.containsKey("author")) {
                    // Author fields are written after the post ext is copied, so they replace any
                    // postAuthorName or postAuthorAvatar keys from ext.
                    JSONObject uicSimple = postItem.getJSONObject("author");
                    //displayName
                    ext.put("postAuthorName", uicSimple.getString("displayName"));
                    //avatar头像
                    ext.put("postAuthorAvatar", uicSimple.getString("avatar"));
                }
                mediaPostModel.setPostId(postItem.getString("postId"));
                // shareUrl, collect and collectNum are written after the ext copy and replace
                // same-named keys. ImageViewerActionHandler reads shareUrl for sharing, and
                // PhotoBrowserDataParser2 reads collect.
                ext.put("shareUrl", postItem.getString("clickUrl"));
                mediaPostModel.setPostContent(postItem.getString("content"));
                // Missing or non-numeric counts become 0 through toInt.
                mediaPostModel.setCommentNum(toInt(postItem.getString("commentNum")));
                mediaPostModel.setPostDate(postItem.getString("postTime"));
                mediaPostModel.setVoteNum(toInt(postItem.getString("praiseNum")));
                if (postItem.containsKey("postTitle")) {
                    mediaPostModel.setPostTitle(postItem.getString("postTitle"));
                } else {
                    //没有postTitle字段时,使用postTime代替
                    mediaPostModel.setPostTitle(postItem.getString("postTime"));
                }
                //情绪占位
                JSONObject postEmotion = postItem.getJSONObject("postEmotion");
                //解析标签
                JSONArray postTags = postItem.getJSONArray("postTags");
                // A missing postTags array makes parseTags throw outside its per-item try, which
                // ends the outer loop.
                List<Tag> tags = parseTags(postTags);
                mediaPostModel.setPostTags(tags);
                //解析舞拍
                JSONArray pics = postItem.getJSONArray("pics");
                // parseMediaList catches its own errors and returns the images parsed so far, so a
                // bad image shortens the list without stopping this post.
                List<MediaModel> mediaModels = parseMediaList(pics);
                ext.put("collect", postItem.getString("collect"));
                ext.put("collectNum", postItem.getString("collectNum"));
                mediaPostModel.setMediaList(mediaModels);
                mediaPostModel.setExt(ext);
                // getBooleanValue gives false when "like" is missing.
                mediaPostModel.setLike(postItem.getBooleanValue("like"));

                postModels.add(mediaPostModel);
            }

        } catch (Throwable e) {
            hasError = true;
            AlarmUtil.commitFailWithModule("photobrowser", "tacTemplateData", "", e.getMessage());
        }
        // Runs even when the first block failed, so a partial result still gets its namespace,
        // posts and imageIndex. If parsing failed before contentModel was created, this block
        // throws and is caught here.
        try {
            if (json != null && json.containsKey("isCurrentUser")) {
                //设置登录用户标识
                viewerModel.setCurrentLoginUser(Boolean.parseBoolean(json.getString("isCurrentUser")));
            }
            viewerModel.setNamespace("iHome");
            contentModel.setPosts(postModels);
            viewerModel.setContent(contentModel);
            //设置当前定位
            viewerModel.setCurrentImageIndex(toInt(json.getString("imageIndex")));
        } catch (Throwable e) {
            e.printStackTrace();
            hasError = true;
            AlarmUtil.commitFailWithModule("photobrowser", "tacTemplateData", "", e.getMessage());
        }
        // Success is reported only when no step, including the helpers, set hasError.
        if (!hasError) {
            AlarmUtil.commitSuccessWithModule("photobrowser", "tacTemplateData");
        }
        return viewerModel;
    }

    /**
     * Each tag is parsed in its own try, so a malformed entry is skipped and sets hasError while
     * the rest are kept; the array itself must not be null.
     */
    private List<Tag> parseTags(JSONArray tagArray) {
        List<Tag> result = new ArrayList<Tag>();
        for (int i = 0; i < tagArray.size(); i++) {
            //结构和tag的结构一一对应
            try {
                Tag tag = new Tag();
                JSONObject tagItem = tagArray.getJSONObject(i);
                tag.setId(tagItem.getString("id"));
                tag.setDisplayName(tagItem.getString("tagName"));
                tag.setLeftImageUrl(tagItem.getString("tagIcon"));
                tag.setActionUrl(tagItem.getString("actionUrl"));
                result.add(tag);
            } catch (Exception e) {
                hasError = true;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each entry becomes an "image" MediaModel with its url from "image", its anchor tags and a
     * copy of its ext map. One try covers the whole loop, so the first failure keeps the images
     * before it and drops the rest. A null pics array gives an empty list with hasError set.
     */
    private List<MediaModel> parseMediaList(JSONArray pics) {
        List<MediaModel> result = new ArrayList<MediaModel>();
        try {
            for (int j = 0; j < pics.size(); j++) {
                MediaModel mediaModel = new MediaModel();
                JSONObject pic = pics.getJSONObject(j);
                mediaModel.setType("image");
                //获取图片url
                mediaModel.setUrl(pic.getString("image"));
                List<ImageTag> imageTags = new ArrayList<ImageTag>();
                JSONArray tagList = pic.getJSONArray("anchors");
                if (tagList != null && !tagList.isEmpty()) {
                    for (int k = 0; k < tagList.size(); k++) {
                        JSONObject tagJson = tagList.getJSONObject(k);
                        // toJavaObject maps the JSON first, then each field is set explicitly,
                        // with posX and posY parsed from strings and defaulting to 0.
                        ImageTag imageTag = JSON.toJavaObject(tagJson, ImageTag.class);
                        imageTag.id = tagJson.getString("id");
                        imageTag.name = tagJson.getString("name");
                        imageTag.posX = toFloat(tagJson.getString("posX"));
                        imageTag.posY = toFloat(tagJson.getString("posY"));
                        imageTag.orientation = tagJson.getString("orientation");
                        imageTag.icon = tagJson.getString("icon");
                        imageTag.actionUrl = tagJson.getString("actionUrl");
                        imageTags.add(imageTag);
                    }
                }
                if (pic.containsKey("ext")) {
                    JSONObject picEx = pic.getJSONObject("ext");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    Iterator<String> iterator = picEx.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        map.put(key, picEx.get(key));
                    }
                    mediaModel.setExt(map);
                }
                mediaModel.setTags(imageTags);
                result.add(mediaModel);
            }
        } catch (Throwable e) {
            hasError = true;
            AlarmUtil.commitFailWithModule("photobrowser", "tacTemplateData", "", e.getMessage());
        }
        return result;
    }

    /**
     * Returns 0 for null, empty or non-numeric text: "12" gives 12 and "12a" gives 0. Bad text
     * does not set hasError.
     */
    private int toInt(String val) {
        try {
            return TextUtils.isEmpty(val) ? 0 : Integer.parseInt(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Follows the same rules as toInt for floats: "0.35" gives 0.35f and "" gives 0f.
     */
    private float toFloat(String val) {
        try {
            return TextUtils.isEmpty(val) ? 0f : Float.parseFloat(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
