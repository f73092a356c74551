/*
 * Carries the reply to a follow or unfollow request, with success read from its own boolean result
 * field. When the static $ipChange field is set, isSuccess forwards to ipc$dispatch; otherwise it
 * returns result, which stays false until something assigns it.
 */
package com.fenrinex.homeai.interaction.component.follow.service;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.core.network.ResponseData;

public class FollowResponseData extends ResponseData {
    public static transient volatile IpChange $ipChange;

    public boolean result;

    @Override
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this})).booleanValue();
        }
        return this.result;
    }

    /**
     * Handles no key: every call throws InstantReloadException naming the key, its hash and this
     * class's path.
     */
    public static Object ipc$super(FollowResponseData data, String methodKey, Object... args) throws InstantReloadException {
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()),
                "com/fenrinex/homeai/interaction/component/follow/service/FollowResponseData"));
    }
}
