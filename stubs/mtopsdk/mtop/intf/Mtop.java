// Stand-in for the mtop SDK's instance: the signed-in session, the location and the settings.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.global.MtopSdkConfig;
import mtopsdk.xstate.a_2;

public class Mtop {
    private static volatile Mtop instance;

    private final Context context;
    private final MtopSdkConfig config = new MtopSdkConfig();
    private volatile String sid;
    private volatile String ecode;
    private volatile String userId;

    private Mtop(Context context) {
        this.context = context;
    }

    public static Mtop instance(Context context) {
        if (instance == null) {
            synchronized (Mtop.class) {
                if (instance == null) {
                    instance = new Mtop(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Registers the signed-in session that later requests carry.
     */
    public Mtop a(String sid, String ecode, String userId) {
        this.sid = sid;
        this.ecode = ecode;
        this.userId = userId;
        return this;
    }

    /**
     * Sets the location sent with later requests.
     */
    public Mtop b(String lng, String lat) {
        a_2.a("lng", lng);
        a_2.a("lat", lat);
        return this;
    }

    public MtopSdkConfig b() {
        return config;
    }

    /** A builder of the request object's call. */
    public MtopBuilder build(mtopsdk.mtop.domain.IMTOPDataObject request, String ttid) {
        return new MtopBuilder(mtopsdk.mtop.util.ReflectUtil.convertToMtopRequest(request));
    }

    public Context getContext() {
        return context;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }
}
