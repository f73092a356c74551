// Stand-in for the image-search SDK's entry (com.etao.feimagesearch.ImageSearchBridge): its album page is not
// rebuilt, so the album is the system's image picker.
package com.etao.feimagesearch;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class ImageSearchBridge {

    /** Opens the album for the fragment's result under {@code requestCode}; the source names the caller. */
    public static void startAlbum(Fragment fragment, String source, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }
}
