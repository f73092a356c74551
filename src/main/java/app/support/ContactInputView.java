/*
 * Shows an editable text field with an optional title and writes every edit back to the bound
 * InputComponent. bindData detaches the watcher, fills title, hint, text and input type from the
 * component, then reattaches it, so its own setText is not echoed back as a user edit. For
 * CONTACTS components the watcher also copies the latest text into the static contactsText field,
 * which all instances share and which outlives the view.
 */
package app.support;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;

public class ContactInputView extends BaseComponent2 {
    protected EditText editText;
    protected TextView titleView;

    public ContactInputView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493865, null);
        this.editText = ((EditText)v.findViewById(2131363307));
        this.titleView = ((TextView)v.findViewById(2131366618));
        return v;
    }

    /**
     * Reads this.component at edit time, so it always writes to whichever component was bound most
     * recently.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            InputComponent inputComponent = (InputComponent)ContactInputView.this.component;
            if(inputComponent.getPlugin() == InputComponentPlugin.CONTACTS) {
                // the latest contacts input is shared through a static field
                ContactInputView.contactsText = text;
            }

            inputComponent.setValue(text);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    public static String contactsText;

    @Override
    protected void bindData() {
        InputComponent inputComponent = ((InputComponent)this.component);
        // Removing first also stops repeated binds from stacking duplicate watchers on the same
        // EditText.
        this.editText.removeTextChangedListener(textWatcher);
        String title = inputComponent.getTitle();
        if(!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(0);
        }
        else {
            this.titleView.setVisibility(8);
        }

        String hit = inputComponent.getHint();
        // Null and empty both become an empty hint, so an earlier binding's hint never lingers.
        if(hit == null || hit.isEmpty()) {
            this.editText.setHint("");
        }
        else {
            this.editText.setHint(hit);
        }

        String content = inputComponent.getValue();
        if(content == null || content.isEmpty()) {
            this.editText.setText("");
        }
        else {
            this.editText.setText(content);
        }

        InputComponentPlugin t = inputComponent.getPlugin();
        // A null plugin makes this switch throw NullPointerException; CONTACTS gets a numeric
        // keypad and every other plugin plain text.
        switch (t) {
            case CONTACTS:

                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:

                this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        this.editText.addTextChangedListener(this.textWatcher);
    }

}
