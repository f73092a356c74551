package app.support;

/**
 * The engines and panels that the app gives the share library.
 */
public interface IShareEngine {
    void initHandlerMappings(IHandlerMappings handlerMappings);

    ISharePanel getSharePanel();

    ILongPicEngine getTLongPicEngine();

    IQRCodeScanEngine getQRCodeScanEngine();

    IShareBizEngine getShareBizEngine();
}
