package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

import app.support.DescModel;

/**
 * A core description component's view model: it reads its fields from the component's data. The
 * picture-with-title fields (picture, price, title, subtitle, links, badge, tags, width ratio) are
 * the ones the title holder reads from any model; the events are bound to the holder's root view.
 */
public class DescViewModel extends DescModel {

    public String imageUrl;
    public String price;
    public String title;
    public String subtitle;
    public String clickUrl;
    public String linkUrl;
    public String badgeUrl;
    /** The tags as comma-separated picture URLs, used when there are no tag items. */
    public String tagsText;
    public String widthRatio;
    public ArrayList<DescTagItem> tags;
    /** The card's text under its title, where a tap goes, and the action it posts. */
    public String desc;
    public String jumpUrl;
    public String actionUrl;
    /** The module's video: its cover, URL and id. */
    public String videoCoverUrl;
    public String videoUrl;
    public String videoId;

    public List<Event> events = new ArrayList<>();

    /** The module's video, when it has one: the list's auto play starts and stops it. */
    public interface VideoController {
        void play();

        void stop();

        int getHeight();
    }

    /** The holder that plays the module's video: the model starts and stops it through the callback. */
    public interface VideoCallback {
        void startVideo();

        void stopVideo();

        int getImageSize();
    }

    protected VideoController videoController;
    protected VideoCallback videoCallback;

    public VideoController getVideoController() {
        return videoController;
    }

    /** The holder's callback is the module's video controller (play starts it, stop stops it). */
    public void setVideoCallback(final VideoCallback callback) {
        this.videoCallback = callback;
        this.videoController = callback == null ? null : new VideoController() {
            @Override
            public void play() {
                callback.startVideo();
            }

            @Override
            public void stop() {
                callback.stopVideo();
            }

            @Override
            public int getHeight() {
                return callback.getImageSize();
            }
        };
    }

    public DescViewModel(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /** The module of a template component: it reads its fields from the component's mapping. */
    public DescViewModel(ComponentModel component) {
        super(component);
        if (component != null && component.mapping != null) {
            parseData(component.mapping);
        }
    }

    /** The module of an Ultron component: it reads its fields from the component's fields. */
    public DescViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        if (component != null && component.getFields() != null) {
            parseData(component.getFields());
        }
    }

    /** Reads the picture-with-title fields; each kind of module reads its own. */
    protected void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        price = data.getString("price");
        title = data.getString("title");
        subtitle = data.getString("subtitle");
        clickUrl = data.getString("clickUrl");
        linkUrl = data.getString("linkUrl");
        badgeUrl = data.getString("badgeUrl");
        tagsText = data.getString("tagsText");
        widthRatio = data.getString("widthRatio");
        JSONArray tagArray = data.getJSONArray("tags");
        if (tagArray != null) {
            tags = new ArrayList<>();
            for (int i = 0; i < tagArray.size(); i++) {
                JSONObject tag = tagArray.getJSONObject(i);
                if (tag != null) {
                    tags.add(new DescTagItem(tag.getString("imageUrl"), tag.getIntValue("width"), tag.getIntValue("height")));
                }
            }
        }
        desc = data.getString("desc");
        jumpUrl = data.getString("jumpUrl");
        actionUrl = data.getString("actionUrl");
        videoCoverUrl = data.getString("videoCoverUrl");
        videoUrl = data.getString("videoUrl");
        videoId = data.getString("videoId");
    }

    /** A tag picture and its size. */
    public static class DescTagItem {
        public String imageUrl;
        public int width;
        public int height;

        public DescTagItem(String imageUrl, int width, int height) {
            this.imageUrl = imageUrl;
            this.width = width;
            this.height = height;
        }
    }
}
