// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.hc.bundle.HCWeexPageFragment.
package com.alibaba.aliweex.hc.bundle;

public class HCWeexPageFragment extends com.alibaba.aliweex.bundle.WeexPageFragment {
}
