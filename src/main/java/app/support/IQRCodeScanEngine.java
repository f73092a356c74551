package app.support;

/**
 * The engine that reads a QR code from a shared picture.
 */
public interface IQRCodeScanEngine {
}
