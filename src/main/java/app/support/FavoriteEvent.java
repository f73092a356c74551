package app.support;

/**
 * The detail SDK's favourite (收藏) event: a collection config (name, item id, add or remove), as
 * the app's favourite subscriber takes it.
 */
public class FavoriteEvent extends ConfigParamHolder {
    public FavoriteEvent(ConfigParams params) {
        super(params);
    }
}
