/*
 * Dialog in which the user types text and picks one of two built-in typefaces and a colour from a
 * palette. Its arguments, built by Builder, carry the initial text, typeface, colour, index,
 * read-only colour flag and request code, and onCreate and onCreateView seed the dialog's state
 * from them. Confirming needs non-empty text, dismisses, and sends RESULT_OK with text, size,
 * colour and typeface. Cancelling sends result code -2. Results go to the target fragment if one
 * is set, otherwise to an activity that implements ActivityCallback when the request code is
 * positive. The static getters read the same keys back from the result Intent.
 */
package com.taobao.taopai.business.edit.font;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.taobao.taopai.business.ui.common.ActivityCallback;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.FontEditText;
import com.taobao.taopai.business.view.TPRoundClipView;
import com.taobao.taopai.stage.BuiltinTypefaces;

public class TextInputDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * These keys serve both the arguments bundle and the result Intent. sendResult copies every
     * argument into the result, so the index and request code come back too.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_TYPEFACE = "typeface";
    private static final String KEY_TEXT_SIZE = "text-size";
    private static final String KEY_TEXT_COLOR = "text-color";
    private static final String KEY_INDEX = "index";

    private static final String KEY_RO_TEXT_COLOR = "ro-text-color";

    private static final String KEY_REQUEST_CODE = "request-code";

    private View vCancel;
    private View vConfirm;
    private FontEditText etInput;
    private ViewGroup llColorPicker;
    private Drawable mHintDrawable;

    /**
     * -1 and -2 select the two built-in faces, matching the two font options. textColor holds the
     * colour currently chosen.
     */
    private int typeface = -1;
    private int textColor = Color.WHITE;
    /**
     * -1 until a swatch has been clicked. After that it holds the tag of the last clicked swatch's
     * container.
     */
    private int lastChooseTag = -1;


    public static String getText(Intent intent) {
        return intent.getStringExtra(KEY_TEXT);
    }

    public static int getTypeface(Intent intent) {
        return intent.getIntExtra(KEY_TYPEFACE, -1);
    }

    public static int getTextColor(Intent intent) {
        return intent.getIntExtra(KEY_TEXT_COLOR, Color.WHITE);
    }

    public static float getTextSize(Intent intent) {
        // Returns 1 when no size extra is present.
        return intent.getFloatExtra(KEY_TEXT_SIZE, 1);
    }

    /**
     * The index comes back only because sendResult copies the arguments into the result.
     */
    public static int getIndex(Intent intent) {
        return intent.getIntExtra(KEY_INDEX, -1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.text_input_dialog);
        Bundle extraArgs = getArguments();
        // The arguments must be present, as Builder provides them. Without arguments this line
        // throws NullPointerException.
        this.textColor = extraArgs.getInt(KEY_TEXT_COLOR, 0xFFFFFFFF);
        this.typeface = extraArgs.getInt(KEY_TYPEFACE, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.taopai_dialog_input_text, container, false);

        etInput = rootView.findViewById(R.id.inputText);

        // Make sure keyboard will show when editor gains focus.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // From API 21 the keyboard opens on focus. Older versions show it explicitly in
            // onResume.
            etInput.setShowSoftInputOnFocus(true);
        }

        vCancel = rootView.findViewById(R.id.textInputCancel);
        vCancel.setOnClickListener(this);
        vConfirm = rootView.findViewById(R.id.textInputSubmit);
        vConfirm.setOnClickListener(this);

        View vFont1 = rootView.findViewById(R.id.cb_stroke);
        vFont1.setSelected(true);
        vFont1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                rootView.findViewById(R.id.cb_fill).setSelected(false);
                // A null face from BuiltinTypefaces leaves the current face on the input.
                typeface = -1;
                Typeface face = BuiltinTypefaces.getTypeface(typeface);
                if (face != null) {
                    etInput.setTypeface(face);
                }
            }
        });
        View vFont2 = rootView.findViewById(R.id.cb_fill);
        vFont2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                rootView.findViewById(R.id.cb_stroke).setSelected(false);
                typeface = -2;
                Typeface face = BuiltinTypefaces.getTypeface(typeface);
                if (face != null) {
                    etInput.setTypeface(face);
                }
            }
        });

        Bundle args = getArguments();
        boolean roTextColor = args.getBoolean(KEY_RO_TEXT_COLOR, false);
        String text = args.getString(KEY_TEXT);
        // Resolves the typeface passed in the arguments so the input previews it.
        Typeface face = BuiltinTypefaces.getTypeface(typeface);
        if (text != null) {
            etInput.append(text);
        }
        etInput.setTextColor(textColor);
        if (face != null) {
            etInput.setTypeface(face);
        }

        View.OnClickListener colorPickClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                // Child 0 of the swatch container is the colour view. Its colour becomes textColor
                // and the input's text colour, then the previously chosen swatch is deselected.
                TextInputDialogFragment.this.onColorPickerColorClick(((ViewGroup) v.getParent()).getChildAt(0));
                if (lastChooseTag != -1) {
                    ((ViewGroup) llColorPicker.getChildAt(lastChooseTag)).getChildAt(1).setSelected(false);
                }
                lastChooseTag = (int) (((ViewGroup) v.getParent()).getTag());
            }
        };
        llColorPicker = rootView.findViewById(R.id.ll_color_pick);
        TypedArray textColors = getResources().obtainTypedArray(R.array.default_text_color);
        for (int i = 0, count = textColors.length(); i < count; i++) {
            ViewGroup colorPicker = (ViewGroup) inflater.inflate(R.layout.taopai_item_color_picker, llColorPicker, false);
            final int color = textColors.getColor(i, 0xFF000000);
            ((TPRoundClipView) colorPicker.getChildAt(0)).setColor(color);
            colorPicker.getChildAt(1).setOnClickListener(colorPickClick);
            colorPicker.setTag(i + 1);
            llColorPicker.addView(colorPicker);
            if (i == 0) {
                // Clicking the first swatch selects it and sets textColor to that palette colour.
                colorPicker.getChildAt(1).performClick();
            }
        }
        // The TypedArray is recycled once every colour has been read.
        textColors.recycle();
        // A read-only colour hides the palette and its label.
        if (roTextColor) {
            llColorPicker.setVisibility(View.GONE);
            rootView.findViewById(R.id.color_picker).setVisibility(View.GONE);
        }

        // Runs the handler of the font option matching the requested typeface, so the option
        // and the applied face agree with the arguments.
        if (typeface == -2) {
            // Runs the matching option's handler so the option's selection and the applied face
            // agree with the argument typeface.
            rootView.findViewById(R.id.cb_fill).performClick();
        } else if (typeface == -1) {
            rootView.findViewById(R.id.cb_stroke).performClick();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        etInput.requestFocus();
        // Only below API 21, where setShowSoftInputOnFocus is not available.
        if (21 > Build.VERSION.SDK_INT)
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etInput,
                    InputMethodManager.SHOW_IMPLICIT);
    }

    private void onConfirm() {
        String text = etInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(getContext(), R.string.tp_font_tip_empty);
            return;
        }

        // Takes the input's current text size, so the overlay uses the size shown in the dialog.
        float textSize = etInput.getTextSize();
        // Dismissing does not call onCancel, so confirming sends exactly one result.
        dismiss();
        sendResult(Activity.RESULT_OK, text, textSize, textColor, typeface);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment also calls this when the dialog is cancelled by back or an outside touch,
        // so that path reports -2 as well.
        sendResult(-2, null, 0, 0, 0);
    }

    private void sendResult(int resultCode, String text, float textSize, int textColor, int typeface) {
        Bundle args = getArguments();
        Intent data = new Intent();
        // Copies the arguments first so index, request code and flags come back, then overwrites
        // text, typeface, size and colour.
        data.putExtras(args);
        data.putExtra(KEY_TEXT, text);
        data.putExtra(KEY_TYPEFACE, typeface);
        data.putExtra(KEY_TEXT_SIZE, textSize);
        data.putExtra(KEY_TEXT_COLOR, textColor);

        Fragment fragment = getTargetFragment();
        // The request code reads as 0 when absent, which skips the activity path.
        int requestCode = args.getInt(KEY_REQUEST_CODE);
        if (fragment != null) {
            fragment.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() instanceof ActivityCallback && requestCode > 0) {
            ActivityCallback callback = (ActivityCallback) getActivity();
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHintDrawable != null) {
            mHintDrawable.setCallback(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.textInputCancel == id) {
            // The cancel button reports the cancellation itself, because dismiss alone does not
            // call onCancel.
            onCancel(getDialog());
            dismiss();
        } else if (R.id.textInputSubmit == id) {
            onConfirm();
        }
    }

    private void onColorPickerColorClick(@NonNull View v) {
        int color = ((TPRoundClipView) v).getColor();
        textColor = color;
        etInput.setTextColor(color);
    }

    /**
     * Assembles the dialog's arguments. The defaults are typeface -1, opaque white and an editable
     * colour.
     */
    public static class Builder {
        private int index;
        private int typeface = -1;

        private String text;

        private boolean roTextColor = false;
        private int textColor = 0xFFFFFFFF;

        public Builder withTypeface(int typeface) {
            this.typeface = typeface;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TEXT, text);
            bundle.putInt(KEY_INDEX, index);
            bundle.putInt(KEY_TYPEFACE, typeface);
            bundle.putInt(KEY_TEXT_COLOR, textColor);
            bundle.putBoolean(KEY_RO_TEXT_COLOR, roTextColor);
            return bundle;
        }

        /**
         * The request code is stored in the arguments, where sendResult reads it for the activity
         * path.
         */
        public TextInputDialogFragment createFragment(ActivityCallback callback, int requestCode) {
            Bundle args = build();
            args.putInt(KEY_REQUEST_CODE, requestCode);
            TextInputDialogFragment fragment = new TextInputDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
