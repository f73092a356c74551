/*
 * Extends the inherited manifest with four more proxy implementations and one extra extension
 * entry, and passes bridge extensions through unchanged. Each LazyGetter builds its implementation
 * only when get() is called, so no proxy object exists until the framework first asks for that
 * interface. The proxy and extension lists returned by the superclass are appended to in place,
 * while the bridge extensions are copied into a new list.
 */
package com.taobao.homeai.ariver;

import android.support.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AriverManifest extends TriverManifest {

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // The inherited list is appended to directly, so it must be mutable, and the entries added
        // here come after every inherited one.
        List<RVManifest.IProxyManifest> proxies = super.getProxies();

        // Each getter's createProxy returns the typed implementation, and get() hands it back as
        // Object, which is what the getter contract expects.
        proxies.add(new RVManifest.LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter() {
            @Override
            public Object get() {
                return createProxy();
            }

            public IShareProxy createProxy() {
                return new ShareProxyImpl();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter() {
            @Override
            public Object get() {
                return createProxy();
            }

            public IRouterProxy createProxy() {
                return new RouterProxyImpl();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter() {
            @Override
            public Object get() {
                return createProxy();
            }

            public IFeedbackProxy createProxy() {
                return new FeedbackProxyImpl();
            }
        }));

        // Both methods are marked @Nullable, but createProxy as written always constructs a new
        // instance.
        proxies.add(new RVManifest.LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter() {
            @Override
            @Nullable
            public Object get() {
                return createProxy();
            }

            @Nullable
            public IPageLoadProxy createProxy() {
                return new IHomePageLoadProxyImpl();
            }
        }));
        return proxies;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // Callers receive a fresh list, so adding to it leaves the superclass's list untouched;
        // nothing is added beyond the inherited entries.
        List<RVManifest.BridgeExtensionManifest> bridgeExtensions = new ArrayList<>();
        bridgeExtensions.addAll(super.getBridgeExtensions());
        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> permissions = super.getExtensions();
        // Registers H5ChatRouteProxy's class name under the "ariver" key, with a one-element list
        // holding the class name of a_2 from the proxy package.
        permissions.add(new ExtensionMetaInfo("ariver", H5ChatRouteProxy.class.getName(),
                Arrays.asList(com.alibaba.triver.kit.api.proxy.a_2.class.getName())));
        return permissions;
    }
}
