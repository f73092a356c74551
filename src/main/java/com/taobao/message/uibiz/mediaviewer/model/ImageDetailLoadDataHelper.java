/*
 * Loads the messages on both sides of a cursor message in one conversation and hands them to a
 * callback as a single list. loadMessages builds two single-list Observables through
 * getObserverMessageList, one fetching with FetchTypeNew and one with FetchTypeOld. It zips their
 * lists into one, puts the cursor between them when neither list holds it, and delivers the merged
 * list after observeOn. A failed fetch becomes an empty list, so the other side can still be
 * delivered. When $ipChange is set, each method hands its call and arguments to it, and its own
 * body does not run.
 */
package com.taobao.message.uibiz.mediaviewer.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import tb.RxSchedulers;

public class ImageDetailLoadDataHelper {

  public static  transient volatile IpChange $ipChange;
  private static final String TAG = "ImageDetailLoadDataHelper";

  /**
   * Fetches up to count messages in each direction from cursor under messageFilter in
   * conversationCode and returns at once. callback later gets onData once with the merged list and
   * then onComplete, or onError carrying the error's message. The merged order is the FetchTypeNew
   * results, then the cursor if it was inserted, then the FetchTypeOld results.
   */
  public static void loadMessages(final IMessageServiceFacade messageServiceFacade, final int count, final MessageFilter messageFilter, final Message cursor, final String conversationCode, final DataCallback<List<Message>> callback) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("loadMessages.(Lcom/taobao/message/datasdk/facade/inter/IMessageServiceFacade;ILcom/taobao/messagesdkwrapper/messagesdk/msg/model/MessageFilter;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
          new Object[]{messageServiceFacade, new Integer(count), messageFilter, cursor, conversationCode, callback});
      return;
    }
    // zip pairs the first list from each source. Each source emits a single list once its fetch
    // ends, so apply runs once per call.
    Observable.zip(getObserverMessageList(messageServiceFacade, count, messageFilter, cursor, conversationCode, FetchType.FetchTypeNew),
        getObserverMessageList(messageServiceFacade, count, messageFilter, cursor, conversationCode, FetchType.FetchTypeOld), new BiFunction<List<Message>, List<Message>, List<Message>>() {
          public transient volatile IpChange $ipChange;

          @Override
          public List<Message> apply(List<Message> o, List<Message> o2) throws Exception {
            IpChange change1 = $ipChange;
            if (change1 != null && change1 instanceof IpChange) {
              return (List<Message>) change1.ipc$dispatch("apply.(Ljava/util/List;Ljava/util/List;)Ljava/util/List;", new Object[]{this, o, o2});
            }
            // Example with cursor X: o = [A, B] and o2 = [C, D] give [A, B, X, C, D]. o = [A, X]
            // and o2 = [X, C] give [A, X, C], because the copy from o is dropped and o2's copy is
            // kept. o = [A, X] and o2 = [C] give [A, X, C] unchanged.
            List<Message> result = new ArrayList<>();
            result.addAll(o);
            if (cursor != null) {
              // contains and remove compare with Message.equals, and remove drops only the first
              // matching entry of result.
              boolean oContainsCursor = result.contains(cursor);
              boolean o2ContainsCursor = o2.contains(cursor);
              if (oContainsCursor && o2ContainsCursor) {
                result.remove(cursor);
              }
              // Checked after the removal, so a cursor that is missing from both fetches still
              // appears between the two halves.
              if (!result.contains(cursor) && !o2.contains(cursor)) {
                result.add(cursor);
              }
            }
            result.addAll(o2);
            MessageLog.e(TAG, "loadMessages return " + result.size());
            return result;
          }
        }).observeOn(RxSchedulers.a()).subscribe(new Observer<List<Message>>() {
      public transient volatile IpChange $ipChange;

      @Override
      public void onSubscribe(Disposable d) {
        IpChange change1 = $ipChange;
        if (change1 != null && change1 instanceof IpChange) {
          change1.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, d});
        }
      }

      @Override
      public void onNext(List<Message> o) {
        IpChange change1 = $ipChange;
        if (change1 != null && change1 instanceof IpChange) {
          change1.ipc$dispatch("onNext.(Ljava/util/List;)V", new Object[]{this, o});
          return;
        }
        callback.onData(o);
      }

      @Override
      public void onError(Throwable e) {
        IpChange change1 = $ipChange;
        if (change1 != null && change1 instanceof IpChange) {
          change1.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, e});
          return;
        }
        // Only the throwable's message is forwarded; the code argument is empty and the third
        // argument is null.
        callback.onError("", e.getMessage(), null);
      }

      @Override
      public void onComplete() {
        IpChange change1 = $ipChange;
        if (change1 != null && change1 instanceof IpChange) {
          change1.ipc$dispatch("onComplete.()V", new Object[]{this});
          return;
        }
        callback.onComplete();
      }
    });

  }

  /**
   * Wraps one listMessageByFilter call in a cold Observable that emits the collected messages as
   * one list and then completes. onErrorReturnItem replaces any error, whether from the callback
   * or thrown in subscribe, with an empty list, so one failing direction does not fail the zip in
   * loadMessages.
   */
  private static Observable<List<Message>> getObserverMessageList(final IMessageServiceFacade messageServiceFacade, final int count, final MessageFilter messageFilter, final Message cursor, final String conversationCode, final FetchType fetchType) {
    {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Observable<List<Message>>) change.ipc$dispatch("getObserverMessageList.(Lcom/taobao/message/datasdk/facade/inter/IMessageServiceFacade;ILcom/taobao/messagesdkwrapper/messagesdk/msg/model/MessageFilter;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)Lio/reactivex/u;",
            new Object[]{messageServiceFacade, new Integer(count), messageFilter, cursor, conversationCode, fetchType});
      }

      return Observable.create(new ObservableOnSubscribe<List<Message>>() {
        public transient volatile IpChange $ipChange;
        // Collects every page delivered by onData until onComplete. It belongs to this
        // ObservableOnSubscribe instance, so it lives as long as the returned Observable.
        List<Message> mMessageList = new ArrayList<>();
        @Override
        public void subscribe(final ObservableEmitter<List<Message>> emitter) throws Exception {
          IpChange change1 = $ipChange;
          if (change1 != null && change1 instanceof IpChange) {
            change1.ipc$dispatch("subscribe.(Lio/reactivex/v;)V", new Object[]{this, emitter});
            return;
          }
          messageServiceFacade.listMessageByFilter(conversationCode, messageFilter, cursor, count, fetchType, null, new DataCallback<MessageResult>() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onData(MessageResult data) {
              IpChange change2 = $ipChange;
              if (change2 != null && change2 instanceof IpChange) {
                change2.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MessageResult;)V", new Object[]{this, data});
                return;
              }
              // Null results and empty pages are skipped, and several onData calls append their
              // pages in arrival order.
              if (data != null && data.getData() != null && data.getData().size() > 0) {
                mMessageList.addAll(data.getData());
              }
            }

            @Override
            public void onError(String code, String data, Object loadMoreError) {
              IpChange change2 = $ipChange;
              if (change2 != null && change2 instanceof IpChange) {
                change2.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, data, loadMoreError});
                return;
              }
              // The data argument carries the error text and becomes the Exception message;
              // onErrorReturnItem then turns the error into an empty list.
              emitter.onError(new Exception(data));
            }

            @Override
            public void onComplete() {
              IpChange change2 = $ipChange;
              if (change2 != null && change2 instanceof IpChange) {
                change2.ipc$dispatch("onComplete.()V", new Object[]{this});
                return;
              }
              // Emits everything gathered as the single item of this source, then completes it so
              // the zip can finish.
              emitter.onNext(mMessageList);
              emitter.onComplete();
            }
          });
        }
      }).onErrorReturnItem(new ArrayList<Message>());
    }
  }


}
