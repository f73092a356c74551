// Stand-in for the user SDK's registration agreement dialog (com.ali.user.mobile.login.ui.RegProtocolDialog): shows the layout that getLayoutContent names.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RegProtocolDialog extends DialogFragment {

    public int getLayoutContent() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }
}
