/*
 * Displays every extra of the launching intent as text, one "key : value (class)" entry per key,
 * and leaves "no output" shown when the intent carries no extras.
 */
package com.taobao.taopai.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

public class TestOutputActivity extends BaseControllerActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FrameLayout fl = new FrameLayout(this);
    TextView resultView = new TextView(this);
    resultView.setText("no output");
    // -1 is MATCH_PARENT for both width and height.
    fl.addView(resultView, new ViewGroup.LayoutParams(-1, -1));
    setContentView(fl);

    String text = "";
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      // For example, an extra "count" holding Integer 3 becomes "count : 3 (java.lang.Integer)"
      // plus a blank line, and a null value shows "null" in both places.
      text += String.format("%s : %s (%s)\n\n", key, String.valueOf(value), value == null ? "null" :
              value.getClass().getName());
    }
    resultView.setText(text);
  }
}
