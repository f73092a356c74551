/*
 * Edits a price range inside a partial-shadow popup: onCreate binds the min and max fields and two
 * buttons, fills the fields from priceMap and wires the clicks. Field taps and reset move a
 * delayed focus-and-keyboard request between the fields through showKeyBoard. The request is
 * tracked in currentEditText and pendingShowKeyBoard so hideKeyBoard can cancel it. The confirm
 * button hides the keyboard, then reports both field texts with the owning FilterPopup.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;

import java.util.Map;

public class TPHEditPopupView extends PartShadowPopupView {

    private FilterPopup pop;
    private FilterPopup.EditChangeListener listener;
    public TextView btn_ensure;
    public TextView btn_reset;
    public EditText edit_max;
    public EditText edit_min;
    public EditText currentEditText;
    private Map<String, String> priceMap;
    private Runnable pendingShowKeyBoard;

    /**
     * pop is used only to be passed back through the listener; map may be null, in which case no
     * field is prefilled.
     */
    public TPHEditPopupView(FilterPopup pop, @NonNull Context context, Map<String, String> map) {
        super(context);
        this.pop = pop;
        this.priceMap = map;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.tphome_view_sst_search_edit_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        btn_ensure = findViewById(R.id.btn_ensure);
        edit_min = findViewById(R.id.edit_price_start);
        edit_max = findViewById(R.id.edit_price_end);
        btn_reset = findViewById(R.id.btn_reset);


        // Stored values are divided by 100 with integer division, so "1999" shows as 19; a null or
        // non-numeric value throws NumberFormatException, which is caught, leaving that field
        // unfilled.
        if (null != priceMap){
            if (priceMap.containsKey("minPrice")){
               try {
                   long minPrice = Long.valueOf(priceMap.get("minPrice")) / 100;
                   edit_min.setText(String.valueOf(minPrice));
               }catch (Exception e){

               }

            }
            if (priceMap.containsKey("maxPrice")){
                try {
                    long maxPrice = Long.valueOf(priceMap.get("maxPrice")) / 100;
                    edit_max.setText(String.valueOf(maxPrice));
                }catch (Exception e){

                }

            }


        }

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // The listener and the field texts are read only when this runs, 200 ms after the
                // keyboard is hidden.
                TPHEditPopupView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Texts go out as typed, possibly empty, in the divided display unit.
                            listener.onPriceChanged(pop, edit_min.getText().toString(), edit_max.getText().toString());
                        }
                    }
                }, 200);


            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sends nothing to the listener; only the confirm button reports.
                edit_min.setText("");
                edit_max.setText("");
                showKeyBoard(edit_min);//重置后默认选中min
            }
        });

        edit_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideKeyBoard turns the cursor off, so a tap turns it back on before the delayed
                // focus request.
                edit_max.setCursorVisible(true);
                edit_max.setFocusable(true);
                showKeyBoard(edit_max);
            }
        });
        edit_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_min.setCursorVisible(true);
                edit_min.setFocusable(true);
                showKeyBoard(edit_min);
            }
        });
        //自动弹起最小价格输入框
        showKeyBoard(edit_min);

    }

    /**
     * Focus and the keyboard request run 500 ms later. currentEditText is set at once, so
     * hideKeyBoard targets this field even before the delayed focus happens, and cancels it.
     */
    public void showKeyBoard(final EditText editText) {
        // The old runnable was posted on the previous field, so it is removed there; at most one
        // focus request is pending across both fields.
        if (currentEditText != null && pendingShowKeyBoard != null) {
            currentEditText.removeCallbacks(pendingShowKeyBoard);
        }
        pendingShowKeyBoard = new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setCursorVisible(true);
                InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null) {
                    manager.showSoftInput(editText, 0);
                }
            }
        };
        editText.postDelayed(pendingShowKeyBoard, 500);

        currentEditText = editText;
    }

    public void hideKeyBoard() {
        // Only possible before onCreate, which calls showKeyBoard.
        if (currentEditText == null) {
            return;
        }
        if (pendingShowKeyBoard != null) {
            currentEditText.removeCallbacks(pendingShowKeyBoard);
        }
        currentEditText.clearFocus();
        currentEditText.setCursorVisible(false);
        // The keyboard is hidden through the field's window token; if the service is unavailable,
        // only focus and cursor are cleared.
        InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
        }
    }

    public void setEditChangeListener(FilterPopup.EditChangeListener listener) {
        this.listener = listener;
    }


}
