/*
 * Remembers, in the app's default SharedPreferences, whether the like guide should still be shown,
 * using one boolean under the key sp_key_like_guide. shouldShowLikeGuide reads the flag and
 * markLikeGuideShown clears it. Nothing here sets it back to true, so once marked it stays false
 * unless the stored preferences change elsewhere. The single instance is created eagerly, and the
 * private constructor keeps others from making more.
 */
package com.fenrinex.homeai.interaction.component.like;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.common.AppHolder;

public class LikeGuideStore {
    public static transient volatile IpChange $ipChange;
    private static LikeGuideStore INSTANCE = new LikeGuideStore();

    private LikeGuideStore() {
    }

    public static LikeGuideStore getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LikeGuideStore) ipChange.ipc$dispatch("a.()Lcom/fenrinex/homeai/interaction/component/like/b;", new Object[0]);
        }
        return INSTANCE;
    }

    public boolean shouldShowLikeGuide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue();
        }
        // Defaults to true when the key was never written, so the guide is reported as due until
        // markLikeGuideShown runs.
        return PreferenceManager.getDefaultSharedPreferences(AppHolder.getContext()).getBoolean("sp_key_like_guide", true);
    }

    public void markLikeGuideShown() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppHolder.getContext()).edit();
        editor.putBoolean("sp_key_like_guide", false);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }
}
