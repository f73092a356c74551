/*
 * Runs the adviser flow in a chat: a URI is parsed into a render request, and the server's answer
 * either opens the phone dialer or walks the user through up to three dialogs (appointment prompt,
 * number confirmation, number entry) that end in an appointment request. The single shared
 * instance owns the dialog flag and the checkbox and button state that all three dialogs read and
 * write, so only one of them is open at a time. Server callbacks are posted to the main thread
 * before any UI is built. Anonymous listeners reach instance state only through the public static
 * accessors at the end.
 */
package com.taobao.homeai.message.adviser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.adviser.request.AdviserRequest;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tao.log.TLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.ConversationTracker;

public class AdviserController {

  /**
   * When non-null, each method of this class hands its arguments to ipc$dispatch and returns that
   * result instead of running its own body; each anonymous listener below has its own field of the
   * same name that works the same way for its methods.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * Passed to handleAdviserUri, this gives serviceSource ADVISOR_IM and a null extInfo, because
   * Uri.getQueryParameter returns null for a parameter the URI does not contain.
   */
  public static final String ADVISER_CALL =
      "tphome://m.tphome.com/phoneCall?type=call&serviceSource=ADVISOR_IM";

  /**
   * Created eagerly when the class loads, so the flags below are shared by every call and every
   * dialog.
   */
  private static final AdviserController INSTANCE = new AdviserController();

  /**
   * Whether the entry dialog's checkbox is ticked; showEditNumDialog resets it to false and the
   * checkbox listener flips it.
   */
  private boolean agreed = false;

  /**
   * Records which style the commit button currently has, so updateButtonState only swaps the
   * drawable and text colour when the style actually changes.
   */
  private boolean buttonActive = false;

  /**
   * Bound to the main looper, so anything posted here runs on the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * One flag for all three dialogs: each show method returns early while it is true, sets it after
   * show(), and its dismiss listener clears it.
   */
  private boolean dialogShowing = false;

  private AdviserController() {
    // empty
  }

  /**
   * Returns the eagerly created instance, so every caller shares the same dialog and checkbox
   * state.
   */
  public static AdviserController getInstance() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (AdviserController) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/message/adviser/e;",
          new Object[0]);
    }

    return INSTANCE;
  }

  /**
   * Starts the flow: it sends a render request, and only a usable server answer leads on to
   * showAdviserDialog; every other outcome ends silently.
   */
  public void handleAdviserUri(String adviserActionUri) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, adviserActionUri});
      return;
    }

    // Null or empty input is ignored before Uri.parse is reached.
    if (TextUtils.isEmpty(adviserActionUri)) {
      return;
    }

    // Either parameter is null when missing from the URI, and it is passed on unchanged to the
    // request and later to the dialogs.
    Uri uri = Uri.parse(adviserActionUri);
    String serviceSource = uri.getQueryParameter("serviceSource");
    String extInfo = uri.getQueryParameter("extInfo");
    AdviserRequest request = new AdviserRequest(new AdviserRequest.AdviserCallback() {

      public static transient volatile IpChange $ipChange;

      @Override
      public void onCallRender(boolean success, boolean call, String actionUri, String phone,
                               String title, String imMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("a.(ZZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
              new Object[]{this, new Boolean(success), new Boolean(call), actionUri, phone, title, imMsg});
          return;
        }

        // An empty phone is allowed here; it later routes the user to the number entry dialog
        // instead of the confirmation dialog.
        if (success && !TextUtils.isEmpty(actionUri) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(imMsg)) {
          // The callback thread is not fixed by this code, so posting to the main-looper handler
          // makes sure dialogs are built on the UI thread.
          getMainHandler(AdviserController.this).post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
              }

              showAdviserDialog(serviceSource, extInfo, call, actionUri, imMsg, phone, title);
            }
          });
        }
      }
    });

    // The request is sent after the callback is attached, so the answer always goes through the
    // checks above.
    request.sendCallRender(serviceSource, extInfo);
  }

  /**
   * Decides between dialing and booking, using the most recently resumed activity as the host for
   * either one.
   */
  public void showAdviserDialog(String serviceSource, String extInfo, boolean call, String actionUri, String imMsg, String phone, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{this, serviceSource, extInfo, new Boolean(call), actionUri, imMsg, phone, title});
      return;
    }
    // With no resumed activity nothing is tracked or shown.
    Activity activity = IHomeAppEnv.getInstance().getLastResumeActivity();
    if(activity == null) {
      return;
    }

    // Tracking happens before the branch, so both the dial and the appointment paths are counted
    // with the call flag.
    ConversationTracker.trackCall(serviceSource, call);

    // For a call answer, actionUri is used as the number; ACTION_DIAL only opens the dialer with
    // it filled in and does not place the call.
    if(call) {
      dialNumber(activity, actionUri);
      return;
    }

    showAppointDialog(activity, serviceSource, extInfo, imMsg, phone, title);
  }

  /**
   * Shows the first prompt with imMsg; its confirm button leads to the confirmation dialog when a
   * phone is known, otherwise to the entry dialog.
   */
  private void showAppointDialog(Context context, String serviceSource, String extInfo, String imMsg, String phone, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{this, context, serviceSource, extInfo, imMsg, phone, title});
      return;
    }

    // Because the flag is shared, a second trigger while any adviser dialog is open is logged and
    // dropped.
    if(dialogShowing) {
      TLog.loge("TelController", "showAppointDialog showing, return");
      return;
    }

    if(context == null && IHomeAppEnv.getInstance().getLastResumeActivity() == null) {
      return;
    }

    // The three dialogs share this setup and differ only in the content layout and in which views
    // they wire up.
    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawableResource(2131231523);
    dialog.setContentView(2131493339);
    dialog.show();
    // The listener is added after show(); it clears the flag however the dialog closes, whether by
    // the close icon, back or an outside tap.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
          return;
        }

        setDialogShowing(AdviserController.this, false);
      }
    });

    // Set after show() so the guard above blocks further dialogs until dismissal.
    dialogShowing = true;

    TextView tvTitle = dialog.findViewById(2131362755);
    // The prompt text comes from imMsg; title is only passed on to the later dialogs.
    tvTitle.setText(imMsg);

    Button ensureBtn = (Button)dialog.findViewById(2131362264);
    ensureBtn.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        // Dialog.dismiss() delivers OnDismissListener through a message, so the listener runs
        // later. The listener is removed first and the flag is cleared here instead, so the guard
        // in the next dialog does not reject it and is not cleared while that dialog is open.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        setDialogShowing(AdviserController.this, false);

        // without a known number the user has to enter one first
        if (TextUtils.isEmpty(phone)) {
          showEditNumDialog(AdviserController.this, context, phone, serviceSource, extInfo, title);
        } else {
          // The known phone goes in both as actionUri and as phoneNumber, so the confirmation
          // dialog both shows it and submits it.
          showConfirmDialog(AdviserController.this, context, phone, serviceSource, extInfo, phone, title);
        }
      }
    });

    // A plain dismiss keeps the dismiss listener, which clears the flag.
    ImageView ivClose = (ImageView)dialog.findViewById(2131362681);
    ivClose.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        dialog.dismiss();
      }
    });
  }

  /**
   * Shows a known number for confirmation: the confirm button books with actionUri, and tapping
   * the title switches to the entry dialog.
   */
  private void showConfirmDialog(Context context, String actionUri, String serviceSource, String extInfo, String phoneNumber, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("b.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{this, context, actionUri, serviceSource, extInfo, phoneNumber, title});
      return;
    }

    // Same shared guard as the appointment prompt; the caller clears the flag just before calling
    // here, so this check passes.
    if(dialogShowing) {
      TLog.loge("TelController", "showAppointConfrimDialog showing, return");
      return;
    }

    if(context == null && IHomeAppEnv.getInstance().getLastResumeActivity() == null) {
      return;
    }

    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawableResource(2131231523);
    dialog.setContentView(2131493340);
    dialog.show();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
          return;
        }

        setDialogShowing(AdviserController.this, false);
      }
    });

    // From here until dismissal, the other show methods return early.
    dialogShowing = true;

    TextView tvTitle = dialog.findViewById(2131362755);
    // Tapping the title lets the user replace the shown number. The listener is removed and the
    // flag cleared before opening the next dialog for the same reason as in the appointment dialog.
    tvTitle.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        dialog.setOnDismissListener(null);
        dialog.dismiss();
        setDialogShowing(AdviserController.this, false);
        showEditNumDialog(AdviserController.this, context, actionUri, serviceSource, extInfo, title);
      }
    });

    TextView tvMessage = dialog.findViewById(2131365004);
    // phoneNumber is only displayed; the value that is submitted is actionUri.
    tvMessage.setText(phoneNumber);

    Button ensureBtn = (Button)dialog.findViewById(2131362264);
    ensureBtn.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        // The dismiss listener is still attached here, so it clears the flag while the request
        // runs in the background.
        dialog.dismiss();
        submitRequest(AdviserController.this, context, actionUri, serviceSource, extInfo);

        // Tracked with false, while the entry dialog's commit tracks with true, which keeps the
        // two booking paths apart.
        ConversationTracker.trackAppointment(serviceSource, false);
      }
    });

    ImageView ivClose = (ImageView)dialog.findViewById(2131362681);
    ivClose.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        dialog.dismiss();
      }
    });
  }

  /**
   * Collects a number typed by the user; the commit button books only when the text is a valid
   * number and the checkbox is ticked.
   */
  private void showEditNumDialog(Context context, String actionUri, String serviceSource, String extInfo, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{this, context, actionUri, serviceSource, extInfo, title});
      return;
    }

    if(dialogShowing) {
      TLog.loge("TelController", "showAppointEditNumDialog showing, return");
      return;
    }

    // Same null guard as the other dialogs; the title, hint and listeners below all depend on the
    // layout loaded next.
    if(context == null && IHomeAppEnv.getInstance().getLastResumeActivity() == null) {
      return;
    }

    Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawableResource(2131231523);
    dialog.setContentView(2131493341);
    // Reset before any listener can read them, so every new entry dialog starts unticked with the
    // inactive button style.
    agreed = false;
    buttonActive = false;
    dialog.show();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
          return;
        }

        setDialogShowing(AdviserController.this, false);
      }
    });

    dialogShowing = true;

    // Unlike the other two dialogs, the header here shows title instead of imMsg or a phone.
    TextView tvTitle = dialog.findViewById(2131362755);
    tvTitle.setText(title);
    EditText phoneNum = (EditText)dialog.findViewById(2131365004);

    // The hint is given an absolute 17dip size over its whole length, so it does not follow the
    // field's own text size; the span is kept when it is wrapped in an immutable SpannedString.
    SpannableString hint = new SpannableString(
        context.getString(2131757543));
    AbsoluteSizeSpan textSize =
        new AbsoluteSizeSpan(17, true);
    hint.setSpan(textSize, 0, hint.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    phoneNum.setHint(new SpannedString(
        hint));

    Button commit = (Button)dialog.findViewById(2131362264);

    // The checkbox is an ImageView, so the tick state lives only in agreed and in the drawable
    // swapped on each tap.
    ImageView checkbox = (ImageView)dialog.findViewById(2131362652);
    checkbox.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        // The drawable is picked from agreed before the toggle below; the button state is then
        // recomputed from the current text and the new flag.
        if(getAgreed(AdviserController.this)) {
          ((ImageView)view).setImageDrawable(view.getContext().getDrawable(2131231276));
        } else {
          ((ImageView)view).setImageDrawable(view.getContext().getDrawable(2131231275));
        }

        setAgreed(AdviserController.this, !getAgreed(AdviserController.this));
        updateButtonState(AdviserController.this, context, commit, phoneNum.getText().toString());
      }
    });

    // The inactive style does not block clicks, so this handler checks both conditions again
    // itself.
    commit.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        // Validity is checked before the checkbox, so an invalid number gets the number toast even
        // when unticked; in either failure case the dialog stays open.
        if(isValidPhone(AdviserController.this, phoneNum.getText().toString())) {
          if( getAgreed(AdviserController.this) ) {
            dialog.dismiss();
            submitRequest(AdviserController.this, context, phoneNum.getText().toString(), serviceSource, extInfo);
            ConversationTracker.trackAppointment(serviceSource, true);
          } else {
            // Valid number but unticked box shows this toast; nothing is submitted.
            HomeToast.makeToast(context, context.getString(2131755695), Toast.LENGTH_LONG).show();
          }
        } else {
          // The same string resource serves as the field hint and as this error toast.
          HomeToast.makeToast(context, context.getString(2131757543), Toast.LENGTH_LONG).show();
        }
      }
    });

    // Only onTextChanged acts; the other two callbacks do nothing beyond the dispatch check.
    phoneNum.addTextChangedListener(new TextWatcher() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V",
              new Object[]{this, charSequence, new Integer(i), new Integer(i1), new Integer(i2)});
        }
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V",
              new Object[]{this, charSequence, new Integer(i), new Integer(i1), new Integer(i2)});
          return;
        }

        // charSequence holds the field's full text after the change, so the style follows every
        // keystroke, for example turning active on the 11th valid digit when the box is already
        // ticked.
        updateButtonState(AdviserController.this, context, commit, charSequence.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, editable});
        }
      }
    });

    ImageView ivClose = (ImageView)dialog.findViewById(2131362681);
    ivClose.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
          return;
        }

        dialog.dismiss();
      }
    });
  }

  /**
   * Recomputes the commit button style from the number and the checkbox. Example: with agreed true
   * and text 13812345678 the button was inactive, so it gets the active style and the flag becomes
   * true; deleting one digit makes the text invalid, so the inactive style comes back.
   */
  private void updateButtonState(Context context, Button commit, String phone) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/widget/Button;Ljava/lang/String;)V",
          new Object[]{this, context, commit, phone});
      return;
    }

    // The drawable is only touched on a real change, which relies on buttonActive being reset
    // together with the layout in showEditNumDialog.
    if(isValidPhone(phone) && agreed) {
      if(!buttonActive) {
        commit.setBackground(commit.getContext().getDrawable(2131231780));
        commit.setTextColor(ContextCompat.getColor(context, 2131100205));
      }
      buttonActive = true;
    } else {
      if(buttonActive) {
        commit.setBackground(commit.getContext().getDrawable(2131231781));
        commit.setTextColor(ContextCompat.getColor(context, 2131100212));
      }
      buttonActive = false;
    }
  }

  /**
   * Accepts exactly 11 digits starting with 1 and then a digit from 3 to 9: 13812345678 passes,
   * 12812345678 fails on its second digit, and 1381234567 fails for having only 10 digits.
   */
  private boolean isValidPhone(String phoneTxt) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (boolean) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Z", new Object[]{this, phoneTxt});
    }

    // The pattern is compiled again on every call; the anchors together with matches() require the
    // whole string to fit, with no extra characters.
    Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
    Matcher m = p.matcher(phoneTxt);
    return m.matches();
  }

  /**
   * Sends the appointment request with the given number; the result only reaches the user as a
   * toast from the callback.
   */
  private void submitRequest(Context context, String phone, String serviceSource, String extInfo) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{this, context, phone, serviceSource, extInfo});
      return;
    }

    AdviserRequest request = new AdviserRequest(new AdviserRequest.AdviserCallback() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onAppointment(boolean orderSuccess, boolean su, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
          ipChange.ipc$dispatch("a.(ZZLjava/lang/String;)V",
              new Object[]{this, new Boolean(orderSuccess), new Boolean(su), msg});
          return;
        }

        // Only msg decides what the user sees: a toast is shown whenever it is non-empty, whatever
        // the two flags hold, and an empty msg gives no feedback.
        if(!TextUtils.isEmpty(msg)) {
          HomeToast.makeToast(context, msg, Toast.LENGTH_LONG).show();
        }
      }
    });
    request.sendAppointment(phone, serviceSource, extInfo);
  }

  /**
   * Builds a tel: URI from the raw text and hands it to the dialer; the number is not validated
   * here.
   */
  private void dialNumber(Context context, String phoneTxt) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;)V",
          new Object[]{this, context, phoneTxt});
      return;
    }

    // startActivity throws when no app can handle ACTION_DIAL; the exception is logged and the
    // method returns without telling the user.
    try {
      Intent intent = new Intent(Intent.ACTION_DIAL);
      Uri data = Uri.parse("tel:" + phoneTxt);
      intent.setData(data);
      context.startActivity(intent);
    } catch (Exception e) {
      TLog.loge("ImAdviser", e.toString());
    }
  }

  // Static accessors used by the anonymous listeners above.
  public static Handler getMainHandler(AdviserController adviserController) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (Handler) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;)Landroid/os/Handler;",
          new Object[]{adviserController});
    }

    // Gives the listeners the handler that the render callback posts to.
    return adviserController.mainHandler;
  }

  /**
   * Forwards to the instance method, so the text watcher and the checkbox update the same
   * buttonActive state.
   */
  public static void updateButtonState(AdviserController adviserController, Context context, Button button, String charSequence) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Landroid/content/Context;Landroid/widget/Button;Ljava/lang/String;)V",
          new Object[]{adviserController, context, button, charSequence});
      return;
    }

    adviserController.updateButtonState(context, button, charSequence);
  }

  /**
   * Forwards to the instance method; the listeners pass the number to book as actionUri.
   */
  public static void submitRequest(AdviserController adviserController, Context context, String actionUri, String serviceSource, String extInfo) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{adviserController, context, actionUri, serviceSource, extInfo});
      return;
    }

    adviserController.submitRequest(context, actionUri, serviceSource, extInfo);
  }

  /**
   * Forwards to the instance method, which stops at the dialogShowing guard if the flag was not
   * cleared beforehand.
   */
  public static void showEditNumDialog(AdviserController adviserController, Context context, String actionUri, String serviceSource, String extInfo, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{adviserController, context, actionUri, serviceSource, extInfo, title});
      return;
    }

    adviserController.showEditNumDialog(context, actionUri, serviceSource, extInfo, title);
  }

  /**
   * Forwards to the instance method, which is subject to the same dialogShowing guard.
   */
  public static void showConfirmDialog(AdviserController adviserController, Context context, String actionUri, String serviceSource, String extInfo, String phoneNumber, String title) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{adviserController, context, actionUri, serviceSource, extInfo, phoneNumber, title});
      return;
    }

    adviserController.showConfirmDialog(context, actionUri, serviceSource, extInfo, phoneNumber, title);
  }

  /**
   * Forwards to the same 11-digit check the button state uses, so the style and the commit
   * decision always agree.
   */
  public static boolean isValidPhone(AdviserController adviserController, String phoneTxt) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Ljava/lang/String;)Z",
          new Object[]{adviserController, phoneTxt});
    }

    return adviserController.isValidPhone(phoneTxt);
  }

  /**
   * Stores the flag and returns the stored value; the dismiss listeners and the switching handlers
   * call it with false.
   */
  public static boolean setDialogShowing(AdviserController adviserController, boolean showing) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/message/adviser/e;Z)Z",
          new Object[]{adviserController, new Boolean(showing)});
    }

    adviserController.dialogShowing = showing;
    return showing;
  }

  /**
   * Read by the checkbox listener before toggling and by the commit button before submitting.
   */
  public static boolean getAgreed(AdviserController adviserController) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (boolean) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/message/adviser/e;)Z",
          new Object[]{adviserController});
    }

    return adviserController.agreed;
  }

  /**
   * Stores the new tick state and returns it; the checkbox listener calls it with the negation of
   * the current value.
   */
  public static boolean setAgreed(AdviserController adviserController, boolean agreed) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && (ipChange instanceof IpChange)) {
      return (boolean) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/message/adviser/e;Z)Z",
          new Object[]{adviserController, new Boolean(agreed)});
    }

    adviserController.agreed = agreed;
    return agreed;
  }
}
