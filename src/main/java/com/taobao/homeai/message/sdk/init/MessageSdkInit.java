/*
 * Configures the messaging SDK once per process, initializes it for the current user, logs into
 * the "im_bc" channel and later tears that down. initGlobal builds the global config: login-state
 * and background providers, channel configs, and message filters chosen by MsgConfigs flags. It
 * injects that config, a UI config and an app-version provider. initSdk runs initGlobal before
 * initializing the SDK with a UserParam. login2 stores the identifier that logout later uses to
 * log out and un-initialize, so logout does nothing until login2 has run.
 */
package com.taobao.homeai.message.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.accs.AccsManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.message.container.annotation.annotaion.BaseActivity;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.provider.IAppVersionProvider;
import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.AmpConfig;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.PaasConfig;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.precompile.ImLauncherExportCRegister;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.precompile.MessageFeatureExportCRegister;

import app.support.ConversationFilterOpenPoint;
import app.support.BcMsgFilter;
import app.support.BcProfileFilter;
import app.support.ImbaProfileFilter;
import app.support.ImbaMsgFilter;

@BaseActivity(baseClassName = "android.support.v7.app.AppCompatActivity", generatorPath = "com.taobao.message.ui.container.precompile.Message")
@ModuleTag(name = "com.taobao.message.precompile.ImLauncher")
public class MessageSdkInit {

    /**
     * Guards initGlobal and is never reset, so global setup happens at most once per process, even
     * across logout and a later initSdk.
     */
    private static volatile boolean initialized = false;
    /**
     * Identifier from the last login2. logout consumes and clears it; null means there is no login
     * to undo.
     */
    private static String currentIdentifier;

    /**
     * 初始化全局依赖，只执行一次
     */
    private static void initGlobal(Application application) {
        if(!initialized) {
            // Set before any setup step, so a second call skips everything, even if a step below
            // threw on the first pass.
            initialized = true;
            // A null manager is only logged; setup continues.
            if(ImManager.create() == null){
                MsgLogUtil.logErrorWithFlag("globalInit","get ConversationManager error", true);
            }
            Env.setGlobalAppContext(application);

            GlobalConfigInfo.Builder builder = new GlobalConfigInfo.Builder();
            // Two open-point classes go under "im_bc" here, and a third may be added below. The Bc
            // channel uses PaasConfig, while Imba uses AmpConfig built from the two cipher values.
            builder.setAppKey(AppPackageInfo.getAppKey())
            .setAppLoginStateProvider(new AppLoginStateProvider())
                   .enableBcChannel(new PaasConfig(MsgConfigs.signatureKey, 3, "YOUR_PAAS_APP_KEY"))
                   .enableImbaChannel(new AmpConfig(MsgConfigs.cipherTextK, MsgConfigs.cipherTextL))
                   .setAppBackGroundProvider(new AppBackgroundProvider())
                   .setTTID(AppPackageInfo.getTtid())
                   .registerOpenPoint("im_bc", BcMsgFilter.class)
                   .registerOpenPoint("imba", ImbaMsgFilter.class)
                   .registerOpenPoint("im_bc",ConversationFilterOpenPoint.class);
            // The CC channel reuses the same AmpConfig values as Imba and is enabled only when
            // defaultEnabled is true.
            if(MsgConfigs.defaultEnabled) {
                builder.enableCCChannel(new AmpConfig(MsgConfigs.cipherTextK, MsgConfigs.cipherTextL));
            }
            // BcProfileFilter joins the "im_bc" filters when either the offline or the silent flag
            // is set.
            if(MsgConfigs.ApiConfig.offlineFlag || MsgConfigs.ApiConfig.silentFlag) {
                builder.registerOpenPoint("im_bc",BcProfileFilter.class);
            }
            if(MsgConfigs.ApiConfig.batchFlag) {
                // This filter is registered under "im_cc", not "imba".
                builder.registerOpenPoint("im_cc", ImbaProfileFilter.class);
            }
            // initSdk always calls initGlobal first, so this injection happens before
            // MsgSdkAPI.initSDK on the first run.
            MsgSdkAPI.getInstance().injectGlobalDependency(application, builder.build());
            com.taobao.message.ui.launcher.init.UIConfig.Builder uiBuilder = new com.taobao.message.ui.launcher.init.UIConfig.Builder();
            uiBuilder.setFileProviderAuthorityName(".msgImageProvider");
            // The self menu is switched off only when retryFlag is false; otherwise the builder's
            // own setting stays.
            if(!MsgConfigs.ApiConfig.retryFlag){
                uiBuilder.enableSelfMenu(false);
            }
            uiBuilder.setICurrentActivityProvider(new ICurrentActivityProvider() {
                @Override
                public Activity getCurrentActivity() {
                    // The top activity is looked up on every call, so it reflects whichever screen
                    // is current at that moment.
                    return IHomeAppEnv.getInstance().getTopActivity();
                }
            });
            MessageUIInitManager.getInstance().injectDependency(uiBuilder.build());
            GlobalContainer.getInstance().register(IAppVersionProvider.class, new IAppVersionProvider() {
                @Override
                public boolean isTestVersion() {
                    String version = AppBuildInfo.getAppVersionName();
                    return !TextUtils.isEmpty(version) && version.split("\\.").length == 4;
                }
            });

            AccsManager.getInstance().registerService2(application);
        }
    }

    /**
     * 应用层初始化sdk时开放的接口
     */
    public static void initSdk(Application application) {
        // The fallback application matters only on the first call, because initGlobal ignores
        // later ones.
        initGlobal(null == application ? AppContext2.getApplication() : application);
        // The nick is the cached account, or the display nick when the cached account is null or
        // empty. The user id comes from Login, not from the caller.
        UserParam userParam = new UserParam(Login.getUserId(), TextUtils.isEmpty(LoginHelper.getInstance().getCachedAccount()) ? LoginHelper.getInstance().getDisplayNick() : LoginHelper.getInstance().getCachedAccount());
        String userNick = "" + userParam.getUserNick();
        MsgSdkAPI.getInstance().initSDK(userParam);
        // Both export registrations run on every initSdk call, after the SDK has been initialized.
        ImLauncherExportCRegister.register();
        MessageFeatureExportCRegister.register();
    }

    /**
     * 登录接口
      */
    public static void login2(String userId){
        // Stored before the service lookup, so logout still un-initializes this identifier even
        // when no login service is found.
        currentIdentifier = TaoIdentifierProvider.getIdentifier(userId);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(userId), "im_bc");
        if(loginService!=null){
            // 登录结果不做处理
            loginService.login(new ILoginCallBack() {
                @Override
                public void onLoginSuccess(Long userId) {
                }

                @Override
                public void onLoginError(String s, String s1) {
                }

            });
        }
    }

    /**
     * 登出当前账号并反初始化 sdk
     */
    public static void logout(){
        // A logout before any login2, or a second logout in a row, returns here.
        if(null == currentIdentifier){
            return;
        }
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(currentIdentifier, "im_bc");
        if(loginService!=null){
            loginService.logout(null);
        }
        // unInit runs even when no login service was found. Clearing the identifier afterwards
        // makes a repeated logout a no-op.
        MsgSdkAPI.getInstance().unInit(currentIdentifier);
        currentIdentifier = null;
    }

    /**
     * Answers the SDK's login queries from the app's own session helpers. Each method ignores the
     * identifier and serves the single current account.
     */
    public final static class AppLoginStateProvider implements IAppLoginStateProvider{

        private AppLoginStateProvider() {
        }

        @Override
        public boolean isLogin(String identifier) {
            return Login.checkSessionValid();
        }

        @Override
        public void login(String identifier, boolean forece) {
            LoginHelper.getInstance().loginWithDefaults(forece);
        }

        @Override
        public void applyToken(String identifier, final CallBack callback) {
            // Each token result is forwarded directly to the SDK callback, on success or failure.
            LoginHelper.getInstance().applyToken(new InternalTokenCallback() {
                @Override
                public void onSucess(String token) {
                    callback.onSuccess(token);
                }

                @Override
                public void onFail(String errorId, String errorMsg) {
                    callback.onFail(errorId, errorMsg);
                }
            });
        }

        @Override
        public String getSid(String identifier) {
            return LoginHelper.getInstance().getSid();
        }
    }

    public final static class AppBackgroundProvider implements IAppBackGroundProvider{

        private AppBackgroundProvider() {
        }

        @Override
        public boolean isAppBackGround() {
            // Background state is simply the inverse of ImManager's foreground flag.
            return !ImManager.isForeground;
        }
    }

}
