/*
 * Starts the message SDK when the app launches. Both entry points call
 * ConversationManager.create() first, before any other step, and then stop early if the login
 * session is not valid. init defers the heavy work onto the main thread. That work runs the
 * bootstrap with the caller's options, registers the default chat page layouts and lists
 * conversations. initImediately runs the bootstrap and the layout registration at once on the
 * calling thread, catching exceptions. It does not list conversations.
 */
package com.taobao.homeai.message.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.sdk.init.MessageSdkBootstrap;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Has no fields, so serializing an instance carries no state; every step goes through static SDK
 * entry points.
 */
public class Launcher_InitMessage implements Serializable {
    /**
     * The options map may be null and is passed unchanged to MessageSdkBootstrap.initWithConfig.
     * The method returns before scheduling anything when the session is invalid or noSdkInit is
     * set.
     */
    public void init(final Application application, final HashMap<String, Object> hashMap) {

        TLog.loge("Launcher_InitMessage", "init begin");



        //sdk create必须做


        ConversationManager.create();

        //check user login status
        if(!LoginHelper.getInstance().isSessionValid()){

            // Nothing is scheduled without a valid session, and unlike initImediately this early
            // return writes no log line.
            return;
        }

        // The null check runs first, so a null map skips the cast. A noSdkInit value that is not a
        // Boolean throws ClassCastException, and a null value throws NullPointerException on
        // unboxing.
        if(hashMap != null && hashMap.containsKey("noSdkInit") && (Boolean) hashMap.get("noSdkInit")) {
            TLog.loge("Launcher_InitMessage", "noSdkInit");
            return;
        }

        // The handler is bound to the main looper, so the runnable runs on the UI thread whichever
        // thread called init.
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The 200 ms delay lets init return at once; the bootstrap and listing happen about 200 ms
        // later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Launcher_InitMessage", "real init begin");
                // The instance returned by this second create() call is the one used below to list
                // conversations.
                ConversationManager conversationManager = ConversationManager.create();
                // The bootstrap runs before the page configs are registered and before
                // conversations are listed.
                MessageSdkBootstrap.initWithConfig(application, hashMap);

                String layer11001 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"bgColor\":\"#ffffff\",\"left\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://gw.alicdn.com/tfs/TB1bJYG1QL0gK0jSZFtXXXQCXXa-59-48.png\"},\"style\":{\"width\":40,\"height\":32,\"fontSize\":24}},\"more\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://img.alicdn.com/tfs/TB1ti00qQcx_u4jSZFlXXXnUFXa-66-66.png\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"event.header.adviser.click\"},\"style\":{\"width\":44,\"height\":44,\"fontSize\":24}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.ihomechat\",\"zIndex\":\"2\",\"extensions\":[\"extension.message.chat.BCSet\",\"extension.message.chat.showGoodsMsg\"]}]}";
                String layer11005 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"bgColor\":\"#ffffff\",\"left\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://gw.alicdn.com/tfs/TB1bJYG1QL0gK0jSZFtXXXQCXXa-59-48.png\"},\"style\":{\"width\":40,\"height\":32,\"fontSize\":24}},\"more\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://img.alicdn.com/tfs/TB1ti00qQcx_u4jSZFlXXXnUFXa-66-66.png\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"event.header.adviser.click\"},\"style\":{\"width\":44,\"height\":44,\"fontSize\":24}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.ihomechat\",\"zIndex\":\"2\",\"extensions\":[\"extension.message.chat.BCSet\",\"extension.message.chat.showGoodsMsg\"]}]}";
                // Registers the layouts as defaults under the two chat page keys, using the same
                // key strings that initImediately registers.
                PageConfigManager.configDefault("mpm_chat_11001",layer11001);
                PageConfigManager.configDefault("mpm_chat_11005", layer11005);
                // Runs only after the bootstrap and the page defaults above have completed in this
                // same runnable.
                conversationManager.listAllConversation();

                Log.e("Launcher_InitMessage", "real init finish listAllConversations");
            }
        },200L);
        // Logged right after posting, so in logs it appears before "real init begin".
        TLog.loge("Launcher_InitMessage", "init finish");


    }



    /**
     * Synchronous variant that passes a null options map and does no conversation listing.
     * ConversationManager.create() and the session check sit outside the try block, so only
     * failures from the bootstrap onward are caught.
     */
    public static void initImediately(Application app){
        TLog.loge("Launcher_InitMessage", "initImediately begin");

        //sdk create必须做
        ConversationManager.create();

        //check user login status
        if(!LoginHelper.getInstance().isSessionValid()){
            TLog.loge("Launcher_InitMessage", "initImediately init finish not login");
            return;
        }


        try {
            // A null map means no launch options reach the bootstrap here.
            MessageSdkBootstrap.initWithConfig(app, null);

            // Sets the global context from AppContext2.getApplication() rather than the app
            // parameter, after the bootstrap has run.
            Env.setGlobalAppContext(AppContext2.getApplication());
            String layer11001 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"bgColor\":\"#ffffff\",\"left\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://gw.alicdn.com/tfs/TB1bJYG1QL0gK0jSZFtXXXQCXXa-59-48.png\"},\"style\":{\"width\":40,\"height\":32,\"fontSize\":24}},\"more\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://img.alicdn.com/tfs/TB1ti00qQcx_u4jSZFlXXXnUFXa-66-66.png\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"event.header.adviser.click\"},\"style\":{\"width\":44,\"height\":44,\"fontSize\":24}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.ihomechat\",\"zIndex\":\"2\",\"extensions\":[\"extension.message.chat.BCSet\",\"extension.message.chat.showGoodsMsg\"]}]}";
            String layer11005 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7631765.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"bgColor\":\"#ffffff\",\"left\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://gw.alicdn.com/tfs/TB1bJYG1QL0gK0jSZFtXXXQCXXa-59-48.png\"},\"style\":{\"width\":40,\"height\":32,\"fontSize\":24}},\"more\":{\"attr\":{\"viewType\":\"webImage\",\"viewValue\":\"https://img.alicdn.com/tfs/TB1ti00qQcx_u4jSZFlXXXnUFXa-66-66.png\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"event.header.adviser.click\"},\"style\":{\"width\":44,\"height\":44,\"fontSize\":24}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.ihomechat\",\"zIndex\":\"2\",\"extensions\":[\"extension.message.chat.BCSet\",\"extension.message.chat.showGoodsMsg\"]}]}";
            PageConfigManager.configDefault("mpm_chat_11001", layer11001);
            PageConfigManager.configDefault("mpm_chat_11005",layer11005);

            TLog.loge("Launcher_InitMessage", "initImediately init finish");
        }catch (Exception exception){
            // The exception is only logged and the method returns normally, so callers cannot tell
            // that the initialization failed.
            TLog.loge("Launcher_InitMessage", "initImediately init finish excepiton: " + exception.toString());

        }

    }



}
