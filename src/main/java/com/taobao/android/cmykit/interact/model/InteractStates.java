/*
 * Groups the like, collection and comment states of one item. Each part is created eagerly, so
 * none of the fields starts out null.
 */
package com.taobao.android.cmykit.interact.model;

import java.io.Serializable;

public class InteractStates implements Serializable{
    public LikeStates likeStates = new LikeStates();
    public CollectionStates collectionStates = new CollectionStates();
    public CommentStates commentStates = new CommentStates();

}
