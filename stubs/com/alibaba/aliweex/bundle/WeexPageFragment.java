// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.bundle.WeexPageFragment.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment extends android.support.v4.app.Fragment {
}
