/*
 * Adapts a MainPicGallery widget to the Ultron view holder lifecycle. The constructor picks the
 * gallery once. When c.a() is true and the context is a DetailActivity still holding a prebuilt
 * gallery in o_3, the holder takes that gallery; otherwise it builds a new one. onCreateView makes
 * the view without data, and onBindData builds a TBMultiMediaModel from the component and the
 * activity's z() value. e, b and onDestroy forward directly to the gallery.
 */
package com.taobao.tphome.detail.ultronengine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.core.ultronengine.d;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.detail.wrapper.activity.DetailActivity;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.MainPicGallery;
import app.support.wi;

/**
 * View holder for the picture gallery component. Creation, binding, tracking and teardown all go
 * to one MainPicGallery instance, chosen once in the constructor.
 */
public class PicGalleryViewHolder extends d {

    /**
     * When set, each overridden method and createMultiMediaModel forward their arguments to it and
     * skip their own bodies.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Fixed at construction. It drives both the reuse check and the model building on every bind.
     */
    private final Context context;

    /**
     * Set once in the constructor and never null afterwards, because the reuse branch requires o_3
     * to be non-null and the other branch constructs a new object. The lifecycle methods below
     * call it without checking.
     */
    private MainPicGallery multiMediaView;

    public PicGalleryViewHolder(wi componentCtx) {
        super(componentCtx);
        context = componentCtx.f();

        // 复用 DetailActivity 预先创建的视图，取用后置空
        if (com.taobao.android.detail.core.utils.c.a() && context instanceof DetailActivity && ((DetailActivity) context).o_3 != null) {
            // Clearing the field makes the prebuilt view usable by one holder only. Every later
            // holder takes the else branch and builds its own MainPicGallery.
            multiMediaView = ((DetailActivity) context).o_3;
            ((DetailActivity) context).o_3 = null;
        } else {
            // Runs when the flag is off, when the context is not a DetailActivity, or when an
            // earlier holder already took the prebuilt gallery.
            multiMediaView = new MainPicGallery(context, false);
        }
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent});
        }

        // The view is created with a null model, so creating it does not depend on any component.
        // Data arrives later through onBindData.
        return multiMediaView.a((MultiMediaModel) null, parent);
    }

    @Override
    public void onBindData(@NonNull IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindData.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, component});
            return;
        }
        // A new model is built on every bind and nothing is cached, so binding the same holder
        // again with another component gives the gallery a freshly built model.
        multiMediaView.b(createMultiMediaModel(context, component));
    }

    private static MultiMediaModel createMultiMediaModel(Context context, IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MultiMediaModel) ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/android/ultron/common/model/IDMComponent;)Lcom/taobao/android/detail/datasdk/model/viewmodel/main/MultiMediaModel;", new Object[]{context, component});
        }
        // Stays null when the context is not a DetailActivity. The model is then built with null,
        // and the log line serialises that null as well.
        com.taobao.android.detail.datasdk.model.datamodel.node.b dimenPlugin = null;
        if (context instanceof DetailActivity) {
            dimenPlugin = ((DetailActivity) context).z();
        }
        // Writes at error level under the tag DetailController on every bind, including the
        // serialised object.
        Log.e("DetailController", "getMultiMediaModel:" + JSON.toJSONString(dimenPlugin));
        return new TBMultiMediaModel(component, dimenPlugin);
    }

    @Override
    public void e() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        multiMediaView.e();
    }


    @Override
    public void b(boolean bookkeeping, boolean onlyTracker) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(ZZ)V", new Object[]{this, new Boolean(bookkeeping), new Boolean(onlyTracker)});
            return;
        }

        // Both flags are passed to the gallery unchanged. The holder adds no logic of its own to
        // this call.
        multiMediaView.b(bookkeeping, onlyTracker);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Teardown maps to the gallery's f(). Any change to what destruction releases belongs in
        // that method, not here.
        multiMediaView.f();
    }

    /**
     * Ignores the holder and args and always throws, putting the requested name and its hash code
     * into the message, so no call is ever routed to a superclass method from here.
     */
    public static Object ipc$super(PicGalleryViewHolder holder, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/tphome/detail/ultronengine/a"));
    }
}
