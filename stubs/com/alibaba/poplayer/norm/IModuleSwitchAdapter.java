// Stand-in for the pop layer SDK's adapter interface IModuleSwitchAdapter: the app's switches for
// the SDK's modules (reopen pop, trigger pre-dealing, filters, bucket records, native events).
package com.alibaba.poplayer.norm;

public interface IModuleSwitchAdapter {

    boolean isReopenPopEnable();

    boolean isPreDealTriggerEnable();

    boolean isRequestingFilterEnable();

    boolean isOpenImmersiveByDefault();

    boolean isEmbedFilterEnable();

    boolean isFatigueFilterEnable();

    boolean isRecordBucketId();

    boolean isNewNativeEventNotificationEnable();
}
