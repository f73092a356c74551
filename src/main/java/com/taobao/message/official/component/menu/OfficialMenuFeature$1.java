/*
 * Runs once menu injection has produced an InjectResult. It waits for the OfficialFeedLayer
 * component, keeps it on the feature, hands the injected menu component to the layer and, when a
 * menu exists, installs the menu's view as the layer's footer.
 */
package com.taobao.message.official.component.menu;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.official.OfficialFeedLayer;

import io.reactivex.functions.Consumer;

class OfficialMenuFeature$1 implements Consumer<InjectResult> {
    final OfficialMenuFeature this$0;

    OfficialMenuFeature$1(OfficialMenuFeature officialMenuFeature) {
        this.this$0 = officialMenuFeature;
    }

    @Override
    public void accept(InjectResult injectResult) throws Exception {
        // Each OfficialFeedLayer emission repeats these steps, so the latest layer overwrites
        // mOfficialFeedLayer.
        this.this$0.observeComponentByClass(OfficialFeedLayer.class).subscribe(new Consumer<OfficialFeedLayer>() {
            @Override
            public void accept(OfficialFeedLayer officialFeedLayer) throws Exception {
                this$0.mOfficialFeedLayer = officialFeedLayer;
                this$0.mOfficialFeedLayer.assembleComponent(this$0.mMenuComponent);
                if (this$0.mMenuComponent != null) {
                    this$0.mOfficialFeedLayer.setFooterView(this$0.mMenuComponent.getUIView());
                }
            }
        });
    }
}
