package app.support;

import android.content.Context;

/** A Dinamic card whose data comes after the page ("dinamic_async"): drawn as a Dinamic card once bound. */
public class DinamicAsyncHolder extends DinamicHolder2 {

    public DinamicAsyncHolder(Context hostContext) {
        super(hostContext);
    }
}
