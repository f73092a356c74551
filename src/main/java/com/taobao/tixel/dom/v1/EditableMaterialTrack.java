package com.taobao.tixel.dom.v1;

/**
 * A sticker material the user places: position, scale, rotation, size and follow anchor; -1 in
 * both slots of a pair (or in the rotation) means "take the material's own".
 */
public interface EditableMaterialTrack extends StickerTrack {
    /** The key materials are shared by. */
    String getMask();

    boolean isEditState();

    float[] getPosition();

    void setPosition(float x, float y);

    float getRotation();

    void setRotatio(float rotation);

    float[] getScale();

    void setScale(float x, float y);

    float[] getSize();

    void setSize(float width, float height);

    float[] getFollowAnchor();

    void setFollowAnchor(float x, float y);
}
