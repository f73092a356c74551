package com.taobao.android.community.comment.ait;

import java.io.Serializable;

/**
 * An entry that can be mentioned in a comment (a person or a place): its id, the name shown after
 * the mention prefix, and the block text sent for it.
 */
public abstract class BaseItemModel implements Serializable {

    public String displayName;

    public abstract String getId();

    public abstract String getAitDataBlockText();
}
