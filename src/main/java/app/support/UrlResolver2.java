/*
 * Two lookups from text to a CryptoProvider, one primary and one fallback.
 */
package app.support;

public interface UrlResolver2 {
    CryptoProvider resolvePrimary(String text);

    CryptoProvider resolveFallback(String text);
}
