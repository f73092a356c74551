/*
 * Builds the share interceptor chain. Each createChain call makes a new list of seven
 * interceptors, all given the same InterceptorContext, and wraps them in a ShareInterceptorChain
 * in a fixed order. A set $ipChange hook replaces the whole build with its own result.
 */
package com.taobao.tphome.share;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import app.support.FifthShareInterceptor;
import app.support.FourthShareInterceptor;
import app.support.InterceptorContext;
import app.support.LastShareInterceptor;
import app.support.SecondShareInterceptor;
import app.support.ShareInterceptor;
import app.support.ShareInterceptorChain;
import app.support.ShareInterceptorChainFactory;
import app.support.SixthShareInterceptor;
import app.support.ThirdShareInterceptor;

public class InterceptorChainFactory implements ShareInterceptorChainFactory {
    public static transient volatile IpChange $ipChange;

    @Override
    public ShareInterceptorChain createChain(InterceptorContext interceptorContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ShareInterceptorChain) ipChange.ipc$dispatch("a.(Ltb/dwo;)Ltb/dww;", new Object[]{this, interceptorContext});
        }
        // The adviser interceptor goes first so it sees the adviser channel before the built-in ones.
        List<ShareInterceptor> interceptors = new ArrayList<>();
        // The list order is the order handed to ShareInterceptorChain, so where a new interceptor
        // is inserted decides which ones come before it.
        interceptors.add(new AdviserShareInterceptor(interceptorContext));
        interceptors.add(new SecondShareInterceptor(interceptorContext));
        interceptors.add(new ThirdShareInterceptor(interceptorContext));
        interceptors.add(new FourthShareInterceptor(interceptorContext));
        interceptors.add(new FifthShareInterceptor(interceptorContext));
        interceptors.add(new SixthShareInterceptor(interceptorContext));
        interceptors.add(new LastShareInterceptor(interceptorContext));
        // A new chain is returned on every call; nothing is cached between calls.
        return new ShareInterceptorChain(interceptors);
    }
}
