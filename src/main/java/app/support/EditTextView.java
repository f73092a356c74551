/*
 * Wraps an REditText as a platform view: initView binds the render view and element data through
 * the base class, then builds the edit text once, and getView hands it back.
 */
package app.support;

import android.view.View;

import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.render.platform.view.REditText;

import java.util.List;
import java.util.Map;

public class EditTextView extends PlatformView {

    private REditText editText;

    @Override
    public void initView(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        super.bind(renderView, attrs, styles, events);
        // A second initView call rebinds the data but keeps the existing edit text.
        if (editText == null) {
            editText = new REditText(renderView.getContext());
            editText.setRenderView(renderView);
        }
    }

    @Override
    public View getView() {
        return editText;
    }
}
