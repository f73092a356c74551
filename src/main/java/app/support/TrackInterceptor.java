package app.support;

import android.content.Context;

import com.alibaba.android.cart.kit.track.UserTrackKey;

import java.util.Map;

/**
 * Sees a cart's tracked action before the kit's tracking; true when it has dealt with it.
 */
public interface TrackInterceptor {

    boolean intercept(Context context, UserTrackKey key, Object param, Map<String, Object> extra);
}
