/*
 * Defines a single-line text field node whose initial text is looked up by the dataRef key in the
 * data returned by the runtime context's d(). dataRef comes in as a string attribute and textType
 * as an int attribute, and onClone copies both to new nodes. onCreateView builds the EditText and
 * tags it with dataRef as it is at that moment. onRenderView fills in the text later. Each
 * override first forwards to the static $ipChange when it holds an IpChange.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.v;

public class TextInput extends v {
    public static final long DXTPHTEXTINPUT_DATAREF = 4765750794691857342L;
    public static final long DXTPHTEXTINPUT_T = 1119L;
    public static final long DXTPHTEXTINPUT_TPHTEXTINPUT = 1897675730847785645L;
    /**
     * This is the key looked up in the d() data on render, and it is also used as the view's tag.
     * A null or empty value skips the lookup.
     */
    private String dataRef;
    private int textType;
    public static transient volatile IpChange $ipChange;

    public TextInput() {
    }

    @Override
    public DXWidgetNode build(Object object) {
        IpChange change = $ipChange;
        // Returns a fresh node with dataRef null and textType 0 until attributes arrive or onClone
        // fills them in.
        return (change instanceof IpChange) ? (DXWidgetNode)change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, object}) : new TextInput();
    }

    @Override
    public void onClone(DXWidgetNode node, boolean deepClone) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, node, new Boolean(deepClone)});
        } else {
            // A source of another type, or null, leaves this node as it was, and the superclass
            // clone is not run.
            if (node != null && node instanceof TextInput) {
                super.onClone(node, deepClone);
                TextInput source = (TextInput)node;
                // Both are plain assignments, and a String and an int need no deep copy.
                this.dataRef = source.dataRef;
                this.textType = source.textType;
            }

        }
    }

    @Override
    public View onCreateView(Context context) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (View)change.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        } else {
            EditText editText = new EditText(context);
            // setSingleLine and setMaxLines both hold the field to one line.
            editText.setSingleLine(true);
            editText.setMaxLines(1);
            // The tag takes dataRef's value at this point. Setting the attribute after the view
            // exists does not change the tag.
            editText.setTag(dataRef);
            editText.setPadding(0, 0, 0, 0);
            // The watcher is given the field itself, the fixed value 9 and the context.
            editText.addTextChangedListener(new MaxLengthTextWatcher(editText, 9,context));
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public transient volatile IpChange $ipChange;
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    IpChange listenerChange = $ipChange;
                    if (listenerChange instanceof IpChange) {
                        listenerChange.ipc$dispatch("onFocusChange.(Landroid/view/View;Z)V", new Object[]{this, view, new Boolean(hasFocus)});
                    } else {
                        view.equals(editText);
                    }
                }
            });
            return editText;
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
        } else {
            // Text is set only when the view is an EditText, d() returns non-null and dataRef is
            // non-empty. Otherwise the current text stays.
            if (view != null && view instanceof EditText) {

                if(this.getDXRuntimeContext().d() != null && !TextUtils.isEmpty(dataRef)) {
                    ((EditText)view).setText(this.getDXRuntimeContext().d().getString(dataRef));
                }

            }
            // The superclass renders after the text is set, and it runs even when no text was set.
            super.onRenderView(context, view);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(key), value});
        } else if (key == 4765750794691857342L) {
            this.dataRef = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSetIntAttribute.(JI)V", new Object[]{this, new Long(key), new Integer(value)});
        } else if (key == 1119L) {
            this.textType = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    // Lets patched code reach the superclass implementations by signature hash.
    public static Object ipc$super(TextInput instance, String signature, Object... args) throws InstantReloadException {
        // The signature's hash code chooses the super$ helper. Unmatched signatures, including
        // onCreateView, throw InstantReloadException.
        switch (signature.hashCode()) {
            case -1775895211:
                instance.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
                return null;
            case -740240234:
                instance.super$onSetIntAttribute(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                return null;
            case -303753557:
                instance.super$onRenderView((Context) args[0], (View) args[1]);
                return null;
            case 650865254:
                instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            case 1115049375:
                instance.super$onSetStringAttribute(((Number) args[0]).longValue(), (String) args[1]);
                return null;
            case 2119721610:
                instance.super$onClone((DXWidgetNode) args[0], (Boolean) args[1]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/c"));
        }
    }

    /**
     * These bridges let the static ipc$super call the superclass versions of this instance's
     * overrides.
     */
    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private void super$onSetIntAttribute(long key, int value) {
        super.onSetIntAttribute(key, value);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onSetStringAttribute(long key, String value) {
        super.onSetStringAttribute(key, value);
    }

    private void super$onClone(DXWidgetNode node, boolean deepClone) {
        super.onClone(node, deepClone);
    }
}
