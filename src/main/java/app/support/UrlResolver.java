package app.support;

/**
 * Service interface that resolves a URL from an origin, base and path link.
 */
public interface UrlResolver extends BifrostService {
    String resolveUrl(String originLink, String baseLink, String pathLink);
}
