/*
 * Draws a detail module through the "detail" Dinamic engine. createView supplies an empty
 * FrameLayout. The first bindData that finds a usable "template" entry creates the card and adds
 * it to the frame, and every later bind only rebinds that card with new fields. If creation fails,
 * the next bind tries again.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.dinamic.DinamicEngine;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

/**
 * A Dinamic card of the detail page ("dinamic"): the module's template ("template": name, version,
 * url) drawn by the Dinamic engine with the module's fields.
 */
public class DinamicHolder2 extends DetailViewHolder<MainViewModel2> {

    private FrameLayout container;
    private View card;

    public DinamicHolder2(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        container = new FrameLayout(context);
        return container;
    }

    @Override
    protected void bindData(MainViewModel2 model) {
        JSONObject fields = model.fields();
        // The template is read only while no card exists, so a later model naming a different
        // template is still bound into the first card.
        if (card == null) {
            JSONObject info = fields.getJSONObject("template");
            // With no template entry nothing is drawn and card stays null.
            if (info == null) {
                return;
            }
            DinamicTemplate template = new DinamicTemplate();
            template.name = info.getString("name");
            template.version = info.getString("version");
            template.templateUrl = info.getString("url");
            ViewResult result = DinamicEngine.getInstance("detail").createView(hostContext, container, template);
            // A null result or null view leaves card null, so nothing is added or bound this time
            // and the next bind retries creation.
            card = result == null ? null : result.getView();
            if (card == null) {
                return;
            }
            container.addView(card);
        }
        // This runs after a fresh creation too, so a new card gets its fields in the same call.
        DinamicEngine.getInstance("detail").bindData(card, fields);
    }
}
