// Stand-in for the message SDK's current activity provider.
package com.taobao.message.kit.provider;

import android.app.Activity;

public interface ICurrentActivityProvider {
    Activity getCurrentActivity();
}
