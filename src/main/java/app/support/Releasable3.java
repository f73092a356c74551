package app.support;

/**
 * RxJava's Cancellable under the app's own name: a load an emitter cancels when it is disposed.
 */
public interface Releasable3 extends io.reactivex.functions.Cancellable {
}
