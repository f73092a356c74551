/*
 * Renders a component from a Dinamic template chosen by the view model's template info, then binds
 * the component's mapping data into that view. inflateView leads to createView. createView first
 * tries a downloaded template, then falls back to a preset one, and otherwise returns an empty
 * zero-height frame. The path it took is recorded in bindState. bindComponent later applies the
 * subclass's data rule and the hidden rule, and binds data and fires onAppear track actions only
 * when bindState is non-zero. Both steps read the inherited viewModel field, so it must be set
 * before inflateView and bindModel run.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.factory.manager.ActionFactoryManager;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.trade.event.Event;
import com.taobao.tao.detail.biz.adapter.LogAdapter;

public abstract class DinamicComponentHolder<T extends DinamicViewModel> extends DetailViewHolder {

    /**
     * Log tag taken from the runtime subclass name, so each concrete holder logs under its own
     * name.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * 当前ComponentHolder绑定状态：0 未绑定，1、2、3 为已创建dinamic视图的不同模板来源
     */
    protected int bindState = 0;

    public DinamicComponentHolder(Context context) {
        super(context);
    }

    //判断数据是否满足展示条件
    abstract boolean isDataValid(T vm);

    /**
     * Only state 3 counts as bound; states 1 and 2 have a rendered view but are still reported as
     * not bound.
     */
    public boolean isBound() {
        return bindState == 3;
    }

    @Override
    protected View inflateView(Context context) {
        return onCreateView(context, null);
    }

    protected View onCreateView(Context context, ViewGroup parent) {
        return createView(context, parent);
    }

    /**
     * This single-argument overload is not reached from inflateView, which uses the two-argument
     * version; it only logs and returns an empty frame.
     */
    protected View onCreateView(Context context) {
        LogAdapter.log(tag, "调动到这里有问题，出现该log请检查代码!!!");
        return new FrameLayout(context);
    }

    /**
     * 绑定组件数据
     *
     * @param model
     */
    @Override
    protected void bindModel(Object model) {
        // The cast is unchecked, so a model of the wrong type is not caught here.
        bindComponent((T) model);
    }

    protected void bindComponent(T vm) {
        // Invalid data hides the whole item view and leaves bindState unchanged.
        if (!isDataValid(vm)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        //命中hidden规则时隐藏组件
        if (!TextUtils.isEmpty(((DinamicViewModel) viewModel).hiddenRule) &&
                FilterUtils.shouldFilter(DeviceInfo2.getContext(), ((DinamicViewModel) viewModel).hiddenRule,
                        ((DinamicViewModel) viewModel).nodeBundle.root)) {
            // A hidden-rule match sets state 3, so isBound reports true even though nothing is
            // displayed.
            bindState = 3;
            itemView.setVisibility(View.GONE);
            return;
        }

        try {
            // State 0 means createView produced no template view worth binding, so data is not
            // bound and visibility is left as it was.
            if (bindState != 0) {
                DinamicHelper.getEngine().bindData(this.itemView, vm.component.mapping, viewModel);
                itemView.setVisibility(View.VISIBLE);
                // Called after VISIBLE is set, because trackAppear skips gone views.
                trackAppear();
            }
        } catch (Throwable e) {
            // Engine or tracking errors are logged and swallowed; if binding throws, the item
            // keeps its previous visibility.
            LogAdapter.log(tag, "dinamic bind data fail!!!!");
        }
    }

    /**
     * 按ruleId把数据存入root中
     *
     * @param experiment
     */
    protected void saveRuleData(JSONObject experiment) {
        // Null or empty experiment data is ignored, and root is left untouched.
        if (experiment != null && experiment.size() > 0) {
            JSONObject root = ((DinamicViewModel) viewModel).nodeBundle.root;
            // Example: component key "a" and ruleId "r1" store the experiment at root["_a"]["r1"],
            // keeping experiments from other rules under the same key.
            String key = "_" + ((DinamicViewModel) viewModel).component.key;
            JSONObject ruleData = root.getJSONObject(key);
            if (ruleData == null) {
                ruleData = new JSONObject();
            }
            ruleData.put(((DinamicViewModel) viewModel).component.ruleId, experiment);
            // Written back so that a freshly created map gets attached to root; for an existing
            // map the put stores the same object again.
            root.put(key, ruleData);
        }
    }

    /**
     * 创建dinamic view
     *
     * @param context
     * @param parent
     * @return
     */
    private View createView(Context context, ViewGroup parent) {
        // State given to the empty frame when template info exists but has no URL.
        int preState = 3;
        if (((DinamicViewModel) viewModel).templateInfo == null
                || TextUtils.isEmpty(((DinamicViewModel) viewModel).templateInfo.name)
                || TextUtils.isEmpty(((DinamicViewModel) viewModel).templateInfo.version)) {
            // A zero-height frame fills the item's slot without showing anything.
            View pview = new FrameLayout(context);
            pview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            // Without template info the state is 0. With info but a missing name or version, a
            // non-empty URL gives 0 and an empty URL gives 3; for example, name "" and url ""
            // yields 3.
            bindState = ((DinamicViewModel) viewModel).templateInfo == null
                    || !TextUtils.isEmpty(((DinamicViewModel) viewModel).templateInfo.url) ? 0 : preState;
            return pview;
        }

        DinamicViewModel.TemplateInfo tp = ((DinamicViewModel) viewModel).templateInfo;
        //最新模板
        DinamicTemplate localTemplate = new DinamicTemplate();
        localTemplate.name = tp.name;
        localTemplate.version = tp.version;
        localTemplate.templateUrl = tp.url;

        DinamicTemplate targetTemplate;
        boolean isPreset;

        //查找已有模板
        targetTemplate = DinamicHelper.getTemplateManager().findTemplate(localTemplate);

        // A found non-preset template is tried first; a found preset skips straight to the preset
        // block below without another lookup.
        if (targetTemplate != null && !targetTemplate.isPreset()) {
            try {
                //使用线上模板，创建dinamicView
                com.taobao.android.dinamic.view.ViewResult dView = DinamicHelper.getEngine().createView(context, parent, targetTemplate);
                boolean viewSuccess = dView.isRenderSuccess();
                if (viewSuccess) {
                    // State 2 when the found template differs from the requested one, 3 when they
                    // are equal.
                    bindState = !targetTemplate.equals(localTemplate) ? 2 : 3;
                    return dView.getView();
                }
            } catch (Throwable tr) {
                LogAdapter.log(tag, "create dinamic view fail!!");
            }
            // Reached when rendering the found template failed or threw; the flag now means fall
            // back to the preset.
            isPreset = true;
        } else {
            isPreset = false;
        }

        if (isPreset) {
            //线上模板创建失败时，取预置模板
            targetTemplate = DinamicHelper.getTemplateManager().getPresetTemplate(localTemplate);
        }

        // Guards both a null lookup result and the case where the first lookup already returned a
        // preset.
        if (targetTemplate != null && targetTemplate.isPreset()) {
            try {
                //使用预置模板，创建dinamicView
                com.taobao.android.dinamic.view.ViewResult dinamicView = DinamicHelper.getEngine().createView(context, parent, targetTemplate);
                boolean hasView = dinamicView.isRenderSuccess();
                if (hasView) {
                    // State 1 only when a preset was found directly while the model also gives a
                    // URL. Falling back after a failed online render, or having no URL, gives 3.
                    // Example: a found preset with url "x" yields 1.
                    bindState = TextUtils.isEmpty(tp.url) || isPreset ? 3 : 1;
                    return dinamicView.getView();
                }
            } catch (Throwable e) {
                LogAdapter.log(tag, "create preset dinamic view fail!!");
            }
        }

        // Last resort when neither template rendered; the state follows the same rule as the early
        // empty frame.
        View view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        bindState = ((DinamicViewModel) viewModel).templateInfo == null
                || !TextUtils.isEmpty(((DinamicViewModel) viewModel).templateInfo.url) ? 0 : preState;
        return view;
    }

    /**
     * 触发onAppear事件
     */
    private void trackAppear() {
        //bindState初始为0，invisible的情况
        if (bindState == 0 || itemView.getVisibility() == View.GONE) {
            return;
        }

        // Reads track.onAppear from the component mapping; a missing or empty track object
        // dispatches nothing.
        JSONObject mapping = ((DinamicViewModel) viewModel).component.mapping;
        JSONObject trackJson = mapping.getJSONObject("track");
        if (trackJson != null && trackJson.size() > 0) {
            try {
                // Read first as an array of action objects; entries that are not objects are
                // skipped.
                JSONArray array = trackJson.getJSONArray("onAppear");
                if (array != null) {
                    for (Object object : array) {
                        if (object instanceof JSONObject) {
                            dispatchAction((JSONObject) object);
                        }
                    }
                }
            } catch (Throwable e1) {
                // If onAppear could not be read as an array, it is retried as a single action
                // object, and any error here is dropped silently.
                try {
                    JSONObject object = trackJson.getJSONObject("onAppear");
                    dispatchAction(object);
                } catch (Throwable e2) {
                }
            }
        }
    }

    private void dispatchAction(JSONObject object) {
        // Each action is turned into an event using the node bundle; actions that yield no event
        // are ignored.
        ActionModel actionModel = new ActionModel(object);
        Event event = ActionFactoryManager.getInstance().createEvent(actionModel,
                ((DinamicViewModel) viewModel).nodeBundle);
        if (event != null) {
            // Hands the event, together with the holder's context, to f.a.
            com.taobao.android.trade.event.f.a(context, event);
        }
    }
}
