/*
 * Shows a DinamicX template as a full-screen popup window. onExecute checks content.template,
 * content.data and popId, then hands a copy of the data to showPopup. showPopup renders the
 * template into a center or bottom container inside a full-screen frame, registers the window with
 * the engine's shared PopManager under popId, and then shows it. Tapping the frame dismisses the
 * popup by popId. The window's dismiss listener then tells PopManager, which sends "onClose" to
 * the ability callback. Each explicit check failure returns an ErrorResult with code 90000.
 */
package com.taobao.android.tbabilitykit.dx;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AbilityCallback;
import com.taobao.android.abilitykit.ActivityComponent;
import com.taobao.android.abilitykit.BaseAbility;
import com.taobao.android.abilitykit.ErrorResult;
import com.taobao.android.abilitykit.ExecuteError;
import com.taobao.android.abilitykit.ExecuteResult;
import com.taobao.android.abilitykit.FinishResult;
import com.taobao.android.dinamicx.t;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.template.download.f;
import com.taobao.android.tbabilitykit.R;

import java.util.ArrayList;
import java.util.List;

import app.support.RootViewAbility;

public class DXPopAbility extends BaseAbility<RootViewAbility> {
    public static final long SHOW_DX_POP_KEY = 3986215614396433045L;

    @Override
    protected ExecuteResult onExecute(final ActivityComponent params, final RootViewAbility ability, final AbilityCallback callback) {

        if (params == null) {
            return new ErrorResult(new ExecuteError(90000, "params is null"), true);
        }
        Object contentObject = params.get("content");
        if (!(contentObject instanceof JSONObject)) {
            return new ErrorResult(new ExecuteError(90000, "params.content is not JSONObject"),
                    true);
        }
        JSONObject content = (JSONObject)contentObject;

        Object templateObject = content.get("template");

        if (!(templateObject instanceof JSONObject)) {
            return new ErrorResult(new ExecuteError(90000, "params.content.template is not JSONObject"),
                    true);
        }

        // The template's name, version and url come from the JSON, and isValid decides whether
        // they are enough to continue.
        f templateItem = parseTemplateItem((JSONObject)templateObject);
        if (!templateItem.isValid()) {
            return new ErrorResult(new ExecuteError(90000, "templateItem is not valid " + templateItem.toString()),
                    true);
        }

        Object dataObject = content.get("data");
        if (!(dataObject instanceof JSONObject)) {
            return new ErrorResult(new ExecuteError(90000, "params.content.data is not JSONObject"),
                    true);
        }

        // gravity is optional here, but popId must be a String, so a numeric popId such as 12 is
        // rejected.
        Object popId = params.get("popId");
        String gravity = params.getString("gravity");
        if (!(popId instanceof String)) {
            return new ErrorResult(new ExecuteError(90000, "params.content.popId is not String"),
                    true);
        }

        try {
            // This is a shallow copy, so the map used for rendering and stored by PopManager is a
            // different object from content.data, while nested values stay shared.
            JSONObject data = new JSONObject();
            data.putAll((JSONObject)dataObject);
            return showPopup(ability, callback, templateItem, data, (String)popId, gravity);
        } catch (Throwable e) {
            return new ErrorResult(
                    new ExecuteError(90000, "showPopupWindow error=" + e.getMessage()), true);
        }
    }

    private ExecuteResult showPopup(final RootViewAbility ability, final AbilityCallback callback, f templateItem,
                            JSONObject data, final String popId, String gravity) {

        // One PopManager is shared by all popups of an engine. null means the engine's slot holds
        // an object of another type.
        final PopManager popManager = PopManager.obtain(ability.getAbilityEngine());
        if (null == popManager) {
            return new ErrorResult(new ExecuteError(90000, "pop取不到，可能key被替换了"),
                    true);
        }

        ac dxContainerModel = ability.getRuntimeContext().getEngineContext().getEngine();
        if (null == dxContainerModel) {
            return new ErrorResult(new ExecuteError(90000, "dxContainerModel == null || dinamicXEngine == null"),
                    true);
        }

        FrameLayout mLayout = (FrameLayout) LayoutInflater.from(ability.getContext()).inflate(
                R.layout.dx_popup_window, null);
        // Tapping anywhere on the frame dismisses this popup by id. Cleanup and the onClose event
        // then run through the OnDismissListener set below.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popManager.dismiss(popId);
            }
        });
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout centerLayout = (LinearLayout) mLayout.findViewById(R.id.center_layout);
        LinearLayout bottomLayout = (LinearLayout) mLayout.findViewById(R.id.bottom_layout);

        f which = dxContainerModel.a(templateItem);

        // 本地没有该模板或版本不一致时，下载该模板
        if (which == null ||  which.b != templateItem.b) {
            // When which has a different b, the field that parseTemplateItem fills from "version",
            // the list is passed to dxContainerModel.a and rendering continues with which. When
            // which is null, the same call is made and then error 90000 is returned.
            List<f> templateItems = new ArrayList<>();
            templateItems.add(templateItem);

            dxContainerModel.a(templateItems);

            if(which == null) {
                return new ErrorResult(new ExecuteError(90000, templateItem.toString() + "没有预置模板"),
                        true);
            }
        }

        // 用本地模板创建视图并渲染数据
        t root = dxContainerModel.a(ability.getContext(),
                (DXRootView) dxContainerModel.a(ability.getContext(), which).a, which, data, 0, null);
        // Only "center" and "bottom" place the rendered view. Any other or missing gravity leaves
        // both containers empty, and only the frame is shown.
        if ("center".equals(gravity)) {
            centerLayout.addView((View) root.a);
        } else if ("bottom".equals(gravity)) {
            bottomLayout.addView((View) root.a);
        }

        // The window is constructed focusable, but setFocusable(false) below overrides that before
        // it is shown.
        DXPopupWindow popupWindow = new DXPopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        DXRuntimeContext renderContext = ability.getRuntimeContext();
        popupWindow.setRuntimeContext(renderContext);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popManager.notifyClose(popId);
            }
        });
        // Registering before showAtLocation means an existing popup with the same popId is
        // dismissed first, so each id has at most one shown window.
        popManager.register(popId, data, popupWindow, callback);
        // The window is placed at 0,0 with no gravity relative to the root view, and the frame's
        // MATCH_PARENT size makes it cover the window.
        popupWindow.showAtLocation(ability.getRootView(), Gravity.NO_GRAVITY, 0, 0);

        return new FinishResult();
    }

    /**
     * Reads name, version and url from the JSON, and onExecute checks the result with isValid
     * before using it.
     */
    private f parseTemplateItem(JSONObject templateJSONObject) {
        f templateItem = new f();
        templateItem.a = templateJSONObject.getString("name");
        templateItem.b = templateJSONObject.getLong("version");
        templateItem.c = templateJSONObject.getString("url");
        return templateItem;
    }

}
