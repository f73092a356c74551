/*
 * Returns the filters assigned to track n that are instances of the given class, cast to that
 * class and in array order. No match gives an empty list.
 */
package app.support;

import android.support.annotation.NonNull;

import com.taobao.taopai.business.template.mlt.MLTFilter;

import java.util.ArrayList;

public class TrackFilterUtils {

    @NonNull
	public static <T extends MLTFilter, E extends MLTFilter> ArrayList<T> filterByTrack(int n, Class<T> clazz, @NonNull E[] filter) {
        ArrayList<T> filterList = new ArrayList<>();
        for (E item : filter) {
			if (n == item.getTrack() && clazz.isInstance(item)) {
                // The unchecked cast holds because isInstance was checked just before it.
                T f = (T) item;
                filterList.add(f);
            }
        }
        return filterList;
    }

}
