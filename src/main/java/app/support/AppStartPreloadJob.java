package app.support;

/**
 * The mini-app's worker code run ahead when the app is made: the JSI worker code preload under the name the preload
 * registrar gives it.
 */
public class AppStartPreloadJob extends JsiWorkerCodePreloadJob {
}
