/*
 * Answers PopLayer's module-switch queries by reading the matching flags from the
 * PopLayerConfigManager singleton, which LayerMgrAdapter fills from config pushes. Each call reads
 * afresh, so answers follow the latest applied update; isOpenImmersiveByDefault alone is fixed.
 */
package app.support;

import com.alibaba.poplayer.norm.IModuleSwitchAdapter;

public class ModuleSwitchAdapter implements IModuleSwitchAdapter {
    @Override
    public boolean isReopenPopEnable() {
        return PopLayerConfigManager.getInstance().isReopenPopEnable();
    }

    @Override
    public boolean isPreDealTriggerEnable() {
        return PopLayerConfigManager.getInstance().isPreDealTriggerEnable();
    }

    @Override
    public boolean isRequestingFilterEnable() {
        return PopLayerConfigManager.getInstance().isRequestingFilterEnable();
    }

    @Override
    public boolean isOpenImmersiveByDefault() {
        // Not backed by config, so no push can change this answer.
        return false;
    }

    @Override
    public boolean isEmbedFilterEnable() {
        return PopLayerConfigManager.getInstance().isEmbedFilterEnable();
    }

    @Override
    public boolean isFatigueFilterEnable() {
        return PopLayerConfigManager.getInstance().isFatigueFilterEnable();
    }

    @Override
    public boolean isRecordBucketId() {
        return PopLayerConfigManager.getInstance().isRecordBucketId();
    }

    @Override
    public boolean isNewNativeEventNotificationEnable() {
        return PopLayerConfigManager.getInstance().isNewNativeEventNotificationEnable();
    }

    private static class SingletonHolder {
        /**
         * Created once, lazily, on the first getInstance call.
         */
        private static ModuleSwitchAdapter instance = new ModuleSwitchAdapter();
    }

    public static ModuleSwitchAdapter getInstance() {
        return SingletonHolder.instance;
    }
}
