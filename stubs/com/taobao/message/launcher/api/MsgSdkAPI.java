// Stand-in for the message SDK's entry point (a service host; no IM server is reached). It keeps the global config,
// answers login from the app's own login state, and serves profiles through the open points the app registered.
package com.taobao.message.launcher.api;

import android.app.Application;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgSdkAPI {
    private static final MsgSdkAPI INSTANCE = new MsgSdkAPI();

    private GlobalConfigInfo configInfo;
    private UserParam userParam;
    private final Set<String> initedIdentifiers = new HashSet<>();
    private final Map<String, DataService> dataServices = new HashMap<>();

    public static MsgSdkAPI getInstance() {
        return INSTANCE;
    }

    public void injectGlobalDependency(Application application, GlobalConfigInfo info) {
        if (Env.getApplication() == null) {
            Env.setGlobalAppContext(application);
        }
        this.configInfo = info;
        if (info != null && info.loginStateProvider != null) {
            GlobalContainer.getInstance().register(IAppLoginStateProvider.class, info.loginStateProvider);
        }
    }

    /** The config the app enabled a channel (im_bc, imba, im_cc) with; null before injection or for a channel it did not enable. */
    /** The app's ttid given at start-up; null before it. */
    public String getTTID() {
        return configInfo == null ? null : configInfo.ttid;
    }

    public Object getChannelConfig(String type) {
        return configInfo == null ? null : configInfo.channels.get(type);
    }

    public synchronized void initSDK(UserParam param) {
        this.userParam = param;
        if (param != null) {
            initedIdentifiers.add(param.getUserId() == null ? "" : param.getUserId());
        }
    }

    /** Whether initSDK ran for the identifier and no unInit since. */
    public synchronized boolean isInited(String identifier) {
        return initedIdentifiers.contains(identifier);
    }

    public synchronized void unInit(String identifier) {
        initedIdentifiers.remove(identifier);
        Set<String> keys = new HashSet<>(dataServices.keySet());
        for (String key : keys) {
            if (key.startsWith(identifier + "#")) {
                dataServices.remove(key);
            }
        }
    }

    public ILoginService getLoginService(final String identifier, String type) {
        if (configInfo == null) {
            return null;
        }
        return new ILoginService() {
            @Override
            public void login(ILoginCallBack callBack) {
                if (callBack == null) {
                    return;
                }
                if (isLogin()) {
                    Long id = null;
                    try {
                        id = Long.valueOf(identifier);
                    } catch (NumberFormatException ignored) {
                    }
                    callBack.onLoginSuccess(id);
                } else {
                    callBack.onLoginError("-1", "not login");
                }
            }

            @Override
            public void logout(ILoginCallBack callBack) {
                unInit(identifier);
            }

            @Override
            public void registerLoginListener(com.taobao.message.kit.tools.event.EventListener listener) {
                // this stand-in raises no login events, so no listener is kept
            }

            @Override
            public void unRegisterListener(com.taobao.message.kit.tools.event.EventListener listener) {
                // this stand-in raises no login events, so no listener is kept
            }

            @Override
            public boolean isLogin() {
                return configInfo.loginStateProvider != null && configInfo.loginStateProvider.isLogin(identifier);
            }
        };
    }

    public synchronized DataService getDataService(String identifier, String type) {
        String key = identifier + "#" + type;
        DataService service = dataServices.get(key);
        if (service == null) {
            service = new DataService(identifier, type);
            dataServices.put(key, service);
        }
        return service;
    }

    /**
     * The data services of one identity and channel.
     */
    public class DataService implements IDataSDKServiceFacade {
        private final String identifier;
        private final String type;
        private List<IProfileCustomerOpenSdkPoint> profilePoints;

        DataService(String identifier, String type) {
            this.identifier = identifier;
            this.type = type;
        }

        private synchronized List<IProfileCustomerOpenSdkPoint> profilePoints() {
            if (profilePoints == null) {
                profilePoints = new ArrayList<>();
                List<Class<?>> classes = configInfo == null ? null : configInfo.openPoints.get(type);
                if (classes != null) {
                    for (Class<?> cls : classes) {
                        if (IProfileCustomerOpenSdkPoint.class.isAssignableFrom(cls)) {
                            try {
                                IProfileCustomerOpenSdkPoint point = (IProfileCustomerOpenSdkPoint) cls.newInstance();
                                point.onInitContext(new UserContext(identifier, type));
                                profilePoints.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return profilePoints;
        }

        /** The account's messages in the IM stand-in. */
        @Override
        public IMessageServiceFacade getMessageService() {
            return new IMessageServiceFacade() {
                @Override
                public void listMessageByFilter(String conversationCode, MessageFilter filter, Message cursor, int count, FetchType fetchType,
                                                Map<String, Object> extInfo, DataCallback<MessageResult> dataCallback) {
                    MessageSdkServices.getInstance(identifier).getMessageService().listMessageByConversationCode(conversationCode, cursor, count, fetchType, extInfo, dataCallback);
                }

                @Override
                public void updateMessage(List<MessageUpdateData> updateDataList, Map<String, Object> extInfo, DataCallback<Boolean> dataCallback) {
                    MessageSdkServices.getInstance(identifier).getMessageService().updateMessage(updateDataList, dataCallback);
                }

                @Override
                public void sendMessages(List<SendMessageModel> models, Map<String, Object> extInfo, DataCallback<List<Message>> dataCallback) {
                    MessageSdkServices.getInstance(identifier).getMessageService().sendMessages(models, identifier, dataCallback);
                }
            };
        }

        /** The account's conversations in the IM stand-in. */
        @Override
        public IConversationServiceFacade getConversationService() {
            return new IConversationServiceFacade() {
                @Override
                public void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> extInfo,
                                                       DataCallback<List<ConversationUpdateWithCCode>> dataCallback) {
                    List<ConversationUpdateWithCCode> done = new ArrayList<>();
                    for (ConversationUpdateWithCCode update : updates) {
                        Conversation conversation = MessageSdkServices.getInstance(identifier).getConversationService().find(update.getConversationCode());
                        Object ext = update.getDataValue().get("ext");
                        if (conversation != null && ext instanceof Map) {
                            conversation.getExt().putAll((Map<String, Object>) ext);
                            done.add(update);
                        }
                    }
                    if (dataCallback != null) {
                        dataCallback.onData(done);
                        dataCallback.onComplete();
                    }
                }

                @Override
                public void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> dataCallback) {
                    Map<String, Boolean> deleted = new HashMap<>();
                    for (String ccode : ccodes) {
                        deleted.put(ccode, MessageSdkServices.getInstance(identifier).getConversationService().deleteConversation(ccode));
                    }
                    if (dataCallback != null) {
                        dataCallback.onData(deleted);
                        dataCallback.onComplete();
                    }
                }
            };
        }

        /** The IM stand-in has no groups: leaving one fails. */
        public IGroupMemberServiceFacade getGroupMemberService() {
            return new IGroupMemberServiceFacade() {
                @Override
                public void exitFromGroup(Target target, DataCallback<Boolean> dataCallback) {
                    dataCallback.onError("NOT_IN_GROUP", "no group " + (target == null ? null : target.getTargetId()), null);
                }
            };
        }

        public IProfileServiceFacade getProfileService() {
            return new IProfileServiceFacade() {
                @Override
                public void listProfile(List<ProfileParam> params, FetchStrategy fetchStrategy,
                                        DataCallback<List<Profile>> dataCallback) {
                    String bizType = params == null || params.isEmpty() ? "-1" : params.get(0).getBizType();
                    for (IProfileCustomerOpenSdkPoint point : profilePoints()) {
                        List<String> types = point.supportBizTypes();
                        if (types != null && types.contains(bizType)) {
                            point.requestProfile(params, dataCallback);
                            return;
                        }
                    }
                    // No open point serves this biz type and nothing is cached locally.
                    if (dataCallback != null) {
                        dataCallback.onData(new ArrayList<Profile>());
                        dataCallback.onComplete();
                    }
                }
            };
        }
    }
}
