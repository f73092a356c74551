package app.support;

/**
 * The script worker preloaded when the process starts or a mini-app closes: the JSI worker preload under the name
 * the preload registrar gives it.
 */
public class ProcessStartPreloadJob extends JsiWorkerPreloadJob {
}
