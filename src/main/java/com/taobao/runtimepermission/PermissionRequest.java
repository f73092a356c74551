package com.taobao.runtimepermission;

import android.content.Context;

import com.taobao.homeai.permission.PermissionRequester;

/**
 * A runtime permission request under its obfuscated names: a(context, permissions), then the reason shown to the
 * user (a(String)), what runs once all are granted (a(Runnable)) and what runs otherwise (b(Runnable)); b() asks.
 * The app's PermissionRequester does the asking.
 */
public class PermissionRequest {
    private final PermissionRequester requester;

    private PermissionRequest(PermissionRequester requester) {
        this.requester = requester;
    }

    public static PermissionRequest a(Context context, String[] permissions) {
        return new PermissionRequest(PermissionRequester.request(context, permissions));
    }

    public PermissionRequest a(String rationale) {
        requester.setMessage(rationale);
        return this;
    }

    public PermissionRequest a(Runnable onGranted) {
        requester.onGranted(onGranted);
        return this;
    }

    public PermissionRequest b(Runnable onDenied) {
        requester.onDenied(onDenied);
        return this;
    }

    public void b() {
        requester.start();
    }
}
