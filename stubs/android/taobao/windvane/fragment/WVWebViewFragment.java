// Stand-in for WindVane's web view fragment (android.taobao.windvane.fragment.WVWebViewFragment); only its name is used, as a log tag.
package android.taobao.windvane.fragment;

import android.support.v4.app.Fragment;

public class WVWebViewFragment extends Fragment {
}
