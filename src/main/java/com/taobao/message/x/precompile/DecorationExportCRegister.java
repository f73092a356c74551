/*
 * Wires the decoration module into the message container through process-wide singletons. register
 * binds five string keys to component and layer classes in the class pool and adds six feature
 * extensions to the extension manager. preload asks the class pool to load four of those keys
 * against the application context. The key strings must match those in DecorationExportCService,
 * which maps the same five keys to the same classes.
 */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;
import com.taobao.message.x.decoration.background.GroupBackgroundFeature;
import com.taobao.message.x.decoration.command.CommandBottomFeature;
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent;
import com.taobao.message.x.decoration.inputmenu.InputMenuFeature;
import com.taobao.message.x.decoration.operationarea.ChatWeexLayer;
import com.taobao.message.x.decoration.operationarea.OperationAreaFeature;
import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.x.decoration.operationarea.cell.NativeComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.resource.ResourceAllocationFeature;
import com.taobao.message.x.decoration.resource.goods.ResourceAllocationGoodsFeature;

/**
 * Registers the decoration components, layers and extensions.
 *
 */
public class DecorationExportCRegister {


    /**
     * Covers four of the five keys bound in register; component.chat.base.dinamicx is not
     * preloaded. Env.getApplication() must already be set when this runs.
     */
    public static void preload(){
        ClassPool.instance().preload(Env.getApplication(), "component.mpm.resourceContainer");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.native");
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.cell");
        ClassPool.instance().preload(Env.getApplication(), "layer.key.chat.weex");
    }

    /**
     * Each key binds exactly one class; the same five pairs appear in
     * DecorationExportCService.getClassByName, so a key renamed here must be renamed there too.
     */
    public static void register() {
        ClassPool.instance().put("component.chat.base.dinamicx", DinamicXComponent.class);
        ClassPool.instance().put("component.mpm.resourceContainer", FrameComponent.class);
        ClassPool.instance().put("component.key.base.native", NativeComponent.class);
        ClassPool.instance().put("component.key.base.cell", CellComponent.class);
        ClassPool.instance().put("layer.key.chat.weex", ChatWeexLayer.class);

        // Each call constructs new feature objects, so calling register a second time hands the
        // manager a second set of instances.
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationFeature());
        ComponentExtensionManager.instance().addExtension(new ResourceAllocationGoodsFeature());
        ComponentExtensionManager.instance().addExtension(new InputMenuFeature());
        ComponentExtensionManager.instance().addExtension(new CommandBottomFeature());
        ComponentExtensionManager.instance().addExtension(new OperationAreaFeature());

        ComponentExtensionManager.instance().addExtension(new GroupBackgroundFeature());


    }
}
