/*
 * Base for floating share pops whose removal runs through a main-looper handler. dismiss queues a
 * removal message, and the handler turns it into the subclass's removeView. Any other message goes
 * first to handleCustomMessage. Subclasses supply both hooks and may override the no-op show,
 * bindData, setHidden and isShowing.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.share.core.globalpop.GlobalPop;

public abstract class BaseSharePop implements GlobalPop {
   protected View contentView;
   protected Context context;
   protected View.OnClickListener clickListener = null;
   protected PopupWindow.OnDismissListener dismissListener = null;
   // message 5526356 removes the pop; other messages go to the subclass
   protected Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
         if (5526356 != message.what) {
            if (!BaseSharePop.this.handleCustomMessage(message)) {
               super.handleMessage(message);
            }
         } else {
            BaseSharePop.this.removeView();
         }

      }
   };

   public BaseSharePop(Context context) {
      if (context == null) {
         throw new IllegalArgumentException("BaseSharePopcontext is null");
      } else {
         // Only the application context is kept, not the context that was passed in.
         this.context = context.getApplicationContext();
      }
   }

   protected abstract boolean handleCustomMessage(Message message);

   public boolean isShowing() {
      return false;
   }

   @Override
   public void show() {
   }

   @Override
   public void bindData(String iconUrl, String name, View.OnClickListener listener) {
   }

   @Override
   public void setHidden(boolean hidden) {
   }

   @Override
   public void dismiss() {
      Log.e("BaseSharePop", "dismiss");
      // Any queued removal is dropped first, so repeated dismiss calls leave a single removal
      // message. Removal always runs on the main thread, even when dismiss is called from another
      // thread.
      this.handler.removeMessages(5526356);
      this.handler.sendEmptyMessage(5526356);
   }

   protected abstract void removeView();
}
