// Stand-in for the detail SDK's OCR page: a plain page for a picture's key; no text is read (no OCR engine).
package com.taobao.android.detail.core.utils.ocr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class OCRFragment extends Fragment {
    public static void startOCRFragment(FragmentActivity activity, OCRFragment fragment, String tag, String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }
}
