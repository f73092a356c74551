package app.support;

import android.support.v4.util.LongSparseArray;

/**
 * Maps a name hash to a widget, function or parser handed to the DinamicX engine config.
 */
public class Callback2<T> extends LongSparseArray<T> {
}
