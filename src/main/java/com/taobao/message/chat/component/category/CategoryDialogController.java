/*
 * Builds a long-press menu for a conversation from the bits of its dialogFlags and forwards the
 * chosen entry as a BubbleEvent through the injected dispatcher. It also reacts to progress
 * callbacks for the delete type: onStart shows a progress dialog, onFinish dismisses it, and
 * onFail shows an error dialog. The progress dialog is created lazily and reused, so onStart and
 * onFinish act on the same instance. The unfollow label is a static field that each long press
 * rewrites.
 */
package com.taobao.message.chat.component.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.android.revisionswitch.TBRevisionSwitchManager;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDialogController{
	
	private static final String TAG = "ConversationDialogPresenter";
	
	private Context mContext;
	private String mIdentify = "";
	private IEventDispatcher mDispatcher;
	private ProgressDialog mProgressDialog;
	
	public CategoryDialogController(@NonNull Context context,
									String tag, 
									IEventDispatcher dispatcher) {
		this.mContext = context;
		this.mIdentify =tag;
		this.mDispatcher =dispatcher;
	}
	
	/**
	 * Creates the dialog once and returns it on every later call. It is cancelable, so the user
	 * can back out of it while a delete is running.
	 */
	private ProgressDialog getProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle(R.string.ww_delete_conv_title);
			mProgressDialog.setMessage(mContext.getResources().getString(R.string.ww_deleteing_conv));
			mProgressDialog.setCancelable(true);
		}
		return mProgressDialog;
	}
	
	/**
	 * Only DELETE_ITEM_TYPE changes the UI; any other type is just logged when debug logging is
	 * on.
	 */
	public void onStart(int type) {
		if(MessageLog.isDebug()) {
			MessageLog.d(TAG, "IProgressStateListener onStart type=", type);
		}
		if(type == DELETE_ITEM_TYPE) {
			getProgressDialog().show();
		}
	}
	
	public void onFinish(int type) {
		if(MessageLog.isDebug()) {
			MessageLog.d(TAG, "IProgressStateListener onFinish type=", type);
		}
		if(type== DELETE_ITEM_TYPE) {
			getProgressDialog().dismiss();
		}
	}
	
	public void onFail(int type, String msg) {
		if(MessageLog.isDebug()) {
			MessageLog.d(TAG, "IProgressStateListener onFail type=", type);
		}
		if(type== DELETE_ITEM_TYPE) {
			String errorStr = mContext.getResources().getString(R.string.ww_connection_fail);
	    	// For example, msg "timeout" gives the error string, a newline, then "timeout". A null
	    	// msg gives the error string alone.
	    	String message = (msg != null) ? errorStr + "\n" + msg : errorStr;
	    	
			TBMaterialDialog dialog = new TBMaterialDialog.Builder(mContext)
	                .title(Env.getApplication().getString(R.string.ww_offline_warn_title))
	                .content(message)
	                .positiveText("确定")
	                .positiveType(TBButtonType.NORMAL)
	                .build();
			// The dialog cannot be dismissed by tapping outside it, only by its positive button or
			// by back.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	public static final String STR_TOP = "置顶会话";
	/**
	 * Not final, because onItemLongClick reassigns it on every call from the revision switch. Any
	 * other reader sees the label from the most recent long press.
	 */
	public static String STR_UNFOLLOWED = "取消关注";
	public static final String STR_SETTING = "设置";
	public static final String STR_NO_REMIND ="免打扰";
	public static final String STR_DEL = "删除会话";
	public static final String STR_READ = "标记已读";
	public static final String STR_EXIT_GROUP = "退出群组";
	public static final String STR_UN_TOP = "取消置顶";

	/**
	 * These type codes are passed to onStart, onFinish and onFail; only DELETE_ITEM_TYPE triggers
	 * a dialog.
	 */
	public static final int DELETE_ITEM_TYPE = 1;
	public static final int REFRESH_LIST_TYPE = 2;
	/**
	 * These are bit masks over dialogFlags. A set DEL, READ or TOP bit hides that entry, while a
	 * set NO_REMIND, UNFOLLOWED, SETTING or EXIT_GROUP bit adds its entry.
	 */
	static final int DEL_MASK = 1;
	static final int READ_MASK = 1 << 1;
	static final int TOP_MASK = 1 << 2;
	static final int NO_REMIND = 1 << 3;
	static final int UNFOLLOWED = 1 << 4;
	static final int SETTING = 1 << 5;
	static final int EXIT_GROUP = 1 << 6;
	static final int ENABLED = 0;
	static final int DISABLED = 1;
	/**
	 * Returns false only when no entry qualifies, and in that case no dialog is shown. A null item
	 * shows nothing and still returns true.
	 */
	public boolean onItemLongClick(final ConversationViewObject selectItem) {
		if(selectItem  != null) {
			try {
				// The catch keeps the previous label if the switch lookup throws.
				if (TBRevisionSwitchManager.getInstance().getRevisionSwitchValue("newContentEnable")) {
					STR_UNFOLLOWED = "取消订阅";
				} else {
					STR_UNFOLLOWED = "取消关注";
				}
			} catch (Throwable w) {
			}
			final List<TBSimpleListItem> chooses = new ArrayList<TBSimpleListItem>(3);
			// Example: dialogFlags 0x21 sets bits 0 and 5. Delete is hidden, settings is added,
			// and pin or unpin appears with mark-read only if unReadNum is non-zero.
			if((selectItem.dialogFlags&4) == 0){
				chooses.add(new TBSimpleListItem(selectItem.isPinned?STR_UN_TOP:STR_TOP, TBSimpleListItemType.NORMAL));
			}
			if ((selectItem.dialogFlags&2) == 0 && selectItem.unReadNum != 0) {
				chooses.add(new TBSimpleListItem(STR_READ, TBSimpleListItemType.NORMAL));
			}
			if ((selectItem.dialogFlags&1) == 0) {
	    		chooses.add(new TBSimpleListItem(STR_DEL, TBSimpleListItemType.NORMAL));
			}
			if (hasNoRemindItem(selectItem.dialogFlags)) {
				chooses.add(new TBSimpleListItem(STR_NO_REMIND, TBSimpleListItemType.NORMAL));
			}
			if (hasUnfollowedItem(selectItem.dialogFlags)) {
				chooses.add(new TBSimpleListItem(STR_UNFOLLOWED, TBSimpleListItemType.NORMAL));
			}
			if((selectItem.dialogFlags&0x20) == 32) {
				chooses.add(new TBSimpleListItem(STR_SETTING, TBSimpleListItemType.NORMAL));
			}
			if(hasExitGroupItem(selectItem.dialogFlags)) {
				chooses.add(new TBSimpleListItem(STR_EXIT_GROUP, TBSimpleListItemType.NORMAL));
			}
			if(chooses.size() <= 0) {
				return false;
			}
			TBSimpleListItem[] items = chooses.toArray(new TBSimpleListItem[]{});
			new TBMaterialDialog.Builder(mContext)
			.items(items)
			.itemsCallback(new TBMaterialDialog.ListCallback() {
					@Override
					public void onSelection(TBMaterialDialog dialog, View itemView, int which,
							TBSimpleListItem item) {
						// `which` indexes chooses directly because items was built from that same
						// list in the same order.
						TBSimpleListItem choose = chooses.get(which);
						// The chosen text travels both in strArg0 and in the data map under
						// "chooseText".
						BubbleEvent eventWV = new BubbleEvent("event.message.category.dialog.click", selectItem);
						eventWV.strArg0 = choose.getText();
						Map datas = new HashMap<String, Object>(1);
						datas.put("chooseText", choose.getText());
						eventWV.data = datas;
						mDispatcher.dispatch(eventWV);
						dialog.dismiss();
					}
				})
			.show();
		}
		
		return true;
	}

	/**
	 * Each of these helpers is true only when its single bit is set in flag, whatever the other
	 * bits are.
	 */
	public static boolean hasExitGroupItem(int flag) {
		return (flag&EXIT_GROUP) == EXIT_GROUP;
	}

	public static boolean hasNoRemindItem(int flag) {
		return (flag&NO_REMIND) == NO_REMIND;
	}

	public static boolean hasUnfollowedItem(int flag) {
		return (flag&UNFOLLOWED) == UNFOLLOWED;
	}
	/**
	 * This progress callback is accepted and ignored.
	 */
	public void onProgress(int type, int successCount) {}
}
