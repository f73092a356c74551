// Stand-in for the message container's layer transactor: reaches another layer of the page and the interfaces it or its components export.
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;

import io.reactivex.functions.Consumer;

public class LayerTransactor {
    private final String layerName;
    private final LayerManager layerManager;

    private LayerTransactor(String layerName, LayerManager layerManager) {
        this.layerName = layerName;
        this.layerManager = layerManager;
    }

    public static LayerTransactor createRemoteTransactor(String layerName, LayerManager layerManager) {
        return new LayerTransactor(layerName, layerManager);
    }

    /** Hands this transactor on once the layer is on the page, or an error when the page has no such layer. */
    public void subscribe(Consumer<? super LayerTransactor> onNext, Consumer<? super Throwable> onError) {
        try {
            if (layerManager == null || layerManager.getLayer(layerName) == null) {
                onError.accept(new IllegalStateException("no layer " + layerName));
                return;
            }
            onNext.accept(this);
        } catch (Exception e) {
            try {
                onError.accept(e);
            } catch (Exception ignored) {
            }
        }
    }

    /** The layer itself, or the first of its components, that implements the interface; null when none does. */
    public <T> T getRemoteInterface(Class<T> type) {
        return find(layerManager.getLayer(layerName), type);
    }

    private static <T> T find(AbsComponent<?> component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof AbsComponentGroup) {
            for (AbsComponent child : ((AbsComponentGroup<?>) component).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
