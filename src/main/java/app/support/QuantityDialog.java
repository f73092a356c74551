/*
 * Dialog for editing a purchase quantity. setItem must be called before the view is created,
 * because createView reads the item right away for the starting text and the step size. The plus
 * and minus buttons change the text by the item's step. The default positive button dismisses the
 * dialog, then runs validateQuantity to clamp the text and write it back to the item. Dismissing
 * also hides the soft keyboard.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.aa;

public class QuantityDialog extends BaseDialogFragment {

    private EditText quantityInput;
    private aa item;

    @Override
    protected View createView(ViewGroup rootView) {
        View view = View.inflate(getActivity(), R.layout.mbuy_dialog_quantity, null);
        quantityInput = (EditText) view.findViewById(R.id.quantity_input);
        // The input starts with the item's current b() value. This is where a missing setItem call
        // would throw.
        quantityInput.setText(String.valueOf(item.b()));
        //强制弹出键盘弹起
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager m = (InputMethodManager) quantityInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(quantityInput, 0);
            }
        }, 100);
        ImageView plusButton = (ImageView) view.findViewById(R.id.plus_button);
        ImageView minusButton = (ImageView) view.findViewById(R.id.minus_button);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseQuantity();
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseQuantity();
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuantityDialog.this.dismiss();
            }
        };

        View.OnClickListener finish = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the input is validated. quantityInput is
                // still readable at that point.
                QuantityDialog.this.dismiss();
                applyQuantity();
            }
        };
        this.setCancelable(true);
        // The default listeners are only installed when the caller has not supplied its own, so
        // custom buttons are kept.
        if (null == this.positiveListener) {
            this.setPositiveButton(finish);
        }
        if (null == this.negativeListener) {
            this.setNegativeButton(negListener);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LayoutUtils.hideKeyboard(getActivity());
    }

    public void applyQuantity() {
        validateQuantity(item, quantityInput);
    }

    /**
     * Adds u() to the typed value, where empty text counts as 0. For example, "3" with a step of 2
     * becomes "5". Non-numeric text leaves the field unchanged after the stack trace is printed.
     */
    private void increaseQuantity() {
        try {
            String text = quantityInput.getText().toString();
            int i = 0;
            if (!TextUtils.isEmpty(text)) {
                i = Integer.parseInt(text);
            }
            i += item.u();
            quantityInput.setText(String.valueOf(i));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts the step but never goes below 0. For example, "1" with a step of 2 becomes "0".
     * Empty text becomes "0" without subtracting.
     */
    private void decreaseQuantity() {
        try {
            String text = quantityInput.getText().toString();
            int i = 0;
            if (!TextUtils.isEmpty(text)) {
                i = Integer.parseInt(text);
                i = i - item.u();
                if (i < 0) {
                    i = 0;
                }
            }
            quantityInput.setText(String.valueOf(i));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void validateQuantity(aa item, TextView textView) {
        String text = textView.getText().toString();
        // Empty input is restored to the item's current value, and the item itself is left
        // unchanged.
        if ("".equals(text)) {
            textView.setText(String.valueOf(item.b()));
        }

        int quantity = item.b();
        if (text.length() > 0) {
            // Text that fails to parse becomes Integer.MAX_VALUE. It then falls into the
            // over-maximum branch and is clamped to e() with a toast.
            quantity = Integer.MAX_VALUE;
            try {
                quantity = Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }
        }
        // Nothing is written when the value equals b(). Values above e() are clamped to e(). A
        // value of 0 restores b() in the field and returns without updating the item.
        if (quantity != item.b()) {
            if (quantity > item.e()) {
                textView.setText(String.valueOf(item.e()));
                quantity = item.e();
                Toast toast = Toast.makeText(getActivity(), "已达到最大购买数量", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (quantity == 0) {
                textView.setText(String.valueOf(item.b()));
                return;
            }
            item.a(quantity);
        }

    }

    public void setItem(aa item) {
        this.item = item;
    }

}
