/*
 * Shows a modal confirmation dialog built from a custom layout, with a title and two buttons whose
 * texts and callbacks come from the caller. The AlertDialog is created from a builder, its views
 * are filled and wired, and then it is shown. Only after that is the window resized to a fixed dp
 * size. Both callbacks may be null, in which case the tapped button just closes the dialog.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class ConfirmDialog {
	/**
	 * A no-argument callback run when one of the dialog's buttons is tapped.
	 */
	public interface ConfirmListener {
		void onAction();
	}

	/**
	 * 通用确认弹窗
	 *
	 * @param context         context
	 * @param title           弹窗标题
	 * @param positiveText    确认按钮文字
	 * @param positiveListener    确认按钮点击后的行为
	 * @param negativeText    取消按钮文字
	 * @param negativeListener    取消按钮点击后的行为
	 */
	public static void showConfirmDialog(Context context, String title, String positiveText, String negativeText,
	                                     ConfirmListener positiveListener,
	                                     ConfirmListener negativeListener) {
		//step 1 new builder
		android.app.AlertDialog.Builder builder =
				new android.app.AlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so its root layout parameters are dropped. The
		// window size is therefore set explicitly after the dialog is shown.
		View view = inflater.inflate(R.layout.tph_elderly_confirm_dialog, null);
		builder.setView(view);
		//可以点击背景使弹窗消失
		builder.setCancelable(true);

		//step 2 new dialog
		final android.app.AlertDialog dialog = builder.create();

		//step 2.5 set title
		TextView titleText = view.findViewById(R.id.dialog_txt);
		titleText.setText(title);

		//step 3. set confirm button
		TextView deleteText = view.findViewById(R.id.tv_delete);
		deleteText.setText(positiveText);
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button dismisses first and then calls its listener, while the cancel
				// button does the reverse.
				dialog.dismiss();
				//确认按钮点击后的行为
				if (positiveListener != null) {
					positiveListener.onAction();
				}
			}
		});

		//step 4. set cancel button
		TextView cancelText = view.findViewById(R.id.tv_cancel);
		cancelText.setText(negativeText);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消按钮点击后的行为
				if (negativeListener != null) {
					negativeListener.onAction();
				}
				dialog.dismiss();
			}
		});

		//step 5 show
		dialog.show();

		// Runs after show(). The window is made 286dp wide and 155dp tall, plus the decor view's
		// padding on each side, so the content area itself receives those dp sizes.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(
				DisplayUtils2.dpToPx(286.0F) + dialogWindow.getDecorView().getPaddingLeft() + dialogWindow.getDecorView().getPaddingRight(),
				DisplayUtils2.dpToPx(155.0F) + dialogWindow.getDecorView().getPaddingTop() + dialogWindow.getDecorView().getPaddingBottom()
				);
	}
}
