package app.support;

import io.reactivex.functions.Consumer;

public interface Consumer2<T> extends Consumer<T> {
}
