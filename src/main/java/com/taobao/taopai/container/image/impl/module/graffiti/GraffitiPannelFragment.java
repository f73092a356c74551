/*
 * Shows the pen tool panel: a colour selector plus undo, cancel and confirm buttons. These
 * controls do not draw anything themselves; they call the module's graffiti callback, which the
 * overlay fragment listens on. When the view is built, the panel hides the container's other
 * plugins and lifts the drawing intercept; on detach it sets the intercept again. Cancel resets
 * the strokes before closing the panel, while confirm only closes it.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import tb.PluginCompat;

public class GraffitiPannelFragment extends CustomFragment<GraffitiPanelModule> {

    public static transient volatile IpChange $ipChange;

    /**
     * Created in onViewCreated, not in onCreate. The click listener uses it, so the buttons work
     * only once the view exists, which is also when they are wired.
     */
    private PluginCompat mPluginCompat;

    private ColorSelectorView mColorSelectorView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // Only the base class setup happens here; the editor wrapper is built later, together with
        // the view.
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        View root = inflater.inflate(R.layout.ly_graffiti_panel, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // All three buttons share one listener that switches on the view id.
        view.findViewById(R.id.undo).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);

        mColorSelectorView = view.findViewById(R.id.color_selector);
        // Each colour the user picks is passed straight on to the graffiti callback.
        mColorSelectorView.setOnColorCheckedListener(colorCheckedListener);

        mPluginCompat = new PluginCompat(getModule().getEditor());
        mPluginCompat.setOthersHidden(true); // 隐藏container里的其他插件
        // 通知可以进行画笔绘制了
        getModule().getGraffitiCallback().setIntercept(false);
    }

    /**
     * Detach is where drawing is blocked again, pairing with the intercept release in
     * onViewCreated. This covers leaving the panel by any route, not only through cancel or
     * confirm.
     */
    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetach.()V", new Object[]{this});
            return;
        }
        super.onDetach();
        // 通知禁止画笔绘制
        getModule().getGraffitiCallback().setIntercept(true);
    }

    public ColorSelectorView.OnColorCheckedListener colorCheckedListener = new ColorSelectorView.OnColorCheckedListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onColorChecked(int color) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onColorChecked.(I)V", new Object[]{this, color});
                return;
            }

            getModule().getGraffitiCallback().changeColor(color);
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            // Undo keeps the panel open. Cancel and confirm both show the other plugins again
            // before closing the Graffiti panel. Cancel first calls reset on the callback.
            switch (v.getId()) {
                case R.id.undo:
                    getModule().getGraffitiCallback().undo();
                    break;
                case R.id.cancel:
                    getModule().getGraffitiCallback().reset();
                    mPluginCompat.setOthersHidden(false);
                    mPluginCompat.closePanel("Graffiti");
                    break;
                case R.id.confirm:
                    mPluginCompat.setOthersHidden(false);
                    mPluginCompat.closePanel("Graffiti");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a patch's super call for onCreate, onViewCreated or onDetach to the matching private
     * super$ helper, chosen by the hash of the name string. Any other string throws
     * InstantReloadException.
     */
    public static Object ipc$super(GraffitiPannelFragment fragment, String s, Object... os)
            throws InstantReloadException {
        int hashCode = s.hashCode();
        if (hashCode != -641568046) {
            if (hashCode != 1860817453) {
                if (hashCode != 2127624665) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            s, Integer.valueOf(s.hashCode()),
                            "com/taobao/taopai/container/image/impl/module/graffiti/GraffitiPannelFragment"));
                }
                fragment.super$onDetach();
                return null;
            }
            fragment.super$onViewCreated((View) os[0], (Bundle) os[1]);
            return null;
        }
        fragment.super$onCreate((Bundle) os[0]);
        return null;
    }

    /**
     * These are private wrappers so the static ipc$super can call the superclass implementations.
     */
    private void super$onDetach() {
        super.onDetach();
    }

    private void super$onViewCreated(View p0, Bundle p1) {
        super.onViewCreated(p0, p1);
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }
}
