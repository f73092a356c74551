// Stand-in for the network SDK's connection strategy center (obfuscated name i): it only keeps the
// context it is started with, as connections go straight to the host here.
package anet.channel.strategy;

import android.content.Context;

public class i {
    private static final i instance = new i();
    private Context context;

    public static i a() {
        return instance;
    }

    /** The URL to load for the given one; no strategies are kept, so it stays as it is. */
    public String a(String url) {
        return url;
    }

    public void a(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
