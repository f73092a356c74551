// Stand-in for the mini-app engine (Triver kit, a host this build has not): opens the feedback page for a mini-app page;
// the app gives the implementation through RVProxy (homeai/ariver FeedbackProxyImpl takes the page handle a_2).
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.a_2;

public interface IFeedbackProxy {
    void openFeedback(Context context, a_2 page);
}
