package com.taobao.runtimepermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * Asks for the pending request's permissions (showing its reason), tells the request whether all were granted, and
 * closes.
 */
public class PermissionActivity extends Activity {
    private b request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = b.pending;
        b.pending = null;
        if (request == null) {
            finish();
            return;
        }
        if (request.rationale != null) {
            Toast.makeText(this, request.rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, request.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length == request.permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        request.done(granted);
    }
}
