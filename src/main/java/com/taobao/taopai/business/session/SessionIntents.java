package com.taobao.taopai.business.session;

import android.content.Intent;

/**
 * What a page's opener asked of it through the intent.
 */
public class SessionIntents {

    /**
     * A page opened to be gone back from ("force_back", as the record page opens the upload manager) only closes;
     * otherwise it goes on to the flow's next page.
     */
    public static boolean shouldGoNext(Intent intent) {
        return intent == null || !intent.getBooleanExtra("force_back", false);
    }
}
