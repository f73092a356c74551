/*
 * Sets up an Ultron detail engine in a fixed order. It first registers a factory that builds
 * picture gallery view holders, then turns tracking on and adds a tracking subscriber. Next it
 * attaches one event subscriber per action name to the event center, installs the component type
 * mapping, and finally calls ae.a(). Every registration goes to the single instance returned by
 * engine.c(), and each gallery holder the factory builds is also handed back to the engine.
 */
package com.taobao.tphome.detail.ultronengine;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.core.ultronengine.e;
import com.taobao.android.dinamicx.ae;

import app.support.CollectClickedSubscriber;
import app.support.OpenFloatDialogSubscriber;
import app.support.DetailComponentTypeMapping;
import app.support.AddToCartUltronSubscriber;
import app.support.BuyNowUltronSubscriber;
import app.support.CheckCollectUltronSubscriber;
import app.support.OpenAddressUltronSubscriber;
import app.support.OpenDescUltronSubscriber;
import app.support.OpenGuaranteeUltronSubscriber;
import app.support.OpenPopLayerUltronSubscriber;
import app.support.OpenRateUltronSubscriber;
import app.support.OpenShareUltronSubscriber;
import app.support.OpenSkuUltronSubscriber;
import app.support.OpenWangWangUltronSubscriber;
import app.support.UserTrackUltronSubscriber;
import app.support.UltronTrackSwitch;
import app.support.wi;

public class DetailEngineRegistrar {

    /**
     * Static hook shared by every method here, including the anonymous factory. When it is
     * non-null, each method passes its arguments to it through ipc$dispatch and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    public static void registerComponents(final e engine) {
        // The volatile field is copied to a local once, so the null check and the dispatch see the
        // same value even if the field changes between them.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/android/detail/core/ultronengine/e;)V", new Object[]{engine});
            return;
        }


        // With a null engine nothing is registered, no error is raised, and ae.a() is not reached
        // either.
        if (engine == null) {
            return;
        }
        // The factory, the tracking subscriber, the event center from d() and the type mapping
        // source from l() all belong to this one instance.
        com.alibaba.android.ultron.vfw.instance.b ultronInstance = engine.c();

        //注册组件
        ultronInstance.a("picGallery$picGallery", new com.alibaba.android.ultron.vfw.viewholder.d() {
            // The factory runs for components under the key picGallery$picGallery. Each call
            // builds a new holder and passes it to engine.a before returning it, so the engine is
            // told about every gallery holder it creates.
            @Override
            public com.alibaba.android.ultron.vfw.viewholder.a_2 a(wi componentCtx) {
                // Resolves to the outer class's static field. The dispatch passes the anonymous
                // factory as the first argument.
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    return (com.alibaba.android.ultron.vfw.viewholder.a_2) ipChange2.ipc$dispatch("a.(Ltb/wi;)Lcom/alibaba/android/ultron/vfw/viewholder/a;", new Object[]{this, componentCtx});
                }

                PicGalleryViewHolder vh = new PicGalleryViewHolder(componentCtx);
                engine.a(vh);
                return vh;
            }
        });

        // UltronTrackSwitch.a(true) is called before the no-argument UltronTrackSwitch.a(). Keep this
        // order when moving either call.
        UltronTrackSwitch.a(true);
        UltronTrackSwitch.a();
        //注册sdk内部一些eventHandler
        //事件埋点
        ultronInstance.a(new UserTrackUltronSubscriber());

        // 注册事件
        com.alibaba.android.ultron.event.base.e eventCenterInstance = ultronInstance.d();

        //购买
        eventCenterInstance.a("buyNow", new BuyNowUltronSubscriber());
        //加入购物车
        eventCenterInstance.a("addToCart", new AddToCartUltronSubscriber());
        //收藏
        eventCenterInstance.a("collectClick", new CollectClickedSubscriber());
        //查询收藏
        eventCenterInstance.a("checkCollect", new CheckCollectUltronSubscriber());
        //打开sku
        eventCenterInstance.a("openSKU", new OpenSkuUltronSubscriber());

        //开启浮层
        eventCenterInstance.a("openFloatDialog", new OpenFloatDialogSubscriber());

        //地址面板
        eventCenterInstance.a("openAddress", new OpenAddressUltronSubscriber());

        //弹窗
        eventCenterInstance.a("openPopLayer", new OpenPopLayerUltronSubscriber());

        //打开Rate
        eventCenterInstance.a("openRate", new OpenRateUltronSubscriber());

        //打开Desc 详情
        eventCenterInstance.a("openDesc", new OpenDescUltronSubscriber());

        //打开分享面板
        eventCenterInstance.a("openShare", new OpenShareUltronSubscriber());

        //打开旺旺
        eventCenterInstance.a("openWW", new OpenWangWangUltronSubscriber());

        //打开保障弹窗
        eventCenterInstance.a("openGuarantee", new OpenGuaranteeUltronSubscriber());

        //设置组件的类型映射关系
        DetailComponentTypeMapping.a(ultronInstance.l().a());


        // This is the last step, run only after all the factory, subscriber and type-mapping
        // registrations above have completed.
        ae.a();
    }
}
