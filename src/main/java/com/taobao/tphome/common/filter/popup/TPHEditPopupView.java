/*
 * Shows a popup with minimum and maximum price fields and confirm and reset buttons. onCreate
 * finds the views, fills the fields from priceMap's minPrice and maxPrice divided by 100, wires
 * the click handlers and queues the keyboard for the min field. showKeyBoard and hideKeyBoard
 * share currentEditText and pendingShowKeyBoard, so only one delayed keyboard request is pending
 * and hiding cancels it. Confirm hides the keyboard and, 200 ms later, passes pop and both fields'
 * raw text to the listener stored by setEditChangeListener.
 */
package com.taobao.tphome.common.filter.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;

import java.util.Map;

public class TPHEditPopupView extends PartShadowPopupView {

  /**
   * When this is non-null, each method forwards its call, with a signature string and its
   * arguments, to ipc$dispatch and skips its own body; each anonymous class below checks its own
   * copy the same way.
   */
  public static transient volatile IpChange $ipChange;
  private FilterPopup pop;
  private FilterPopup.PriceChangeListener listener;
  private Map<String, String> priceMap;
  public EditText edit_max;
  public EditText edit_min;
  /**
   * The field that the latest showKeyBoard call targeted. hideKeyBoard acts on it, and
   * pendingShowKeyBoard was posted on it.
   */
  public EditText currentEditText;
  public TextView btn_ensure;
  public TextView btn_reset;
  /**
   * The most recently posted keyboard task, kept so it can be removed from currentEditText's
   * queue; it is not cleared after it runs.
   */
  private Runnable pendingShowKeyBoard;

  public TPHEditPopupView(FilterPopup pop, @NonNull Context context, Map<String, String> priceMap) {
    super(context);
    this.pop = pop;
    this.priceMap = priceMap;
  }

  @Override
  public int getImplLayoutId() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getImplLayoutId.()I", new Object[]{this})).intValue();
    } else {

      return R.layout.tph_filter_edit;
    }
  }

  @Override
  public void onCreate() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
    } else {

      super.onCreate();
      btn_ensure = (TextView) findViewById(R.id.btn_ensure);
      edit_min = (EditText) findViewById(R.id.edit_min);
      edit_max = (EditText) findViewById(R.id.edit_max);
      btn_reset = (TextView) findViewById(R.id.btn_reset);
      if (priceMap != null) {
        // prices are stored in cents, shown in whole units
        if (priceMap.containsKey("minPrice")) {
          try {
            // For example "12345" becomes 123, since int division drops the remainder; a value
            // that fails to parse, such as "12.5" or one beyond int range, is caught and leaves
            // that field empty.
            int min = Integer.valueOf(priceMap.get("minPrice"));
            min /= 100;
            edit_min.setText(String.valueOf(min));
          } catch (Exception e) {

          }
        }
        if (priceMap.containsKey("maxPrice")) {
          try {
            int max = Integer.valueOf(priceMap.get("maxPrice"));
            max /= 100;
            edit_max.setText(String.valueOf(max));
          } catch (Exception e) {

          }
        }
      }
      btn_ensure.setOnClickListener(new OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                new Object[]{this, v});
          } else {

            // The keyboard is hidden first and the listener is called 200 ms later with the text
            // as typed: whole units, possibly empty, not converted back to cents.
            hideKeyBoard();
            TPHEditPopupView.this.postDelayed(new Runnable() {
              public static transient volatile IpChange $ipChange;

              @Override
              public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                  ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {

                  // The listener is read when the delayed task runs, so one set during the 200 ms
                  // is used; with none set, confirm only hides the keyboard.
                  if (listener != null) {
                    listener.onPriceChanged(TPHEditPopupView.this.pop, edit_min.getText().toString(), edit_max.getText().toString());
                  }
                }
              }
            }, 200);

          }
        }
      });
      btn_reset.setOnClickListener(new OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                new Object[]{this, v});
          } else {

            // Both bounds are cleared but no listener is told; the cleared values reach it only on
            // the next confirm. Focus then returns to the min field after showKeyBoard's delay.
            edit_min.setText("");
            edit_max.setText("");
            showKeyBoard(edit_min);
          }
        }
      });
      edit_max.setOnClickListener(new OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                new Object[]{this, v});
          } else {

            // Turns the cursor back on after hideKeyBoard has turned it off, then queues focus and
            // the keyboard for this field; the min field's handler below does the same.
            edit_max.setCursorVisible(true);
            edit_max.setFocusable(true);
            showKeyBoard(edit_max);
          }
        }
      });
      edit_min.setOnClickListener(new OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                new Object[]{this, v});
          } else {

            edit_min.setCursorVisible(true);
            edit_min.setFocusable(true);
            showKeyBoard(edit_min);
          }
        }
      });
      // Opening the popup queues the keyboard for the min field, so it appears about 500 ms after
      // onCreate.
      showKeyBoard(edit_min);

    }
  }

  public void showKeyBoard(final EditText editText) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("showKeyBoard.(Landroid/widget/EditText;)V",
          new Object[]{this, editText});
    } else {

      // Focus and the soft keyboard come 500 ms later, but currentEditText is updated at once. A
      // hideKeyBoard call inside that window targets this field and cancels the delayed task.
      if (currentEditText != null && pendingShowKeyBoard != null) {
        // The earlier task was posted on the previous field, so it is removed from that field's
        // queue; tapping min and then max within 500 ms cancels the min request, and only max gets
        // focus.
        currentEditText.removeCallbacks(pendingShowKeyBoard);
      }
      pendingShowKeyBoard = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
          } else {

            editText.requestFocus();
            editText.setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
              imm.showSoftInput(editText, 0);
            }
          }
        }
      };
      // currentEditText is updated only after posting, so the cancel step above still sees the
      // previous field.
      editText.postDelayed(pendingShowKeyBoard, 500);
      currentEditText = editText;
    }
  }

  public void hideKeyBoard() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("hideKeyBoard.()V", new Object[]{this});
    } else {

      // If showKeyBoard has never run there is no field or task to act on.
      if (currentEditText == null) return;
      if (pendingShowKeyBoard != null) {
        currentEditText.removeCallbacks(pendingShowKeyBoard);
      }
      // Focus and cursor are dropped before the field's window token is used to close the
      // keyboard.
      currentEditText.clearFocus();
      currentEditText.setCursorVisible(false);
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
      }
    }
  }

  /**
   * Replaces any earlier listener; passing null stops confirm from reporting anything.
   */
  public void setEditChangeListener(FilterPopup.PriceChangeListener listener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setEditChangeListener.(Lcom/taobao/tphome/common/filter/popup/a$b;)V",
          new Object[]{this, listener});
    } else {

      this.listener = listener;
    }
  }
}
