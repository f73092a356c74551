/*
 * Sends the signalling messages of a one-to-one video or voice chat (call, accept, reject, cancel,
 * hangup, line busy and error notices) and looks up one peer profile. Each send method first
 * builds a JSON payload holding a customType code and, in most cases, the roomId. It then asks
 * ConversationIdentifierCcodeMemCache, scoped to the user's identifier and identity type, for the
 * ccode of the conversation with the target. Only inside that lookup's onData callback does it
 * build the SendMessageModel, add extension marks, call dontSplitFlow and pass the model to
 * Utils.sendMessage. Since onError and onComplete are empty, a failed lookup sends nothing and the
 * caller is not told. listProfile works separately: it reads one profile through the data SDK's
 * profile service and reports it to a CallBack2.
 */
package com.taobao.message.ui.biz.videochat.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.CustomMsgParam;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.tphome.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state of its own; each method captures its arguments and the JSON it built in
 * an anonymous DataCallback. Video variants write 13xxx customType codes and voice variants the
 * matching 14xxx codes. The variants are told apart by the summary text, the fourth CustomMsgParam
 * argument ("0" or "1") and which NewMessageExtUtil marks are set.
 */
public class VideoVoiceChatMsgRemoteAPIImpl implements IVideoVoiceChatMsgRemoteAPI {

  private static final String TAG = "VideoChatMsgSenderImpl";

  /**
   * Keeps the caller's summary, passes "0" as the fourth CustomMsgParam argument and adds the
   * offMsg push flag. sendVideoChatCancelUnsaveMsg sends the same payload but with "1" and two
   * extra marks.
   */
  @Override
  public void sendVideoChatCancelMsg(final UserContext userContext, final String roomId,
      final String summary, final TargetParam targetParam) {
    // The payload is built before the asynchronous ccode lookup and captured by the callback, so
    // it is serialised only when onData runs. If put throws JSONException, the trace is printed
    // and the message is still sent with whatever keys were already added; every sender below
    // handles it this way.
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13002");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The conversation key pairs a target built from the id returned by Utils.getFinalTargetid
    // with the biz type. The ccode for that key arrives in onData, which is the only place the
    // message is built and sent.
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The summary is the caller's text, the second argument is empty and the JSON string
            // is the content; the ccode from the cache is passed to createCustomMessage alongside
            // the parameters.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(summary, "", object.toString(), "0", null),
                data);
            // The xpush extension with offMsg set to 1 is added only by the three cancel senders.
            // The two call senders add a different xpush body, and the rest add none.
            NewMessageExtUtil.addMsgExtInfo(send, "xpush", "{\"offMsg\":1 }");
            // Must run before sendMessage because it writes into the model being sent. Every
            // sender passes it the raw targetParam id, not the value that Utils.getFinalTargetid
            // produced for the conversation key.
            dontSplitFlow(targetParam.getTargetId(), send);
            // If the cache answers asynchronously, the public method has already returned by the
            // time this runs, so the caller never sees a send result.
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          // Empty, so a failed ccode lookup silently drops the message; the same holds for every
          // sender in this class.
          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });



  }




  /**
   * Uses the same customType 13002 payload as sendVideoChatCancelMsg. It differs in passing "1" as
   * the fourth CustomMsgParam argument and in marking the model transparent and non-persistent on
   * top of the offMsg push flag.
   */
  @Override
  public void sendVideoChatCancelUnsaveMsg(final UserContext userContext, final String roomId,
      final String summary, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13002");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Only this cancel variant passes "1" here; the other two cancel senders pass "0".
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(summary, "", object.toString(), "1", null),
                data);
            NewMessageExtUtil.addMsgExtInfo(send, "xpush", "{\"offMsg\":1 }");
            NewMessageExtUtil.setTransparent(send, true);
            // Both marks are applied before dontSplitFlow and sendMessage, so the model that is
            // sent already carries them.
            NewMessageExtUtil.setNoPersistence(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Voice counterpart of sendVideoChatCancelMsg with identical steps; only the customType differs,
   * 14002 instead of 13002.
   */
  @Override
  public void sendVoiceChatCancelMsg(final UserContext userContext, final String roomId,
      final String summary, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14002");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Like the video cancel, it passes "0" and keeps the caller's summary unchanged.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(summary, "", object.toString(), "0", null),
                data);
            NewMessageExtUtil.addMsgExtInfo(send, "xpush", "{\"offMsg\":1 }");
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Puts the formatted duration both into the payload and into the summary. No xpush extension is
   * attached and no transparent or local mark is set.
   */
  @Override
  public void sendVideoChatHangupMsg(final UserContext userContext, final String roomId,
      final String timeFormat, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13004");
      object.put("roomId", roomId);
      // timeFormat is stored as given; this class never parses or validates it.
      object.put("duration", timeFormat);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The summary is the call-duration resource text with timeFormat appended directly and
            // no separator; for example, a timeFormat of "03:25" follows the resource text
            // immediately.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getString(R.string.aliyw_videochat_call_duration)
                    + timeFormat, "", object.toString(), "0",
                null), data);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Same steps as sendVideoChatHangupMsg with customType 14004. It reuses the same duration string
   * resource for the summary.
   */
  @Override
  public void sendVoiceChatHangupMsg(final UserContext userContext, final String roomId,
      final String timeFormat, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14004");
      object.put("roomId", roomId);
      object.put("duration", timeFormat);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getString(R.string.aliyw_videochat_call_duration)
                    + timeFormat, "", object.toString(), "0",
                null), data);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Sends a reject signal whose summary is a fixed string literal rather than an R.string
   * resource, so the text does not change with the app's resources.
   */
  @Override
  public void sendVideoChatRejectMsg(final UserContext userContext, final String roomId,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13003");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The fourth argument is "0" and no extension marks are added besides dontSplitFlow.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam("已拒绝", "", object.toString(), "0", null),
                data);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {

          }
        });
  }




  /**
   * Voice reject with customType 14003. Unlike the video reject, its summary is read from a string
   * resource when onData runs.
   */
  @Override
  public void sendVoiceChatRejectMsg(final UserContext userContext, final String roomId,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14003");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The resource is resolved through Utils.getApplication() inside the callback, so the
            // application context must be available when the ccode arrives.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getString(R.string.video_chat_canceled_by_peer), "",
                object.toString(), "0",
                null), data);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * The caller-supplied reasonStr becomes the summary unchanged. The model is marked transparent
   * and local and gets no xpush extension.
   */
  @Override
  public void sendVideoChatErrorMsg(final UserContext userContext, final String reasonStr,
      final String roomId, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13000");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Passes "1", like every other sender that sets the transparent mark.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(reasonStr, "", object.toString(), "1", null),
                data);
            NewMessageExtUtil.setTransparent(send, true);
            // setLocal is called only here, in sendVoiceChatErrorMsg and in sendSelfNetWrongMsg.
            NewMessageExtUtil.setLocal(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            //ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Voice counterpart of sendVideoChatErrorMsg: same summary handling and marks, customType 14000
   * instead of 13000.
   */
  @Override
  public void sendVoiceChatErrorMsg(final UserContext userContext, final String reasonStr,
      final String roomId, final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14000");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // reasonStr goes in as given, so a null or empty reason reaches CustomMsgParam
            // unchanged.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(reasonStr, "", object.toString(), "1", null),
                data);
            NewMessageExtUtil.setTransparent(send, true);
            NewMessageExtUtil.setLocal(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            // ignore
          }
        });
  }




  /**
   * Starts a call. Besides the roomId, the payload carries the sender and receiver ids and the
   * caller's display data (nick, avatarUrl, introduction, title) exactly as passed in.
   */
  @Override
  public void sendVideoChatCallMsg(final UserContext userContext, final String roomId,
      final String senderId, final TargetParam targetParam, final String nick,
      final String avatarUrl, final String introduction, final String title) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13001");
      object.put("roomId", roomId);
      object.put("senderId", senderId);
      // receiverId is the raw targetParam id, not the value from Utils.getFinalTargetid used for
      // the conversation key.
      object.put("receiverId", targetParam.getTargetId());
      object.put("nick", nick);
      object.put("avatarUrl", avatarUrl);
      object.put("introduction", introduction);
      // org.json's put removes the key when the value is null, so any null among these arguments
      // leaves that field out of the payload rather than writing a JSON null.
      object.put("title", title);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The summary comes from the video_msg resource, and the fourth argument is "1".
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getString(R.string.video_msg), "", object.toString(),
                "1", null), data);
            // The xpush body sets need to 1 and gives an info object with title, sound and d
            // fields. title and d hold the same escaped text, and the voice call sender uses the
            // same shape with its own escaped text.
            NewMessageExtUtil.addMsgExtInfo(send, "xpush",
                "{\"need\":1, \"info\":{\"title\":\"\u9080\u8bf7\u4f60\u8fdb\u884c\u89c6\u9891\u804a\u5929\" , \"sound\":\"customsound.caf\" , \"d\":\"\u9080\u8bf7\u4f60\u8fdb\u884c\u89c6\u9891\u804a\u5929\" }}");
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            // ignore
          }
        });
  }




  /**
   * Voice counterpart of sendVideoChatCallMsg, with the same payload keys. It uses customType
   * 14001, the audio_chat_msg summary and a different escaped push text.
   */
  @Override
  public void sendVoiceChatCallMsg(final UserContext userContext, final String roomId,
      final String senderId, final TargetParam targetParam, final String nick,
      final String avatarUrl, final String introduction, final String title) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14001");
      object.put("roomId", roomId);
      object.put("senderId", senderId);
      object.put("receiverId", targetParam.getTargetId());
      object.put("nick", nick);
      object.put("avatarUrl", avatarUrl);
      object.put("introduction", introduction);
      object.put("title", title);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Only the summary resource differs from the video call here; the flag "1" and the
            // ordering of steps are the same.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getString(R.string.audio_chat_msg), "", object.toString(),
                "1", null), data);
            NewMessageExtUtil.addMsgExtInfo(send, "xpush",
                "{\"need\":1, \"info\":{\"title\":\"\u9080\u8bf7\u4f60\u8fdb\u884c\u8bed\u97f3\u804a\u5929\" , \"sound\":\"customsound.caf\" , \"d\":\"\u9080\u8bf7\u4f60\u8fdb\u884c\u8bed\u97f3\u804a\u5929\" }}");
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            // ignore
          }
        });
  }




  /**
   * Sends an accept signal whose summary names the accepting user; the payload holds only
   * customType and roomId.
   */
  @Override
  public void sendVideoChatAcceptMsg(final UserContext userContext, final String roomId,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "13005");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Fallback name: the short form of the user's own long nick, kept when no profile is
            // found.
            String nick = Utils.getShortNick(userContext.getLongNick());

            // A one-element array serves as an out-parameter for tryGetProfile. The null check
            // right after the call sees only a profile stored before that call returns.
            Profile[] profiles = new Profile[1];
            ProfileHelper.tryGetProfile(userContext.getLongNick(), profiles, userContext.getIdentifier(),
                userContext.getIdentityType(), targetParam.getBizType());
            if (profiles[0] != null) {
              // With no profile, the summary is the short nick followed by the accepted_video_chat
              // text; with a profile, its display name takes that place.
              nick = profiles[0].getDisplayName();
            }

            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                nick + Utils.getApplication().getString(R.string.accepted_video_chat), "",
                object.toString(), "1", null), data);
            // Marked transparent but, unlike the two error senders, not local.
            NewMessageExtUtil.setTransparent(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Voice counterpart of sendVideoChatAcceptMsg, with customType 14005 and the accepted_audio_chat
   * text after the name.
   */
  @Override
  public void sendVoiceChatAcceptMsg(final UserContext userContext, final String roomId,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      object.put("customType", "14005");
      object.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The lookup uses the user's own long nick, not the target's, so the name in the
            // summary is always the local user's.
            String nick = Utils.getShortNick(userContext.getLongNick());

            Profile[] profiles = new Profile[1];
            ProfileHelper.tryGetProfile(userContext.getLongNick(), profiles, userContext.getIdentifier(),
                userContext.getIdentityType(), targetParam.getBizType());
            if (profiles[0] != null) {
              nick = profiles[0].getDisplayName();
            }

            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                nick + Utils.getApplication().getString(R.string.accepted_audio_chat), "",
                object.toString(), "1", null), data);
            // Same marks as the video accept: transparent only, then dontSplitFlow.
            NewMessageExtUtil.setTransparent(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(
                send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }




  /**
   * Signals a busy line. isVoice picks the customType, which equals the code of the matching
   * reject sender (14003 for voice, 13003 for video).
   */
  @Override
  public void sendLineBusyMsg(final UserContext userContext, final boolean isVoice,
      final String roomId,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      if (isVoice) {
        object.put("customType", "14003");
      } else {
        object.put("customType", "13003");
      }
      object.put("roomId", roomId);
      // The busy text is written into the payload under message and is also used as the summary.
      // Both are read from the same resource, once here and once in onData.
      object.put("message", Utils.getApplication().getString(R.string.aliyw_videochat_line_busy));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // Marked transparent with flag "1", and no push extension is attached.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(
                new CustomMsgParam(Utils.getApplication().getString(R.string.aliyw_videochat_line_busy)
                    , "", object.toString(), "1", null), data);
            NewMessageExtUtil.setTransparent(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            //ignore
          }
        });
  }





  /**
   * Sends the peer_network_too_bad text as the summary. isVoice selects 14000 or 13000, the same
   * codes the two error senders use, and customType is the only key the payload holds.
   */
  @Override
  public void sendTargetNetWrongMsg(final UserContext userContext, final boolean isVoice,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      if (isVoice) {
        object.put("customType", "14000");
      } else {
        object.put("customType", "13000");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            // The summary is resolved in the callback, so it reflects the resources current when
            // the ccode arrives.
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(
                new CustomMsgParam(
                    Utils.getApplication().getString(R.string.peer_network_too_bad), "", object.toString(), "1", null), data);
            // Transparent but not local, which is what separates this from sendSelfNetWrongMsg
            // apart from the text.
            NewMessageExtUtil.setTransparent(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            // ignore
          }
        });
  }




  /**
   * Uses the same codes and payload as sendTargetNetWrongMsg, but takes its summary from
   * video_chat_broken_with_network through getResources() and also marks the model local.
   */
  @Override
  public void sendSelfNetWrongMsg(final UserContext userContext, final boolean isVoice,
      final TargetParam targetParam) {
    final JSONObject object = new JSONObject();
    try {
      if (isVoice) {
        object.put("customType", "14000");
      } else {
        object.put("customType", "13000");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ConversationIdentifierCcodeMemCache.getInstance(userContext.getIdentifier(), userContext.getIdentityType())
                                       .getCcode(new ConversationIdentifier(Target.obtain("3", Utils.getFinalTargetid(targetParam.getTargetId(), userContext)), targetParam.getBizType(), "U"),
        new DataCallback<String>(){
          @Override
          public void onData(String data) {
            final SendMessageModel send = SendMessageBuilder.createCustomMessage(new CustomMsgParam(
                Utils.getApplication().getResources().getString(R.string.video_chat_broken_with_network)
                , "", object.toString(), "1", null), data);
            NewMessageExtUtil.setTransparent(send, true);
            // With setLocal here, this is the only isVoice-driven sender that sets both
            // transparent and local.
            NewMessageExtUtil.setLocal(send, true);
            dontSplitFlow(targetParam.getTargetId(), send);
            Utils.sendMessage(send, userContext);
          }

          @Override
          public void onComplete() {
            // ignore
          }

          @Override
          public void onError(String errorCode, String errorMsg, Object data) {
            // ignore
          }
        });
  }

  /**
   * Fetches one profile for the target through the IDataSDKServiceFacade that GlobalContainer
   * holds for this account, using FetchStrategy.REMOTE_WHILE_INVALID_LOCAL.
   */
  @Override public void listProfile(UserContext context, TargetParam param,
      CallBack2 callback) {
    IProfileServiceFacade profileServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, context.getIdentifier(), context.getIdentityType())
                                                                .getProfileService();
    // Unlike the send path, the target is built from the raw target id with the one-argument
    // Target.obtain, and it is not passed through Utils.getFinalTargetid.
    Target target = Target.obtain(param.getTargetId());
    // The request list has exactly one entry, so only the first returned profile is used and any
    // extra entries are ignored.
    profileServiceFacade.listProfile(Arrays.asList(new ProfileParam(target, param.getBizType())), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
      @Override public void onData(List<Profile> profileList) {
        // A null or empty result is reported through onError.
        if (profileList != null && profileList.size() > 0) {
          callback.onSuccess(profileList.get(0));
        } else {
          callback.onError(-1, "empty profile list");
        }
      }

      @Override public void onError(String errorCode, String errorMsg, Object data) {
        // Code and message are joined with no separator; for example, code "E1" and message
        // "timeout" give "E1timeout". The numeric code passed on is -1 in both failure paths.
        callback.onError(-1, errorCode+errorMsg);
      }

      // Empty, so the callback is reached only from onData or onError.
      @Override public void onComplete() {

      }
    });


  }

  /**
   * 指定为非分流账号
   * @param targetId
   * @param msg
   */
  private void dontSplitFlow(String targetId, SendMessageModel msg) {
    // es_flag is written as message extension info, while receiverId below goes into local data,
    // through two different NewMessageExtUtil calls.
    NewMessageExtUtil.addMsgExtInfo(msg, "es_flag", "0");
    // The stored receiver id is the target id converted by Utils.hupanIdToTbId; every caller
    // passes the unconverted targetParam id.
    NewMessageExtUtil.addLocalData(msg, "receiverId", Utils.hupanIdToTbId(targetId));
  }

}
