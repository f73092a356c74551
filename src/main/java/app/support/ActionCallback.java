package app.support;

/**
 * What a media viewer does for the actions of its templates: report the post, delete it.
 */
public interface ActionCallback {

    void onComplain();

    void onDeletePost();
}
