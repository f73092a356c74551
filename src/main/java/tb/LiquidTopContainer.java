/*
 * Wraps a TangramContainer. The nested builder takes a context and namespace, then a recycler
 * view, and build creates the container. setData passes a JSON card array on to it. The private
 * constructor means instances come only from the builder.
 */
package tb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

import app.support.TangramContainer;

/**
 * The cards above a page's tabs: a card list in the given recycler view, under its own namespace.
 */
public class LiquidTopContainer {
    private final TangramContainer container;

    private LiquidTopContainer(TangramContainer container) {
        this.container = container;
    }

    public void setData(JSONArray data) {
        container.setCardsFromArray(data);
    }

    public static class LiquidTopContainerBuilder {
        private final TangramContainer.Builder builder;

        /**
         * The namespace goes straight to the wrapped builder, which keeps this page's cards apart
         * from other containers.
         */
        public LiquidTopContainerBuilder(Context context, String namespace) {
            builder = new TangramContainer.Builder(context, namespace);
        }

        public LiquidTopContainerBuilder setRecyclerView(RecyclerView recyclerView) {
            builder.setRecyclerView(recyclerView);
            return this;
        }

        public LiquidTopContainer build() {
            return new LiquidTopContainer(builder.build());
        }
    }
}
