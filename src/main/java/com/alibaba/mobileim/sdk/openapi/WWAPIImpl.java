/*
 * Client side of the bridge to the com.alibaba.mobileim app. It confirms that package is installed
 * and carries the embedded signature, serializes a request into a bundle, and hands that bundle to
 * MessageChannel.send. Replies are validated with MessageChannel.handleResp before send-message
 * responses reach the handler. A passed signature check sets mIsSignCheck, after which sendReq
 * skips the installation lookup. sendReq returns 0 on success, -1 when the installation check
 * fails, -2 for invalid arguments and -3 when the launch fails.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alibaba.mobileim.sdk.channel.MessageChannel;

/**
 * 阿里旺旺消息平台第三方对接实现
 */
public class WWAPIImpl implements IWWAPI, IWWAPI.ErroCode{
    
    private static final String TAG = "WWAPIImpl";

    private static final String PACKAGENAME = "com.alibaba.mobileim";

    /**
     * Sent with every request as the SDK version, and used as the minimum versionCode in
     * isWWAppSupportAPI.
     */
    private static final int SDK_VERSION = 299;
    
    /**
     * Compared for exact equality against Signature.toCharsString of each installed signature.
     */
    private static final String SIGNATURE = "3082022b30820194a00302010202044c7232f2300d06092a864886f70d010105050030593111300f060355040813087a68656a69616e673111300f0603550407130868616e677a686f753110300e060355040a1307616c6962616261310f300d060355040b1306616c6979756e310e300c06035504031305616c6977773020170d3130303832333038333630325a180f32313130303733303038333630325a30593111300f060355040813087a68656a69616e673111300f0603550407130868616e677a686f753110300e060355040a1307616c6962616261310f300d060355040b1306616c6979756e310e300c06035504031305616c69777730819f300d06092a864886f70d010101050003818d0030818902818100abd42ebef34927a6c58535563fbd06debadaef61b2f2100cc145c456ef2cb6875e82b278e3d7d57686a91d713e572df4652938868a9d12ce41bee1b072bc5fc2f8a6937df00bb93a5e89d4e65a03b6892ca9d9c829fdff00f94067d9948f8b19170aaa7e8a7dcf4a1714d5636f2ba8a6d9ac7379e324207f8e5a1c15291d8ae70203010001300d06092a864886f70d010105050003818100a6c4cdc7508b96c6a59a0f6c3d6e9437cac4ab1c7802c5484f708519b19f79dafb681283c4789ab8d6cf06329e8e165641ffcb7f28f1260c7226c1fc1c0c3d84c6d526e95d39c49f63d0a5190c1cae483a43f280285d27019013e48a4ee10cf7a8ab79218b1390bced96d4637ba65245a0a6424e496f9b1aeaf68c64d2bfa9ec";
    
    private Context mContext;
    private String mAppId;
    private String mPackageName;
    private boolean mIgnoreSign;
    /**
     * Set once a signature check passes and never cleared, so the check result is cached for the
     * life of this object.
     */
    private boolean mIsSignCheck;

    protected WWAPIImpl(Context context, String appId) {
        this(context, appId, false);
    }

    /**
     * The two- and three-argument constructors take the sender package from the context; the
     * four-argument form lets the caller supply it.
     */
    protected WWAPIImpl(Context context, String appId, boolean ignoreSign) {
        this.mContext = context;
        this.mAppId = appId;
        this.mIgnoreSign = ignoreSign;
        this.mPackageName = mContext.getPackageName();
    }
    
    
    /**
     * The supplied packageName is sent as the sender and used in the outgoing check value, but
     * handlerIntent verifies replies against mContext.getPackageName().
     */
    protected WWAPIImpl(Context context,String packageName, String appId, boolean ignoreSign) {
        this.mContext = context;
        this.mAppId = appId;
        this.mIgnoreSign = ignoreSign;
        this.mPackageName = packageName;
    }
    
    @Override
    public int sendReq(BaseReq req) {
        // After any successful signature check, the package lookup is skipped on every later call.
        if (!mIsSignCheck && !isWWAppInstalled()) {
            return -1;
        }
        if (!req.checkArgs()) {
            return -2;
        }

        Bundle data = new Bundle();
        // SendMessageReq.toBundle throws on a null message, but checkArgs above has already
        // rejected that case for it.
        req.toBundle(data);
        if (MessageChannel.send(mContext, mPackageName,mAppId, data, SDK_VERSION)) {
            return 0;
        }
        return -3;
    }

    @Override
    public boolean handlerIntent(Intent intent, IWWHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        
        String appId = mAppId;
        
        // The reply must carry the check value for this app's own package name and app id.
        if (!MessageChannel.handleResp(intent,appId, mContext.getPackageName())) {
            return false;
        }
        // 只处理发送消息的回复
        int type = intent.getIntExtra("wwapi_command_type", 0);
        // Type 2 matches SendMessageReq and SendMessageResp; other types still count as valid
        // replies but produce no callback.
        if (type == 2) {
            handler.onResp(new SendMessageResp(intent.getExtras()));
        }
        return true;
    }
    
    @Override
    public boolean isWWAppInstalled() {
        boolean appInstalled = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            // GET_SIGNATURES is needed so that info.signatures is filled in for checkSignatures.
            PackageInfo info = pm.getPackageInfo(PACKAGENAME, PackageManager.GET_SIGNATURES);
            if (info == null) {
                return false;
            }
            appInstalled = checkSignatures(info.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return appInstalled;
        }
        return appInstalled;
    }

    @Override
    public boolean isWWAppSupportAPI() {
        boolean isSupport = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(PACKAGENAME, 0);
            if (info == null) {
                return false;
            }
            // SDK_VERSION 299 is the threshold: versionCode 299 or 300 supports the API, 298 does
            // not.
            if(SDK_VERSION <= info.versionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return isSupport;
        }
        return isSupport;
    }

    @Override
    public boolean registerApp(String appId) {
        return false;
    }
    
    @Override
    public void unregisterApp(String appId) {
        
    }
    
    private boolean checkSignatures(Signature[] signatures) {
        // With ignoreSign set, the signatures are not examined at all; the check counts as passed
        // and also sets the cached flag.
        if (mIgnoreSign) {
            mIsSignCheck = true;
            return true;
        }
        
        if (signatures == null) {
            return false;
        }
        
        // One matching signature is enough; null entries are skipped.
        for (Signature signature : signatures) {
            if (signature != null) {
                if (SIGNATURE.equals(signature.toCharsString())) {
                    mIsSignCheck = true;
                    return true;
                }
            }
        }
        
        return false;
    }

    /*
     * 打开阿里旺旺
     */
    @Override
    public boolean openWWApp() {
        boolean appInstalled = isWWAppInstalled();
        if(!appInstalled){
            return false;
        }
        try {
            // Any exception from building or starting the launch intent is caught and reported as
            // false.
            mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(PACKAGENAME));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getWWAppSupportAPI() {
        // -1 means the package is not installed; otherwise the raw versionCode is returned.
        int version = -1;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(PACKAGENAME, 0);
            if (info == null) {
                return version;
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
    }


}
