/*
 * Opens the media viewer for a picture post. It dispatches click tracking from targetView[2] and
 * builds one MediaModel per entry of cell.l's "pics", with size, anchor-point tags and a preview
 * URL when an on-screen image is already loading it. The starting index is chosen by matching the
 * clicked URL. It also gathers screen rectangles of image views tagged "gallertItem" and fills the
 * first post with id, text, date, author and share details. Then it launches the viewer.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.GalleryItem;
import com.taobao.android.cmykit.utils.ImageViewUtils;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.biz.imageviewer.data.ImgOptionEntity;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.tphome.imageviewer.core.data.ImageTag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostGalleryEvent implements ClickListenerHolder.CellEventListener {
    @Override
    public void onEvent(@NonNull final TangramContainer engine, @NonNull final View view, @NonNull Object[] targetView, @Nullable BaseCell cell) {

        // targetView[1] must hold the clicked image URL.
        if (targetView.length < 2 || cell == null) {
            return;
        }

        // A null element becomes the text "null", which matches no image, so the index stays 0.
        String clickedImageUrl = String.valueOf(targetView[1]);

        if (targetView.length > 2) {
            JSONObject clickParams = (JSONObject) targetView[2];
            UtTracker.mergeUtParams(cell.l, clickParams);
            ClickEventDispatcher.handleClickEvent(clickParams);
        }

        JSONArray gallerys = cell.l.getJSONArray("pics");
        int imagePosition = 0;
        List<GalleryItem> itemList = new ArrayList<>();
        for (int i = 0; i < gallerys.size(); i++) {
            JSONObject image = gallerys.getJSONObject(i);
            // Every GalleryItem gets the same clickParams from cell.l.
            itemList.add(new GalleryItem(image, cell.l.getJSONObject("clickParams")));
            // The last matching image wins. With URLs [a, b, a] and a clicked, the index is 2.
            if (image.getString("image").equals(clickedImageUrl)) {
                imagePosition = i;
            }
        }

        ViewGroup rootView = (ViewGroup) engine.createView(cell);
        // These views serve twice: as the source of preview URLs and of the on-screen rectangles.
        List<TUrlImageView> imageViewList = ImageViewUtils.collectImageViews(rootView);

        List<MediaModel> mediaList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            MediaModel model = new MediaModel();
            GalleryItem item = itemList.get(i);
            model.setUrl(item.imageUrl);
            // A preview URL is set only when one of the collected views is loading this image.
            String loadingUrl = ImageViewUtils.findLoadingUrl(item.imageUrl, imageViewList);

            if (!TextUtils.isEmpty(loadingUrl)) {
                model.setPreviewUrl(loadingUrl);
            }

            model.setWidth(item.width);
            model.setHeight(item.height);
            // When anchorPoints is missing, toTags returns an empty list.
            model.setTags(toTags(item.rawJson.getJSONArray("anchorPoints")));
            mediaList.add(model);
        }

        String authorName = null;
        JSONObject authorObject = cell.l.getJSONObject("author");
        if (authorObject != null) {
            authorName = authorObject.getString("displayName");
        }
        String shareUrl = cell.l.getString("clickUrl");

        MediaViewerModel.Builder builder = new MediaViewerModel.Builder()
                .setMediaList(mediaList)
                .setNaviTitle(authorName)
                .setBizType2("feeds")
                .setCurrentIndex(imagePosition);

        // Compared case-insensitively as text. For postType "8" the title gains the suffix after
        // the author name.
        if ("8".equalsIgnoreCase(cell.l.getString("postType"))) {
            builder.setNaviTitle(authorName+"的作品");
        }

        MediaViewerModel model = builder.build();

        model.setNeedExitToOrigin(true);

        ArrayList<ImgOptionEntity> imageOptionList = new ArrayList<>();
        for (View imageView : imageViewList) {
            // Only views whose tag reads exactly "gallertItem" count, in the order
            // collectImageViews returns them. Each rectangle is the screen x, y plus width and
            // height.
            if(imageView.getTag() != null && TextUtils.equals(String.valueOf(imageView.getTag()), "gallertItem")){
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);

                ImgOptionEntity imgOptionEntity = new ImgOptionEntity(location[0], location[1],
                        imageView.getWidth(), imageView.getHeight());
                imageOptionList.add(imgOptionEntity);
            }
        }
        model.setOptionEntities(imageOptionList);

        try {
            // Assumes the built content's first post is a MediaPostModel. Any failure in this
            // block, such as a missing author, is only logged, and the viewer still opens with
            // whatever was set.
            MediaPostModel post = (MediaPostModel) model.getContent().getPosts().get(0);
            if (post.getExt() == null) {
                // The ext map is created if absent so that the puts below have a target.
                post.setExt(new HashMap<>());
            }
            post.setPostId(cell.l.getString("postId"));
            post.setPostContent(cell.l.getString("content"));
            post.setPostDate(cell.l.getString("postTime"));
            post.getExt().put("shareUrl", shareUrl);

            if(cell.l.containsKey("itemInfo")){
                JSONObject itemInfo = cell.l.getJSONObject("itemInfo");
                // getIntValue gives 0 when itemCount is absent.
                post.getExt().put("itemCount", itemInfo.getIntValue("itemCount"));
                post.getExt().put("itemActionUrl", itemInfo.getString("actionUrl"));
            }

            post.getExt().put("postAuthorName", cell.l.getJSONObject("author").getString("displayName"));
            post.getExt().put("postAuthorAvatar", cell.l.getJSONObject("author").getString("avatar"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Launched last so the viewer receives the fully filled model.
        ImageViewerLauncher.openMediaViewer(view.getContext(), model);
    }

    /** The picture's anchor points as the viewer's tags. */
    private static List<ImageTag> toTags(JSONArray anchorPoints) {
        List<ImageTag> tags = new ArrayList<>();
        // The null check sits in the loop condition, so a null array yields an empty list, never
        // null.
        for (int i = 0; anchorPoints != null && i < anchorPoints.size(); i++) {
            GalleryItem.AnchorPoint point = new GalleryItem.AnchorPoint(anchorPoints.getJSONObject(i));
            ImageTag tag = new ImageTag();
            tag.id = point.tagId;
            tag.name = point.title;
            tag.posX = point.posX;
            tag.posY = point.posY;
            tag.orientation = point.orientation;
            tag.actionUrl = point.actionUrl;
            tag.icon = point.icon;
            tags.add(tag);
        }
        return tags;
    }

}
