package app.support;

/**
 * The cart's DinamicX event handler for tradeStartPan and tradeStopPan. The cart's cards are drawn as plain cards by the
 * trade presenter here, so no template raises it.
 */
public class PanEventHandler {
}
