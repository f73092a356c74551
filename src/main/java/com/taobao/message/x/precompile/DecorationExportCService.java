/*
 * Resolves a component or layer key to its class through a fixed switch, returning the same five
 * key-to-class pairs that DecorationExportCRegister.register puts in the class pool.
 */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent;
import com.taobao.message.x.decoration.operationarea.ChatWeexLayer;
import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.x.decoration.operationarea.cell.NativeComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;

/**
 * Description :export c
 *
 */
public class DecorationExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(java.lang.String name) {
        // name must be non-null, because a Java switch on a null String throws
        // NullPointerException before any case is tested.
        switch (name){
            case  "component.chat.base.dinamicx":
                return DinamicXComponent.class;
            case   "component.mpm.resourceContainer":
                return FrameComponent.class;
            case  "component.key.base.native":
                return NativeComponent.class;
            case  "component.key.base.cell":
                return CellComponent.class;
            case "layer.key.chat.weex":
                return ChatWeexLayer.class;
        }
        // Any key that matches none of the five cases, including one with different case or
        // spacing, yields null rather than an exception.
        return null;
    }
}
