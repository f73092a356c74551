/*
 * Text-overlay tab. A FontOverlayController built over this view asks the fragment for text input.
 * The fragment then shows a TextInputDialogFragment targeted at itself and, on an OK result,
 * passes the text, size, colour index and typeface index to the controller to add an overlay.
 * Playback time, video cut and save are forwarded to the controller once it exists.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.edit.font.FontOverlayController;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.AbstractMediaPlayer;

public class FontFeatureFragment extends TPEditFeatureBaseFragment
        implements FontOverlayController.InputTextListener {

    /**
     * Routes the dialog's result back through onActivityResult; any other request code goes to the
     * superclass.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 0x100;
    private TextInputDialogFragment textInputDialogFragment;
    private FontOverlayController fontManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tp_fragment_font_panel,container,false);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built after super.onActivityCreated, which sets the model, so getModel() is non-null
        // here. Every forwarding method checks for null because the controller does not exist
        // before this point.
        fontManager = new FontOverlayController(getActivity(), getView(),this,getModel());
    }

    @Override
    void utTabVisible() {
        TPUTUtil.EditPage.onTabShown("Font");
    }

    @Override
    public void onDestroy() {
        if (textInputDialogFragment != null) {
            // Clears the open dialog's target so it no longer refers to this fragment once it is
            // destroyed.
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TEXT_INPUT:
                onTextInputResult(resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onInputText(FontOverlayController fontController, int mode) {
        if (textInputDialogFragment != null) {
            // The previous dialog's target is cleared, so only the newest dialog delivers a result
            // here. The requested typeface mode seeds the new dialog.
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        TextInputDialogFragment fragment =
                new TextInputDialogFragment.Builder().withTypeface(mode).createFragment(null, -1);

        fragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        fragment.show(getActivity().getSupportFragmentManager(), "text-input");
        textInputDialogFragment = fragment;
    }

    private void onTextInputResult(int resultCode, Intent data) {
        // Cancelled or other results add nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        final String text = TextInputDialogFragment.getText(data);
        final int typeIdx = TextInputDialogFragment.getTypeface(data);
        final int colorIdx = TextInputDialogFragment.getTextColor(data);
        final float fontSize = TextInputDialogFragment.getTextSize(data);

        fontManager.addTextOverlay(text, fontSize, colorIdx, typeIdx);
    }

    @Override
    public void videoCut() {
        if(fontManager != null) {
            fontManager.releaseOverlays();
        }

    }

    @Override
    public void save() {
        if(fontManager != null) {
            fontManager.commitOverlays();
        }
    }

    @Override
    public void onTimeChanged(AbstractMediaPlayer player, long timestamp) {
        if(fontManager != null) {
            fontManager.updateProgress(timestamp);
        }
    }
}
