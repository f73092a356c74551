/*
 * Handles a click on a large image inside a feed cell. It can forward tracking parameters, then
 * finds which entry of the cell's "pics" list was clicked by comparing image URLs, and opens the
 * image viewer at that position.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class ImageClickHandler implements ClickListenerHolder.CellEventListener{

    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View view, @NonNull Object[] arguments, @Nullable BaseCell cell) {
        //参数cell是大图所在的cell
        if (arguments.length < 2 || cell == null) {
            return;
        }
        // arguments[1] is the clicked image URL; String.valueOf turns null into the text "null",
        // which matches no picture.
        String image = String.valueOf(arguments[1]);
        if (arguments.length > 2) {
            // A third argument is cast to a JSON object, merged with the cell's tracking data and
            // dispatched as a click event.
            JSONObject utParams = (JSONObject) arguments[2];
            UtTracker.mergeUtParams(cell.l, utParams);
            ClickEventDispatcher.handleClickEvent(utParams);
        }
        JSONArray pics = cell.l.getJSONArray("pics");

        // Defaults to the first picture; if several pictures share the URL the last match wins,
        // e.g. URLs [a, b, a] clicked on a give 2.
        int index = 0;
        for (int i = 0; i < pics.size(); i++) {
            JSONObject pic = pics.getJSONObject(i);
            if (image.equals(pic.getString("image"))) {
                index = i;
            }
        }
        ImageViewerLauncher.launch(cell.l, index);
    }
}
