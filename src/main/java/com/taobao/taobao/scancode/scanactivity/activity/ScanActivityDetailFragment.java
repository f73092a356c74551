/*
 * Shows the activity's description as black text on white, or the activity id when the description
 * is empty. init must be called before the view is created, and its return value tells the caller
 * whether there is an activity at all.
 */
package com.taobao.taobao.scancode.scanactivity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The details of the scan activity the scanner was opened for: its description. A tap hides it.
 */
public class ScanActivityDetailFragment extends Fragment {

    private String activityId;
    private String desc;

    /** False when there is no activity to show. */
    public boolean init(String activityId, String desc) {
        this.activityId = activityId;
        this.desc = desc;
        // A null or empty id gives false; both fields are stored either way.
        return !TextUtils.isEmpty(activityId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setText(TextUtils.isEmpty(desc) ? activityId : desc);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the fragment added, so a later show transaction can bring it back.
                // Allowing state loss lets the tap commit even after the activity's state was
                // saved.
                getFragmentManager().beginTransaction().hide(ScanActivityDetailFragment.this).commitAllowingStateLoss();
            }
        });
        return view;
    }
}
