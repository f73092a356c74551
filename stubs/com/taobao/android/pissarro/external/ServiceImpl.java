// Stand-in for the photo SDK's picker service: the camera (a) and the gallery (b) are the
// system's, asked for with their standard intents where the device has one. There is no photo editor here:
// editPicture answers cancel.
package com.taobao.android.pissarro.external;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ServiceImpl implements IService {

    public ServiceImpl(android.content.Context context) {
    }

    @Override
    public void editPicture(Config config, String path, Callback callback) {
        callback.onCancel();
    }

    @Override
    public void onDestory() {
    }

    public static void a(Activity activity) {
        open(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void b(Activity activity) {
        open(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    private static void open(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
