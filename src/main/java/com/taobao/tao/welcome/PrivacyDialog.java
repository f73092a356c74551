/*
 * Shows a privacy consent dialog: a message in which two character ranges become bold, colored
 * links that open web pages, plus two buttons whose clicks go to separately registered listeners.
 * Callers set button texts and listeners first. onCreate then inflates the layout, finds the
 * views, loads the message, link targets and color, applies the texts and spans, attaches click
 * handlers and commits a UT init event. Click handlers and the link span read the listeners and
 * the color through static accessors each time they are clicked or drawn. show stretches the
 * window to full screen with a dimmed backdrop.
 */
package com.taobao.tao.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.ut.UTBean;
import com.taobao.homeai.ut.UTBeanBuffer;

public class PrivacyDialog extends Dialog {
	
	/**
	 * Found in findViews during onCreate and null until then.
	 */
	private android.widget.Button firstButton;
	private android.widget.Button secondButton;

	private android.widget.TextView messageView;

	/**
	 * Button labels; when null, the button keeps the text its layout gives it.
	 */
	private String firstText;
	private String secondText;
	private String message;
	private String privacyUrl;
	private String termsUrl;
	private String linkColor;
	/**
	 * Offsets into message, start inclusive and end exclusive, for the privacy link and the terms
	 * link.
	 */
	private int messageSpanStart;
	private int messageSpanEnd;
	private int termsSpanStart;
	private int termsSpanEnd;

	private FirstButtonListener firstListener;
	private SecondButtonListener secondListener;

	/**
	 * Same dispatch hook as in the other dialog classes; when set, each method hands its call over
	 * and skips its own body.
	 */
	public static transient volatile IpChange $ipChange;


	/**
	 * Uses the same theme resource as ConfirmDialog's constructor.
	 */
	public PrivacyDialog(Context context) {
		this(context, 2131820880);
	}


	public PrivacyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	
	/**
	 * The attributes are changed after super.show(): the window fills the screen in both
	 * directions, and what lies behind it is dimmed by 0.6 on a scale from 0 (none) to 1 (black).
	 */
	public void show() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("show.()V", new Object[]{this});
    } else {
      super.show();
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.dimAmount = 0.6f;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      getWindow().setAttributes(params);
    }
	}
	
	/**
	 * A null text leaves the earlier label in place, but the listener is always replaced, even by
	 * null. Text takes effect only if set before the first show, since bindTexts reads it once in
	 * onCreate; the listener can change at any time.
	 */
	public void setFirstButton(String text, FirstButtonListener listener){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/tao/welcome/h$b;)V", new Object[]{this, text, listener});
    } else {
      if (text != null) {
        firstText = text;
      }
      firstListener = listener;
    }
	}

	
	public void setSecondButton(String text, SecondButtonListener listener){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/tao/welcome/h$a;)V", new Object[]{this, text, listener});
    } else {
      if (text != null) {
        secondText = text;
      }
      secondListener = listener;
    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
		} else {
			super.onCreate(savedInstanceState);
			// Inflated without a parent view, then used as the whole content.
			View dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131493841, null);
			setContentView(dialogView);
			// This blocks only outside touches; the dialog stays cancelable, so the back key
			// cancels it and fires any OnCancelListener.
			setCanceledOnTouchOutside(false);

			// The views must exist before bindTexts and bindClickListeners use them.
			findViews();

			message = getContext().getString(2131757573);
			privacyUrl = "https://policies.example/privacy.html";
			termsUrl = "https://policies.example/service.html";

			// character ranges of the two links inside the message text
			messageSpanStart = 33;
			// Each range is [start, end): 33 to 39 covers six characters and 40 to 48 covers
			// eight, so the message must be at least 48 characters long or setSpan throws
			// IndexOutOfBoundsException.
			messageSpanEnd = 39;

			termsSpanStart = 40;
			termsSpanEnd = 48;

			linkColor = getContext().getString(2131757576);
			// A missing or empty color resource falls back to a fixed dark gray; the resulting
			// string must be parseable by Color.parseColor, which the link span calls on every
			// draw.
			if (TextUtils.isEmpty(linkColor)) {
				linkColor = "#3c3c3c";
			}

			// Both calls read the fields set above, so they must stay after those assignments.
			bindTexts();
			bindClickListeners();

			UTBean utBean = new UTBean();
			utBean.arg1 = "TEMP_USER_GROWTH_AUTHORIZE_EVENT";
			utBean.arg2 = "ProvisonDialog";
			utBean.arg3 = "init";
			// One init event is committed each time onCreate runs, which is on the first show.
			UTBeanBuffer.instance.commit(utBean);
		}
	}

	private void bindClickListeners() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("a.()V", new Object[]{this});
    } else {
      firstButton.setOnClickListener(new View.OnClickListener() {
        

        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
          } else {
            // The listener is read through the static accessor at click time, so one registered
            // after onCreate still gets the click; with none set, the click is ignored and the
            // dialog stays open.
            if(getFirstListener(PrivacyDialog.this)!=null){
              getFirstListener(PrivacyDialog.this).onClick();
            }
          }
        }
      });
      // Mirrors the first button, using its own listener.
      secondButton.setOnClickListener(new View.OnClickListener() {
        
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
          } else {
            if(getSecondListener(PrivacyDialog.this)!=null){
              getSecondListener(PrivacyDialog.this).onClick();
            }
          }
        }
      });
    }
	}

	private void bindTexts() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("b.()V", new Object[]{this});
    } else {
      if (this.firstText != null) {
        firstButton.setText(firstText);
      }
      if (this.secondText != null) {
        secondButton.setText(secondText);
      }
      setupMessageLinks();
    }

	}

	private void findViews(){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("c.()V", new Object[]{this});
    } else {
      firstButton = (Button) findViewById(R.id.firstButton);
      secondButton = (Button) findViewById(R.id.secondButton);
      messageView = (TextView) findViewById(R.id.messageTextView);
    }
	}

	private void setupMessageLinks() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("d.()V", new Object[]{this});
    } else {
      // Wrapping the message lets two ranges carry click spans; both spans are built clickable.
      SpannableString spannableString = new SpannableString(message);
      spannableString.setSpan(new PrivacyLinkSpan(getContext(), true, privacyUrl), messageSpanStart, messageSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new PrivacyLinkSpan(getContext(), true, termsUrl), termsSpanStart, termsSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      // LinkMovementMethod sends touches on the text to the ClickableSpans, without it the links
      // would not react; a highlight color of 0 removes the tint shown on tap.
      messageView.setMovementMethod(LinkMovementMethod.getInstance());
      messageView.setText(spannableString);
      messageView.setHighlightColor(0);
    }


	}

	/**
	 * As an inner class, the span can read the owning dialog's linkColor each time it is redrawn.
	 */
	public class PrivacyLinkSpan extends ClickableSpan {

	 public static transient volatile IpChange $ipChange;
	private Context context;
	private boolean clickable;
	private String url;   
	
	public PrivacyLinkSpan(Context context, boolean clickable	, String url) {
			this.context = context;
			this.clickable = clickable;
			this.url = url;
   }     
	
	@Override     
	public void updateDrawState(TextPaint ds) {
     IpChange ipChange = $ipChange;
     if (ipChange != null && ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, ds});
     } else {
       super.updateDrawState(ds);
       // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
       // one without a leading '#' that is not a known color name.
       ds.setColor(Color.parseColor(getLinkColor(PrivacyDialog.this)));
       ds.setFakeBoldText(true);
       ds.setUnderlineText(false);
     }
   }     
	
	@Override     
	public void onClick(View widget) {
     IpChange ipChange = $ipChange;
     if (ipChange != null && ipChange instanceof IpChange) {
       ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
     } else {
       // A span built with clickable false still looks like a link but ignores taps.
       if (!clickable) {
         return;
       }
       // Opens the URL with an ACTION_VIEW intent from the dialog's context; if no activity can
       // handle it, startActivity throws ActivityNotFoundException.
       Uri uri = Uri.parse(url);
       Intent intent = new Intent(Intent.ACTION_VIEW, uri);
       context.startActivity(intent);
     }
   }
}

  /**
   * Static readers that the anonymous click handlers and the link span use to reach a dialog's
   * private state.
   */
  public static FirstButtonListener getFirstListener(PrivacyDialog dialog){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (FirstButtonListener)ipChange.ipc$dispatch("a.(Lcom/taobao/tao/welcome/h;)Lcom/taobao/tao/welcome/h$b;", new Object[]{dialog});
    } else{
      return dialog.firstListener;
    }
  }

  public static SecondButtonListener getSecondListener(PrivacyDialog dialog){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SecondButtonListener)ipChange.ipc$dispatch("b.(Lcom/taobao/tao/welcome/h;)Lcom/taobao/tao/welcome/h$a;", new Object[]{dialog});
    } else{
      return dialog.secondListener;
    }
  }

  public static String getLinkColor(PrivacyDialog dialog){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("c.(Lcom/taobao/tao/welcome/h;)Ljava/lang/String;", new Object[]{dialog});
    } else{
      return dialog.linkColor;
    }
  }

  /**
   * Callback for the first button; ProvisionDialogFlow treats it as the agree action.
   */
  public interface FirstButtonListener{
    public void onClick();
  }

  public interface SecondButtonListener{
    public void onClick();
  }

}
