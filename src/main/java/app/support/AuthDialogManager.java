/*
 * Shows a single auth prompt dialog and passes its result to every listener queued while it was
 * open. a(Context, ...) queues the listener and, unless a prompt is already showing, inflates the
 * layout, fills it through bindAuthView and shows it. AuthClickListener then calls every queued
 * listener on reject or confirm, empties the shared pendingCallbacks list and dismisses the
 * dialog. The protocol view opens a second, full-screen WebView dialog through showProtocolDialog,
 * which CloseClickListener closes. a() dismisses both dialogs and b() reports whether the prompt
 * is showing.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.auth.model.WopcOpenLinkAuthInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//auth 弹框管理类
public class AuthDialogManager implements com.taobao.wopccore.service.AuthDialogHandler {
    /**
     * Hash of the last context passed to a(Context, ...); this class only writes it.
     */
    private long contextHash;
    private AlertDialog authDialog;
    private AlertDialog protocolDialog;
    /**
     * Shared by reference with every AuthClickListener, so a drain there empties this queue too.
     */
    private List<com.taobao.wopccore.manager.AuthResultListener> pendingCallbacks = new ArrayList<>();

    @Override
    public void a(Context context, WopcAuthInfo authInfo, com.taobao.wopccore.manager.AuthResultListener authCallback) {
        // A finishing Activity cannot host a dialog, so the request is dropped and authCallback is
        // never queued or called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        contextHash = context.hashCode();
        pendingCallbacks.add(authCallback);
        // A request made while the prompt is visible only queues its listener. The same click
        // answers it together with the first, and its own authInfo is never displayed.
        if (authDialog != null && authDialog.isShowing()) {
            return;
        }
        // 授权主界面布局
        View view = View.inflate(context, 2131494363, null);
        authDialog = new AlertDialog.Builder(context, 2131821278).create();
        bindAuthView(view, context, authInfo, pendingCallbacks, true);
        authDialog.setCancelable(false);
        // The content view and size are applied to the window after show(), replacing the default
        // AlertDialog content.
        authDialog.show();
        authDialog.getWindow().setContentView(view);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(dm);
        // The size is given in dp and scaled by display density; at density 2.0 the window is 536
        // by 616 pixels.
        authDialog.getWindow().setLayout((int)(dm.density * 268), (int)(dm.density * 308));

    }

    /**
     * Dismisses and drops both dialogs but leaves pendingCallbacks as it is.
     */
    @Override
    public void a() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
        authDialog = null;
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        protocolDialog = null;
    }

    @Override
    public boolean b() {
        return authDialog != null && authDialog.isShowing();
    }

    /**
     * Only open-link auth info supplies its own protocol URL; any other info loads the built-in
     * default page. The window is then sized -1 by -1, MATCH_PARENT in both directions.
     */
    @SuppressLint("NewApi")
    public void showProtocolDialog(Context context, WopcAuthInfo wopcAuthInfo) {

        // 协议界面布局
        View contentView = View.inflate(context, 2131494364, null);
        TextView close = contentView.findViewById(2131364906);
        close.setOnClickListener(new CloseClickListener());
        WebView webView = contentView.findViewById(2131364919);
        if (wopcAuthInfo instanceof WopcOpenLinkAuthInfo) {
            String url = ((WopcOpenLinkAuthInfo) wopcAuthInfo).protocolUrl;
            webView.loadUrl(url);
        } else {
            // 默认加载的协议地址
            webView.loadUrl("http://www.shop-portal.example/market/photo/topsq.php");
        }

        protocolDialog = new AlertDialog.Builder(context, 2131821278).create();
        protocolDialog.setCancelable(false);
        protocolDialog.show();
        protocolDialog.getWindow().setContentView(contentView);
        protocolDialog.getWindow().setLayout(-1, -1);

    }

    /**
     * Closes the protocol dialog; the field is cleared whether or not the click came from the
     * close view.
     */
    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131364906) {
                if (protocolDialog != null && protocolDialog.isShowing()) {
                    protocolDialog.dismiss();
                }
            }
            protocolDialog = null;
        }
    }


    /**
     * Fills the prompt from authInfo. Listeners are attached only when removable is true, so with
     * false the reject, confirm and protocol views do nothing on click. The avatar URL embeds
     * authInfo.userId, and the logo URL falls back to a default image when logo is empty.
     */
    private void bindAuthView(View contentView, final Context context, final WopcAuthInfo authInfo, List<com.taobao.wopccore.manager.AuthResultListener> callbacks, boolean removable) {
        TextView reject = contentView.findViewById(2131364903);
        TextView confirm = contentView.findViewById(2131364904);
        TextView protocol = contentView.findViewById(2131364914);

        // Open-link info also sets the protocol view text to its protocolName and the confirm text
        // to 同意.
        if (authInfo instanceof WopcOpenLinkAuthInfo) {
            String pName =  ((WopcOpenLinkAuthInfo) authInfo).protocolName;
            protocol.setText(pName);

            confirm.setText("同意");
        }
        if (removable) {
            AuthClickListener clickListener = new AuthClickListener(callbacks, context, authInfo);
            reject.setOnClickListener(clickListener);
            confirm.setOnClickListener(clickListener);
            protocol.setOnClickListener(clickListener);
        }
        final ImageView photo = contentView.findViewById(2131364918);
        final ImageView shopLogo = contentView.findViewById(2131364902);
        TextView shopName = contentView.findViewById(2131364909);
        TextView authMsg = contentView.findViewById(2131364905);

        String photoUrl = "http://avatar.shop-cdn.example/avatar/getAvatar.do?userId=" + authInfo.userId + "&width=160&height=160&type=sns";
        String logoUrl = TextUtils.isEmpty(authInfo.logo) ? "http://img.shop-cdn.example/images/uploaded/i1//T1wufGXiNkXXcKi4fo-80-80.png" : "http://img.shop-cdn.example/images/uploaded/i1//" + authInfo.logo;

        // The image loader is looked up from ServiceLocator on every bind, and both images are
        // passed to its a() with their URLs.
        com.taobao.wopccore.service.ImageLoaderService imageLoader = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.ImageLoaderService.class);
        imageLoader.a(photo, photoUrl);
        imageLoader.a(shopLogo, logoUrl);
        shopName.setText(authInfo.title + "申请获得以下权限:");
        authMsg.setText(authInfo.message);
    }


    /**
     * One instance serves the reject, confirm and protocol views of a prompt; it holds the live
     * pendingCallbacks list, not a copy.
     */
    private class AuthClickListener implements View.OnClickListener {
        List<com.taobao.wopccore.manager.AuthResultListener> callbacks;
        WopcAuthInfo authInfo;
        Context context;

        public AuthClickListener(List<com.taobao.wopccore.manager.AuthResultListener> callbacks, Context context, WopcAuthInfo authInfo) {
            this.callbacks = callbacks;
            this.context = context;
            this.authInfo = authInfo;
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == 2131364903) {
                // 拒绝
                if (callbacks != null) {
                    // Calls b() on each listener in queue order; iterator.remove keeps the loop
                    // valid while the list shrinks.
                    Iterator<com.taobao.wopccore.manager.AuthResultListener> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().b();
                        iterator.remove();
                    }
                    callbacks.clear();
                }
            } else if (id == 2131364904) {
                // 同意
                if (callbacks != null) {
                    // Drains the queue the same way as reject, but calls a() on each listener.
                    Iterator<com.taobao.wopccore.manager.AuthResultListener> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().a();
                        iterator.remove();
                    }
                    callbacks.clear();
                }
            } else if (id == 2131364914) {
                showProtocolDialog(context, authInfo);
                // Returning early keeps the prompt open behind the protocol dialog.
                return;
            }
            // Reached after reject, confirm or any other id. The prompt is dismissed and nulled so
            // the next a(Context, ...) call builds a new one.
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
            authDialog = null;
        }
    }
}
