// Stand-in for AliWeex (Weex host integration): the Weex page fragment of hybrid containers.
package com.alibaba.aliweex.hc.bundle;

import com.alibaba.aliweex.bundle.WeexPageFragment;

public class HCWeexPageFragment extends WeexPageFragment {
}
