/*
 * Hosts a BrowserHybridWebView inside a fragment that shows one URL passed in through its
 * arguments. newInstance packs url and title into a Bundle, onCreate reads the url back, and
 * onCreateView inflates the layout, binds the web view and starts loading, while the back button
 * finishes the host activity. Pause, resume and activity results are passed on to the web view,
 * onBackPressed walks the web history, and onDestroy tears the view down. Every method first
 * checks the static $ipChange hook and, when it is set, hands its call and arguments to it and
 * returns its result instead of running its own body.
 */
package com.taobao.tphome.item_detail.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.uc.webview.export.WebView;

import me.yokeyword.fragmentation.SupportFragment;

public class FloatLiquidWebFragment extends SupportFragment {
    /**
     * Shared by all instances; while it is null every method runs its own body, and ipc$super lets
     * the hook reach the superclass versions of the overridden lifecycle methods.
     */
    public static transient volatile IpChange $ipChange;

    private static String TAG = WVWebViewFragment.class.getSimpleName();
    /**
     * Bundle keys that newInstance writes; onCreate reads back only URL.
     */
    public static String URL = "url";
    public static String TITLE = "title";
    /**
     * Set in onCreateView and cleared in onDestroy, so calls outside that window see null and skip
     * the web view work.
     */
    private BrowserHybridWebView mHybridWebView = null;
    /**
     * Stays null when there are no arguments or no URL key, and then onCreateView loads nothing.
     */
    private String url = null;

    @Override
    public void onAttach(Activity activity) {

        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttach.(Landroid/app/Activity;)V",new Object[]{this,activity});
            return;
        }
        super.onAttach(activity);
    }

    public FloatLiquidWebFragment() {
    }

    /**
     * Passing values through setArguments lets them survive fragment re-creation by the system,
     * which constructor parameters would not; null url or title are stored as given.
     */
    public static FloatLiquidWebFragment newInstance(String url, String title) {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            return (FloatLiquidWebFragment)ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/tphome/item_detail/webview/FloatLiquidWebFragment;",new Object[]{url, title});
        }
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        FloatLiquidWebFragment fragment = new FloatLiquidWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Only the url is kept in a field; the title stays in the arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(URL);
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V",new Object[]{this});
            return;
        }
        // Hides the view, drops its children and detaches it from its parent before blanking the
        // page and destroying its core, then clears the field so later calls such as getWebView
        // return null instead of a destroyed view.
        if (mHybridWebView != null) {
            mHybridWebView.setVisibility(View.GONE);
            mHybridWebView.removeAllViews();

            if (mHybridWebView.getParent() != null) {
                ((ViewGroup) mHybridWebView.getParent()).removeView(mHybridWebView);
            }

            mHybridWebView.loadUrl("about:blank");
            mHybridWebView.coreDestroy();
            mHybridWebView = null;
        }


        try {
            super.onDestroy();
        }catch (Exception e){
        }
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetach.()V",new Object[]{this});
            return;
        }
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLowMemory.()V",new Object[]{this});
            return;
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V",new Object[]{this});
            return;
        }
        // Lets the web view pause its page along with the fragment; skipped when no view exists.
        if (mHybridWebView != null) {
            mHybridWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V",new Object[]{this});
            return;
        }
        // Resumes the web view's page with the fragment; skipped when no view exists.
        if (mHybridWebView != null) {
            mHybridWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_liquid_float_web, container, false);

        // The cast requires the layout's web_view element to be a BrowserHybridWebView.
        mHybridWebView = (BrowserHybridWebView) rootView.findViewById(R.id.web_view);
        if(url != null) {
            mHybridWebView.loadUrl(url);
        }
        // Finishes the whole host activity rather than popping this fragment; getActivity is
        // checked because it is null once the fragment is detached.
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            // The anonymous listener carries its own hook, separate from the fragment's.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if(ipChange!= null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
            }
        });
        return rootView;
    }

    /**
     * Exposes the hybrid view as the UC WebView type; null before onCreateView and after
     * onDestroy.
     */
    public WebView getWebView() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            return (WebView)ipChange.ipc$dispatch("getWebView.()Lcom/uc/webview/export/WebView;",new Object[]{this});
        }
        return mHybridWebView;
    }

    /**
     * Returns true when the press was used to go back one page in the web history, and false when
     * there is no view or no history so the caller can handle the press itself.
     */
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            return (boolean)ipChange.ipc$dispatch("onBackPressed.()Z",new Object[]{this});
        }
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",new Object[]{this,new Integer(requestCode),new Integer(resultCode),data});
            return;
        }
        // Results arriving with no view are dropped.
        if (mHybridWebView!=null)
            mHybridWebView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes the hook's calls to the superclass implementations by switching on the hash code of
     * name; each case calls the matching super$ helper with its arguments cast from args and
     * returns null, and an unmatched name throws InstantReloadException naming this class.
     */
    public static Object ipc$super(FloatLiquidWebFragment fragment, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case -1512649357:
                fragment.super$onResume();
                return null;
            case -1504501726:
                fragment.super$onDestroy();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            case 797441118:
                fragment.super$onPause();
                return null;
            case 1270686685:
                fragment.super$onLowMemory();
                return null;
            case 1330549917:
                fragment.super$onAttach((Activity) args[0]);
                return null;
            case 2127624665:
                fragment.super$onDetach();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/item_detail/webview/FloatLiquidWebFragment"));
        }
    }

    /**
     * Thin wrappers around the superclass lifecycle methods, so ipc$super can reach them even
     * while the overrides are redirected.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onLowMemory() {
        super.onLowMemory();
    }

    private void super$onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void super$onDetach() {
        super.onDetach();
    }
}
