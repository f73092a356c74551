/*
 * Extends the official-account chat layer, exported as a preloaded component, and reshapes the
 * screen each time it mounts. After the parent mount runs, it registers a card action parser for
 * "ihome_msg" if none exists yet. It then replaces the bottom-sheet contents with a back icon and
 * hides the action plugin and extend-center views. Finally, it collapses the input component to
 * zero height once that component is delivered. Event handling passes straight to the parent.
 */
package app.support;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.homeai.message.engine.extension.uiadapter.dinamicx.OfficailCardExtend;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.official.AccountProps;
import com.taobao.message.official.OfficialChatLayer;

import io.reactivex.functions.Consumer;

@ExportComponent(name = "layer.message.official.chat", register = true, preload = true)
public class OfficialAccountChatLayer extends OfficialChatLayer {
    public static final String NAME = "layer.message.official.chat";

    @Override
    public void componentWillMount(AccountProps props) {
        super.componentWillMount(props);

        // ActionRuleManager is a shared instance, so the check stops every later mount from
        // binding the parser again.
        if (!ActionRuleManager.getInstance().containsAction("ihome_msg")) {
            ActionRuleManager.getInstance().bindActionParser("ihome_msg", new OfficailCardExtend());
        }


        //替换左侧按钮为图标
        View  view = getRuntimeContext().getContext().findViewById(R.id.coordinator_bottom_sheet);
        // The instanceof test is already false for null. removeAllViews drops whatever the sheet
        // held before the icon is added.
        if (view != null && view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            frameLayout.removeAllViews();
            Activity activity = getRuntimeContext().getContext();
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.message_chat_back_top_ic);
            // Icon is 20x16 dp, centred vertically, with a 20 dp left margin.
            FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(DisplayUtil2.dpToPx(activity, 20), DisplayUtil2.dpToPx(activity, 16));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = DisplayUtil2.dpToPx(activity, 20);
            frameLayout.addView(imageView, params);
        }

        // Each lookup is null-checked, so a layout that lacks one of these views is simply
        // skipped.
        View v = getRuntimeContext().getContext().findViewById(R.id.action_plugin);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        View extendView = getRuntimeContext().getContext().findViewById(R.id.extend_center_layout);
        if (extendView != null) {
            extendView.setVisibility(View.GONE);
        }
        //输入框高度置为0
        this.observeComponentByClass(InputComponent.class).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception  {
                // The Consumer is untyped, so this check guards the cast against any other emitted
                // object.
                if (o instanceof InputComponent) {
                    InputComponent inputComponent = (InputComponent) o;
                    View v = inputComponent.getUIView();
                    v.getLayoutParams().height = 0 ;
                }

            }
        });
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Adds no handling of its own and returns the parent's result unchanged.
        return super.handleEvent(event);
    }
}
