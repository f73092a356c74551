/*
 * Shows a "more" entry that opens a bottom menu of share, custom, block or unblock, and cancel
 * items, and reports the chosen item to one registered listener. Callers fill the shared
 * mMenuItems list through the add methods before triggerAction opens it. addBlackMenu adds its
 * item only after an asynchronous status query returns, so a menu opened earlier does not include
 * it. Choosing block opens a second confirmation dialog, and both dialogs call back into
 * onItemClick, where two showing flags decide which list the position indexes. Block and unblock
 * requests report through UserBlackApi callbacks that show a toast and notify the listener.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.user.UserBlackApi;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.R;
import app.support.AppContextHolder;
import app.support.BeanFactory;
import app.support.MessageService2;

import java.util.ArrayList;
import java.util.List;

public class MorePortalWidget extends BasePortalWidget implements OnMenuItemClickListener {



  /**
   * Receives each handled item; success is false only when a block or unblock request comes back
   * with a non-empty error.
   */
  public interface MenuItemClickListener{

    void onResult(BottomMenuDialog.MenuItem menuItem , boolean success);

  }

  /**
   * When set, every method here hands its receiver and arguments to this hook, keyed by a method
   * descriptor string, and returns the hook's result instead of running its own body.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * These action types are matched against MenuItem.type in itemClick and fireItemClick. OP_OPEN
   * is only sent to the listener from onClick and is never placed in a menu, and OP_BLACK_CONFIRM
   * only ever appears in the confirmation list.
   */
  public static final String OP_SHARE = "share";
  public static final String OP_CLOSE = "close";
  public static final String OP_BLACK = "black";
  public static final String OP_BLACK_CONFIRM = "black_confirm";
  public static final String OP_CANCEL_BLACK = "cancleBlack";
  public static final String OP_OPEN = "open";

  private static final String TAG = "MorePortalWidget";
  /**
   * Main menu entries in display order, created lazily by the add methods; onItemClick uses the
   * clicked position as an index into this list while the main dialog flag is set.
   */
  private List<BottomMenuDialog.MenuItem>  mMenuItems ;
  /**
   * Rebuilt on every triggerConfirmBlack with exactly two entries: the confirm item at position 0,
   * then cancel at position 1.
   */
  private List<BottomMenuDialog.MenuItem>  mConfirmMenuItems ;
  private BottomMenuDialog mBottomMenuDialog;
  private BottomMenuDialog mConfirmBottomMenuDialog;

  /**
   * These flags, not the dialogs' own state, decide which list onItemClick indexes; they are set
   * after show and cleared only by hideDialog.
   */
  private boolean isBottomMenuShowing;
  private boolean isConfirmBottomMenuShowing;

  /**
   * Cached items are kept between calls, so repeated add calls can find the existing entry with
   * contains() and skip adding it again; the blacklist items carry the target user id in action.
   */
  private BottomMenuDialog.MenuItem mShareMenuItem;
  private BottomMenuDialog.MenuItem mBlackMenuItem;
  private BottomMenuDialog.MenuItem mCancelBlackMenuItem;
  private BottomMenuDialog.MenuItem mCancelMenuItem;

  private MenuItemClickListener mOnItemClickListener;
  /**
   * Together with the remote config switch, this gates removing the conversation after a
   * successful block; it defaults to true.
   */
  private boolean isBlackRmMessage = true;

  public MorePortalWidget(Context context) {
    super(context);
  }

  public MorePortalWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MorePortalWidget(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MorePortalWidget(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public int getIcon() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getIcon.()I", new Object[] { this })).intValue();
    }


    return R.drawable.ihome_global_more;
  }


  public void clearItems(){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("clearItems.()V", new Object[] { this });
      return;
    }


    // Only the list is cleared. The cached share, blacklist and cancel items survive, so later
    // adds reuse the same instances with their original title; blacklist items are rebuilt for a
    // different user id.
    if(mMenuItems != null){
      mMenuItems.clear();
    }

  }

  /**
   * 添加自定义菜单
   * */
  public void addCustomSubMenu(List<BottomMenuDialog.MenuItem>  items){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addCustomSubMenu.(Ljava/util/List;)V", new Object[] { this, items });
      return;
    }


    if(mMenuItems == null){
      mMenuItems = new ArrayList<>();
    }

    // A null list adds nothing; the items go after any already added, so the order of add calls is
    // the order shown.
    if(items != null){
      mMenuItems.addAll(items);
    }

  }


  public void setOnMenuItemClickListener(MenuItemClickListener itemClickListener){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setOnMenuItemClickListener.(Lcom/taobao/homeai/view/MorePortalWidget$a;)V", new Object[] { this, itemClickListener });
      return;
    }


    // Only one listener is kept: a new call replaces the old one, and null stops all result
    // callbacks.
    mOnItemClickListener = itemClickListener;
  }


  /**
   * 添加分享入口
   * */
  public void addShareMenu(String title){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addShareMenu.(Ljava/lang/String;)V", new Object[] { this, title });
      return;
    }


    if(mMenuItems == null){
      mMenuItems = new ArrayList<>();
    }

    // Built once, so with addShareMenu("A") followed by addShareMenu("B"), the menu still shows
    // "A" for as long as the cached item exists.
    if(mShareMenuItem == null){
      mShareMenuItem = new BottomMenuDialog.MenuItem(OP_SHARE , title , "" , "");
    }

    if(!mMenuItems.contains(mShareMenuItem)) {
      mMenuItems.add(mShareMenuItem);
      TLog.loge(TAG, "addShareMenu mShareMenuItem = " + mShareMenuItem);
    }
  }

  /**
   * 添加取消按钮
   * */
  private void addCancelMenu(){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addCancelMenu.()V", new Object[] { this });
      return;
    }


    // Called on every triggerAction. The contains check keeps a single cancel entry, so items
    // added after the first showing are placed after cancel.
    if(mMenuItems == null){
      mMenuItems = new ArrayList<>();
    }

    if(mCancelMenuItem == null){
      mCancelMenuItem = new BottomMenuDialog.MenuItem(OP_CLOSE , getContext().getString(R.string.cancel) , "" , "");
    }

    if(!mMenuItems.contains(mCancelMenuItem)) {
      mMenuItems.add(mCancelMenuItem);
      TLog.loge(TAG, "addCancelMenu mCancelMenuItem = " + mCancelMenuItem);
    }
  }

  /**
   * 添加拉黑入口，取消拉黑入口
   * 这个函数会异步请求当前和目标用户的黑名单关系
   * */
  public void addBlackMenu(String userId){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addBlackMenu.(Ljava/lang/String;)V", new Object[] { this, userId });
      return;
    }


    if(mMenuItems == null){
      mMenuItems = new ArrayList<>();
    }

    // The query runs asynchronously and the item is added inside the callback, so a menu opened
    // before the callback fires does not show it.
    UserBlackApi userBlackApi = new UserBlackApi();
    userBlackApi.queryBlackStatus(userId , new UserBlackApi.BlackOperationCallback() {
      public static transient volatile IpChange $ipChange;

      @Override public void onResult(boolean success , String currentWxUid ,  String error) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("a.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[] { this, new Boolean(success), currentWxUid, error });
          return;
        }

        
        // A non-empty error adds nothing. A successful status result selects the unblock item, and
        // any other result selects the block item.
        if(TextUtils.isEmpty(error)){
          if(success){
            // The cached item is rebuilt when its action holds a different user id. For example,
            // an item built for "u1" and then queried for "u2" is replaced by a new item whose
            // action is "u2".
            if(mCancelBlackMenuItem == null || !TextUtils.equals(mCancelBlackMenuItem.action, userId)){
              mCancelBlackMenuItem = new BottomMenuDialog.MenuItem(OP_CANCEL_BLACK , AppContextHolder.getContext().getString(R.string.confirm_cancel_black) , userId , "#ff5959");
            }

            if(!mMenuItems.contains(mCancelBlackMenuItem)) {
              mMenuItems.add(mCancelBlackMenuItem);
              TLog.loge(TAG, "addBlackMenu mCancelBlackMenuItem = " + mCancelBlackMenuItem);
            }
          }else{
            if(mBlackMenuItem == null || !TextUtils.equals(mBlackMenuItem.action, userId)){
              mBlackMenuItem = new BottomMenuDialog.MenuItem(OP_BLACK , AppContextHolder.getContext().getString(R.string.confirm_put_black) , userId , "#ff5959");
            }

            if(!mMenuItems.contains(mBlackMenuItem)) {
              mMenuItems.add(mBlackMenuItem);
              TLog.loge(TAG, "addBlackMenu mBlackMenuItem = " + mBlackMenuItem);
            }
          }

        }

      }
    });

  }

  /**
   * 更新菜单拉黑及取消拉黑状态的关键方法
   * */
  public void updateBlackMenu(String userId , boolean isCurrentUserAddTargetUserBlack){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("updateBlackMenu.(Ljava/lang/String;Z)V", new Object[] { this, userId, new Boolean(isCurrentUserAddTargetUserBlack) });
      return;
    }


    if(mMenuItems == null){
      return;
    }

    // Finds the first position holding either blacklist item. If neither is in the list, for
    // example because the status query has not returned yet, nothing changes, so this only swaps
    // an existing entry and never adds one.
    int pos = -1;
    for(int i = 0 ; i < mMenuItems.size() ; i++){
      if(mMenuItems.get(i).equals(mCancelBlackMenuItem) || mMenuItems.get(i).equals(mBlackMenuItem)){
        pos = i;
        break;
      }
    }

    if(pos < 0){
      return;
    }

    // The replacement goes back at the same index. With [share, block, cancel] and true, block at
    // index 1 is removed and unblock is inserted at 1, giving [share, unblock, cancel].
    if(isCurrentUserAddTargetUserBlack){

      //如果当前有拉黑menu则去除拉黑menu
      if(mMenuItems.get(pos).equals(mBlackMenuItem)){
        mMenuItems.remove(mBlackMenuItem);
      }

      // A cached item built for another user id is rebuilt for this one.
      if(mCancelBlackMenuItem == null || !TextUtils.equals(mCancelBlackMenuItem.action, userId)){
        mCancelBlackMenuItem = new BottomMenuDialog.MenuItem(OP_CANCEL_BLACK , AppContextHolder.getContext().getString(R.string.confirm_cancel_black) , userId , "#ff5959");
      }

      if(!mMenuItems.contains(mCancelBlackMenuItem)) {
        mMenuItems.add(pos , mCancelBlackMenuItem);
        TLog.loge(TAG, "addBlackMenu mCancelBlackMenuItem = " + mCancelBlackMenuItem);
      }

    }else{

      //如果当前有取消拉黑menu则去除取消拉黑menu
      if(mMenuItems.get(pos).equals(mCancelBlackMenuItem)){
        mMenuItems.remove(mCancelBlackMenuItem);
      }

      // As in the other branch, a cached block item built for another user id is rebuilt with this
      // userId as its action.
      if(mBlackMenuItem == null || !TextUtils.equals(mBlackMenuItem.action, userId)){
        mBlackMenuItem = new BottomMenuDialog.MenuItem(OP_BLACK , AppContextHolder.getContext().getString(R.string.confirm_put_black) , userId , "#ff5959");
      }

      if(!mMenuItems.contains(mBlackMenuItem)) {
        mMenuItems.add(pos , mBlackMenuItem);
        TLog.loge(TAG, "addBlackMenu mBlackMenuItem = " + mBlackMenuItem);
      }

    }
  }

  /**
   * 触发拉黑二次确认弹窗
   * */
  private void triggerConfirmBlack(BottomMenuDialog.MenuItem item){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("triggerConfirmBlack.(Lcom/taobao/homeai/view/dialog/BottomMenuDialog$MenuItem;)V", new Object[] { this, item });
      return;
    }


    // The list is reused and cleared, so each confirmation holds only the current target.
    if(mConfirmMenuItems == null){
      mConfirmMenuItems = new ArrayList<>();
    }else{
      mConfirmMenuItems.clear();
    }

    // The target user id moves from the clicked block item's action into the confirm item, where
    // the OP_BLACK_CONFIRM branch reads it to send the request.
    BottomMenuDialog.MenuItem black_confirm = new BottomMenuDialog.MenuItem(OP_BLACK_CONFIRM , AppContextHolder.getContext().getString(R.string.confirm_put_black_confirm) , item.action , "#ff5959");
    black_confirm.subTitle = getContext().getString(R.string.confirm_put_black_hint);
    mConfirmMenuItems.add(black_confirm);
    mConfirmMenuItems.add(new BottomMenuDialog.MenuItem(OP_CLOSE , getContext().getString(R.string.cancel) , "",""));

    // A new dialog is built every time. itemClick has already run hideDialog, so the main flag is
    // false and onItemClick routes positions to mConfirmMenuItems.
    mConfirmBottomMenuDialog = new BottomMenuDialog(getContext() , mConfirmMenuItems);
    mConfirmBottomMenuDialog.show();
    isConfirmBottomMenuShowing = true;
    mConfirmBottomMenuDialog.setOnMenuItemClickListener(this);
  }

  /**
   * 点击更多触发显示下拉菜单操作
   * */
  @Override
  public void triggerAction() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("triggerAction.()V", new Object[] { this });
      return;
    }


    // Nothing opens when the list is unset or empty. Otherwise cancel is appended and a new dialog
    // is built over mMenuItems.
    if(mMenuItems != null && mMenuItems.size() > 0) {
      addCancelMenu();
      mBottomMenuDialog = new BottomMenuDialog(getContext(), mMenuItems);
      mBottomMenuDialog.show();
      isBottomMenuShowing = true;
      mBottomMenuDialog.setOnMenuItemClickListener(this);
    }
  }

  /**
   * 触发菜单点击事件
   * */
  public boolean fireItemClick(String type){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Boolean)ipChange.ipc$dispatch("fireItemClick.(Ljava/lang/String;)Z", new Object[] { this, type })).booleanValue();
    }


    // Lets callers run a menu action without a tap: the first item in mMenuItems whose type equals
    // type goes to itemClick. It returns false for an empty type, when nothing matches, or when
    // itemClick returns false. For example, fireItemClick("share") notifies the listener but still
    // returns false.
    if(TextUtils.isEmpty(type))return false;

    BottomMenuDialog.MenuItem menuItem = null;
    if(mMenuItems != null){
      for(BottomMenuDialog.MenuItem item : mMenuItems){
        if(type.equals(item.type)){
          menuItem = item;
          break;
        }
      }
    }

    if(menuItem == null)return false;

    return itemClick(menuItem);

  }



  private void putBlackMessage(String item){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("putBlackMessage.(Ljava/lang/String;)V", new Object[] { this, item });
      return;
    }


    // Parsing accepts only "true", ignoring case, and the default is "true". Any other config
    // value, or isBlackRmMessage being false, leaves the conversation in place.
    if(Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("ihome_global_config" , "put_black_rm_message" , "true")) && isBlackRmMessage) {
      MessageService2 imService = BeanFactory.createBean(MessageService2.class);
      // If no service instance can be created, only a log line is written.
      if (imService == null) {
        TLog.loge(TAG , "putBlackMessage fail, IMessageIMBA is null:" + item);
        return;
      }
      // item is the blocked user id, taken from the confirm item's action after putBlack succeeds.
      imService.removeConversationItem(item , "" , null);
      TLog.loge(TAG , "putBlack remove message success:" + item);
    }

  }


  public void setBlackRmMessage(boolean blackRmMessage) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setBlackRmMessage.(Z)V", new Object[] { this, new Boolean(blackRmMessage) });
      return;
    }


    isBlackRmMessage = blackRmMessage;
  }

  private boolean itemClick(BottomMenuDialog.MenuItem menuItem){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Boolean)ipChange.ipc$dispatch("itemClick.(Lcom/taobao/homeai/view/dialog/BottomMenuDialog$MenuItem;)Z", new Object[] { this, menuItem })).booleanValue();
    }


    // Each branch dismisses the open dialogs first. The result is true only for close, or when an
    // unblock or confirmed block request was sent. Block (which opens the confirmation), share,
    // unknown types, a null item and an empty user id all give false.
    if(menuItem != null){
      switch (menuItem.type){
        case OP_BLACK://拉黑
          hideDialog();
          // Block only opens the confirmation; nothing goes to the server or the listener until
          // the confirm item is chosen.
          if(!TextUtils.isEmpty(menuItem.action)) {
            triggerConfirmBlack(menuItem);
          }

          break;
        case OP_CANCEL_BLACK://取消拉黑
          hideDialog();
          if(!TextUtils.isEmpty(menuItem.action)) {
            UserBlackApi userBlackApi = new UserBlackApi();
            userBlackApi.cancelBlack(menuItem.action, new UserBlackApi.BlackOperationCallback() {
              public static transient volatile IpChange $ipChange;

              @Override public void onResult(boolean success , String message , String error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                  ipChange.ipc$dispatch("a.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[] { this, new Boolean(success), message, error });
                  return;
                }

                
                // An error takes priority over message. When both error and message are empty,
                // neither a toast nor the listener runs.
                if (!TextUtils.isEmpty(error)) {
                  HomeToast.makeToast(getContext(), getContext().getString(R.string.black_oper_fail) ,
                      Toast.LENGTH_SHORT).show();

                  if(mOnItemClickListener != null){
                    mOnItemClickListener.onResult(menuItem, false);
                  }

                } else if (!TextUtils.isEmpty(message)) {
                  HomeToast.makeToast(getContext(), message , Toast.LENGTH_SHORT).show();
                  if(mOnItemClickListener != null){
                    mOnItemClickListener.onResult(menuItem, true);
                  }
                }
              }
            });
            return true;
          }
          break;
        case OP_CLOSE:
          hideDialog();
          if(mOnItemClickListener != null){
            mOnItemClickListener.onResult(menuItem, true);
          }
          return true;
        case OP_BLACK_CONFIRM:
          hideDialog();
          if(!TextUtils.isEmpty(menuItem.action)) {
            UserBlackApi userBlackApi = new UserBlackApi();
            userBlackApi.putBlack(menuItem.action, new UserBlackApi.BlackOperationCallback() {
              public static transient volatile IpChange $ipChange;

              @Override public void onResult(boolean success , String message , String error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                  ipChange.ipc$dispatch("a.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[] { this, new Boolean(success), message, error });
                  return;
                }

                
                if (!TextUtils.isEmpty(error)) {
                  HomeToast.makeToast(getContext(), getContext().getString(R.string.black_oper_fail) , Toast.LENGTH_SHORT).show();
                  if(mOnItemClickListener != null){
                    mOnItemClickListener.onResult(menuItem, false);
                  }
                } else if (!TextUtils.isEmpty(message)) {
                  HomeToast.makeToast(getContext(), message , Toast.LENGTH_SHORT).show();
                  // The conversation is removed only on this success path, after the server
                  // message is shown.
                  putBlackMessage(menuItem.action);
                  if(mOnItemClickListener != null){
                    mOnItemClickListener.onResult(menuItem, true);
                  }
                }
              }
            });
            return true;
          }
          break;

        // Share and any unrecognised type just close the dialogs and report success, then fall
        // through to return false.
        case OP_SHARE:
        default:hideDialog();
          if(mOnItemClickListener != null){
            mOnItemClickListener.onResult(menuItem, true);
          }
          break;
      }
    }
    return false;
  }

  private void hideDialog() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("hideDialog.()V", new Object[] { this });
      return;
    }


    // Each dialog is dismissed only while its flag says it is showing, and the flag is then
    // cleared, so a second call does nothing.
    if(mBottomMenuDialog != null && isBottomMenuShowing == true){
      mBottomMenuDialog.dismiss();
      isBottomMenuShowing = false;
    }

    if(mConfirmBottomMenuDialog != null && isConfirmBottomMenuShowing){
      mConfirmBottomMenuDialog.dismiss();
      isConfirmBottomMenuShowing = false;
    }
  }

  @Override public void onItemClick(int pos) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onItemClick.(I)V", new Object[] { this, new Integer(pos) });
      return;
    }


    // pos indexes the list whose flag is set, with the main list checked first. While the
    // confirmation is up, the main flag is already false, so positions 0 and 1 map to confirm and
    // cancel.
    if(mMenuItems != null && isBottomMenuShowing){
      itemClick(mMenuItems.get(pos));
    }else if(mConfirmMenuItems != null && isConfirmBottomMenuShowing){
      itemClick(mConfirmMenuItems.get(pos));
    }
  }

    @Override public void onClick(View v) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
      return;
    }


        // The base click handling runs first. The listener then gets a fresh OP_OPEN item with
        // success true, which does not come from either menu list.
        super.onClick(v);
        if(mOnItemClickListener != null){
          BottomMenuDialog.MenuItem menuItem = new BottomMenuDialog.MenuItem(OP_OPEN , "" , "" , "");
          mOnItemClickListener.onResult(menuItem, true);
        }
    }

  // Instant Patch Code
  public static Object ipc$super(MorePortalWidget widget, String methodName, Object... args) throws InstantReloadException {
    // Only one method-name hash is accepted, and a matching call runs the superclass onClick with
    // args[0] as the View. Any other name throws InstantReloadException carrying the name, its
    // hash and the class path.
    if (methodName.hashCode() != -1912803358) {
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/view/MorePortalWidget"));
    }
    widget.super$onClick((View) args[0]);
    return null;
  }

    @Override
    public CharSequence getText() {
        // The label is empty unless the hook supplies one.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("getText.()Ljava/lang/CharSequence;", new Object[]{this});
        } else {
            return "";
        }
    }

  /**
   * Gives ipc$super a way to reach the superclass onClick, since Java allows super calls only on
   * this, not on another instance.
   */
  private void super$onClick(View v) {
    super.onClick(v);
  }

  }
