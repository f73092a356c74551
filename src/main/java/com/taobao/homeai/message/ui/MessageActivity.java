/*
 * Hosts a MessageFragment for this activity. It passes along the launch intent's extras plus the
 * full data URI and a fixed marker showing the page was opened from an outer activity.
 */
package com.taobao.homeai.message.ui;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.homeai.activity.FragmentContainerActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class MessageActivity extends FragmentContainerActivity {


    @Override
    public ISupportFragment createFragment(Intent intent) {
        String path;
        // An intent without data yields an empty full_path instead of null.
        if(intent.getData() == null){
            path = "";
        }else{
            path = intent.getData().toString();
        }
        MessageFragment fragment = new MessageFragment();
        // The intent's extras become the fragment arguments; a fresh Bundle is used when there are
        // none, so both keys can always be added.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("full_path", path);
        bundle.putString("router_route_from", "from_outer_activity");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
