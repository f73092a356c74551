/*
 * Shows the image editor's tool bar panel and switches the editor to the chosen tool when a button
 * is tapped. The pen, cut and mosaic buttons are made visible only when the shared image config
 * enables them. onCreate builds a PluginCompat around the module's editor, and onViewCreated wires
 * every button to one click listener. That listener logs the click with the config's business
 * scene and type, then hides the "Edit" panel and shows the chosen one. Each lifecycle and click
 * method first hands off to an installed IpChange, if there is one, and then skips its own body.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import java.util.Map;

import app.support.ImageConfigManager;
import tb.PluginCompat;

public class EditPannelFragment extends CustomFragment<EditModule> {

    /**
     * Patch hook. When it holds an IpChange, each method below forwards its name and arguments
     * through ipc$dispatch and returns without running its own body. When it is null, the
     * instanceof test fails and the normal code runs.
     */
    public static transient volatile IpChange $ipChange;
    private PluginCompat mPluginCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
                return;
            }
            super.onCreate(savedInstanceState);
            // The click listener reads this field, so clicks are only handled correctly after
            // onCreate has run for this fragment.
            mPluginCompat = new PluginCompat(getModule().getEditor());
        }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        View root = inflater.inflate(R.layout.ly_edit_panel, null);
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

            // The config is read once each time the view is created, so a later config change only
            // affects the buttons after the view is rebuilt.
            Config config = ImageConfigManager.getInstance().getConfig();

            View graffiti = view.findViewById(R.id.pen);
            // The listener is attached whether or not the button is shown. This code only ever
            // sets VISIBLE, so a disabled tool keeps whatever visibility its layout declares.
            graffiti.setOnClickListener(clickListener);
            if (config.isGraffitiEnabled()) { // 开启画笔才点亮画笔
                graffiti.setVisibility(View.VISIBLE);
            }

            View cut = view.findViewById(R.id.cut);
            cut.setOnClickListener(clickListener);
            // Cut needs both flags: if cut is enabled but clipping is not supported, the button
            // keeps the layout's visibility.
            if (config.isCutEnabled() && config.isClipSupported()) { // 开启裁剪且裁剪可用才点亮裁剪
                cut.setVisibility(View.VISIBLE);
            }

            View mosaic = view.findViewById(R.id.mosaic);
            mosaic.setOnClickListener(clickListener);
            if (config.isMosaicEnabled()) {// 开启打码才点亮打码
                mosaic.setVisibility(View.VISIBLE);
            }

            View close = view.findViewById(R.id.close);
            close.setOnClickListener(clickListener);
        }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }

            // The map is built fresh on every click, so the tracked scene and type match the
            // config as it is when the button is tapped.
            Map<String, String> extraArgMap = new ArrayMap<>();
            extraArgMap.put("biz_scene", ImageConfigManager.getInstance().getConfig().getBizScene());
            extraArgMap.put("biz_type", ImageConfigManager.getInstance().getConfig().getBizType());

            // An id that matches no case does nothing beyond building the map. Close hides the
            // panel without making a tracking call.
            switch (v.getId()) {
                case R.id.cut:
                    // 裁剪埋点
                    ImageConfigManager.getInstance().getTracker().trackClick(
                            "Page_TaoAlbumEdit",
                            "Clip",
                            TPUTUtil.toArgs(extraArgMap));
                    // Edit is hidden before Crop is shown so the two panels are never open
                    // together. Graffiti and Mosaic use the same hide-then-show order.
                    mPluginCompat.hidePanel("Edit");
                    mPluginCompat.showPanel("Crop", null);
                    break;
                case R.id.pen:
                    // 画笔埋点
                    ImageConfigManager.getInstance().getTracker().trackClick(
                            "Page_TaoAlbumEdit",
                            "Graffiti",
                            TPUTUtil.toArgs(extraArgMap));
                    mPluginCompat.hidePanel("Edit");
                    mPluginCompat.showPanel("Graffiti", null);
                    break;
                case R.id.mosaic:
                    // 打码
                    ImageConfigManager.getInstance().getTracker().trackClick(
                            "Page_TaoAlbumEdit",
                            "Mosaic",
                            TPUTUtil.toArgs(extraArgMap));
                    mPluginCompat.hidePanel("Edit");
                    mPluginCompat.showPanel("Mosaic", null);
                    break;
                case R.id.close:
                    mPluginCompat.hidePanel("Edit");
                    break;
            }

        }
    };

    /**
     * Lets a patch call this class's superclass versions of onCreate and onViewCreated. The
     * method-name string is matched by its hash to a private super$ helper, and the arguments are
     * unpacked from os with casts. Any other string throws InstantReloadException, naming the
     * string, its hash and this class.
     */
    public static Object ipc$super(EditPannelFragment fragment, String s, Object... os) throws InstantReloadException {
        int hashCode = s.hashCode();
        if (hashCode != -641568046) {
            if (hashCode != 1860817453) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/taopai/container/image/impl/module/edit/EditPannelFragment"));
            }
            fragment.super$onViewCreated((View) os[0], (Bundle) os[1]);
            return null;
        }
        fragment.super$onCreate((Bundle) os[0]);
        return null;
    }

    /**
     * ipc$super is static and cannot use super directly, so it reaches the superclass method
     * through this helper.
     */
    private void super$onViewCreated(View p0, Bundle p1) {
        super.onViewCreated(p0, p1);
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }
}
