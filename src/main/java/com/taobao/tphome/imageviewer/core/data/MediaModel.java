/*
 * Serializable description of one media item for the image viewer: its post id and links, preview
 * and full URLs, width and height, an open extension map, a list of ImageTag entries, and a type.
 * Every accessor except getType and setType first reads the static $ipChange. When that holds a
 * patch, the call goes to ipc$dispatch with a JVM-style method descriptor and an argument array
 * starting with this, and the field is not touched. With no patch set, the accessors just read or
 * write the private field. No accessor copies or checks its argument, so callers share the HashMap
 * and List they pass in.
 */
package com.taobao.tphome.imageviewer.core.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MediaModel implements Serializable {

    /**
     * Being static, it is never part of an instance's serialized state; volatile makes a patch
     * assigned on one thread visible to accessor calls on other threads.
     */
    public transient static volatile IpChange $ipChange;

    private String postId;

    private String url;

    private String previewUrl;

    private String postUrl;

    /**
     * Free-form extra values; getExt returns this same map object, so changes made through it
     * change the model.
     */
    private HashMap<String,Object> ext;

    private List<ImageTag> tags;

    /**
     * Zero until a setter runs; no range is checked on either size.
     */
    private int height;

    private int width;

    private String getSameDesignUrl;

    /**
     * Media kind from the server ("IMAGE" or "VIDEO"); the community viewer lays out a page by it.
     */
    private String type;

    public String getPostId() {
        IpChange IAnimate = $ipChange;
        // instanceof is false for null, so this branch runs only once a patch is installed; the
        // descriptor string gives the method name, parameter types and return type.
        if (IAnimate instanceof IpChange) {
            return (String)IAnimate.ipc$dispatch("getPostId.()Ljava/lang/String;", new Object[]{this});
        }
        return postId;
    }

    public void setPostId(String id) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setPostId.(Ljava/lang/String;)V", new Object[]{this, id});
        } else {
            this.postId = id;
        }
    }

    public String getUrl() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (String)IAnimate.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return url;
    }

    public String getPreviewUrl() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (String)IAnimate.ipc$dispatch("getPreviewUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return previewUrl;
    }

    public void setPreviewUrl(String url) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setPreviewUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.previewUrl = url;
    }

    public void setUrl(String url) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public String getPostUrl() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (String)IAnimate.ipc$dispatch("getPostUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return postUrl;
    }

    public void setPostUrl(String url) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setPostUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.postUrl = url;
    }

    public HashMap<String, Object> getExt() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (HashMap)IAnimate.ipc$dispatch("getExt.()Ljava/util/HashMap;", new Object[]{this});
        }
        return ext;
    }

    public void setExt(HashMap<String, Object> ext) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setExt.(Ljava/util/HashMap;)V", new Object[]{this, ext});
            return;
        }
        this.ext = ext;
    }

    public List<ImageTag> getTags() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (List)IAnimate.ipc$dispatch("getTags.()Ljava/util/List;", new Object[]{this});
        }
        return tags;
    }

    public void setTags(List<ImageTag> tags) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setTags.(Ljava/util/List;)V", new Object[]{this, tags});
            return;
        }
        this.tags = tags;
    }

    public int getWidth() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            // A patch result arrives as an Object, so it is read through Number and unboxed to
            // int.
            return ((Number)IAnimate.ipc$dispatch("getWidth.()I", new Object[]{this})).intValue();
        }
        return width;
    }

    public void setWidth(int width) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            // The int is boxed so it can sit in the Object array beside this.
            IAnimate.ipc$dispatch("setWidth.(I)V", new Object[]{this, new Integer(width)});
            return;
        }
        this.width = width;
    }

    public int getHeight() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return ((Number)IAnimate.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();
        }
        return height;
    }

    public void setHeight(int height) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setHeight.(I)V", new Object[]{this, new Integer(height)});
            return;
        }
        this.height = height;
    }

    public String getGetSameDesignUrl() {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return (String)IAnimate.ipc$dispatch("getGetSameDesignUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return getSameDesignUrl;
    }

    public void setGetSameDesignUrl(String getSameDesignUrl) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            IAnimate.ipc$dispatch("setGetSameDesignUrl.(Ljava/lang/String;)V", new Object[]{this, getSameDesignUrl});
            return;
        }
        this.getSameDesignUrl = getSameDesignUrl;
    }

    /**
     * Unlike the other accessors, this pair has no patch check and always reads or writes the
     * field directly.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
