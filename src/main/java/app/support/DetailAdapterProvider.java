package app.support;

/**
 * The detail host's adapters under the name the detail pages read them by.
 */
public class DetailAdapterProvider extends ImageLoader3 {
}
