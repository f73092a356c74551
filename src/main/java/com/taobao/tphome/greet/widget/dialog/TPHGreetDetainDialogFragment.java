/*
 * Shows a two-button confirmation dialog whose title, message and button labels come from fragment
 * arguments. It reports which button was tapped to the nearest enclosing fragment, or else the
 * activity, that implements DetainActionListener. show creates the fragment, packs the texts into
 * a Bundle and adds it under a fixed tag. onCreateView caches the four text views, and
 * onViewCreated fills them from the arguments and wires the buttons. Either button notifies the
 * host, if one is found, and then dismisses the dialog.
 */
package com.taobao.tphome.greet.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.greet.R;

public class TPHGreetDetainDialogFragment extends DialogFragment {
    /**
     * When set, each guarded method passes its call to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public interface DetainActionListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * The fixed tag lets show detect an instance already in the FragmentManager, so repeated calls
     * while one exists add nothing.
     */
    private static final String TAG = "GreetDetainDialogFragment";

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;

    public static void show(FragmentManager fragmentManager,
                            CharSequence title, CharSequence message, CharSequence negative, CharSequence positive) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Landroid/support/v4/app/FragmentManager;Ljava/lang/CharSequence;Ljava/lang/CharSequence;Ljava/lang/CharSequence;Ljava/lang/CharSequence;)V", new Object[]{fragmentManager, title, message, negative, positive});
            return;
        }

        // Returns without touching the existing dialog, so the first call's texts stay even if
        // this call passed different ones.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        TPHGreetDetainDialogFragment instance = new TPHGreetDetainDialogFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onViewCreated, because the texts are looked up by
        // key.
        bundle.putCharSequence("title", title);
        bundle.putCharSequence("message", message);
        bundle.putCharSequence("positiveText", positive);
        bundle.putCharSequence("negativeText", negative);
        instance.setArguments(bundle);
        // commitAllowingStateLoss lets show run after the host has saved its state instead of
        // throwing, at the cost that the add may be lost if that state is later restored.
        fragmentManager.beginTransaction().add(instance, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // Uses the platform light alert dialog theme with the title bar removed.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window win = dialog.getWindow();
            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the window spans
                // the screen width, is as tall as its content and is centered over a half-dimmed
                // background. This runs after super.onStart, once the dialog's window exists.
                params.width = -1;
                params.height = -2;
                params.dimAmount = 0.5f;
                params.gravity = Gravity.CENTER;
                win.setAttributes(params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Inflated with attachToRoot false. The views are cached in fields so onViewCreated can
        // fill them.
        View view = inflater.inflate(R.layout.greet_dialog_fragment_find_room, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvNegative = view.findViewById(R.id.tv_negative);
        tvPositive = view.findViewById(R.id.tv_positive);

        tvTitle.getPaint().setFakeBoldText(true);
        tvNegative.getPaint().setFakeBoldText(true);
        tvPositive.getPaint().setFakeBoldText(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Arguments are kept by the fragment framework and restored on recreation, so the texts
        // survive recreation. Without arguments, the layout's own texts remain.
        final Bundle instanceState = getArguments();
        if (instanceState != null) {
            tvTitle.setText(instanceState.getCharSequence("title"));
            tvMessage.setText(instanceState.getCharSequence("message"));
            tvNegative.setText(instanceState.getCharSequence("negativeText"));
            tvPositive.setText(instanceState.getCharSequence("positiveText"));
        }

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is looked up at click time rather than stored, so a host that was
                // recreated is still found.
                DetainActionListener listener = findListenerHost();
                if (listener != null) {
                    listener.onNegativeClick();
                }
                // Dismisses whether or not a listener was found.
                dismissAllowingStateLoss();
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetainActionListener listener = findListenerHost();
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Nullable
    private DetainActionListener findListenerHost() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DetainActionListener) ipChange.ipc$dispatch("findListenerHost.()Lcom/taobao/tphome/greet/widget/dialog/TPHGreetDetainDialogFragment$a;", new Object[]{this});
        }

        // Walks up the parent fragment chain first, so the innermost enclosing fragment that
        // implements the interface wins. The activity is checked only if no fragment does, and the
        // result is null when neither implements it.
        Fragment f = getParentFragment();
        while (f != null) {
            if (f instanceof DetainActionListener) {
                return (DetainActionListener) f;
            } else {
                f = f.getParentFragment();
            }
        }
        if (getActivity() instanceof DetainActionListener) {
            return (DetainActionListener) getActivity();
        }

        return null;
    }
}
