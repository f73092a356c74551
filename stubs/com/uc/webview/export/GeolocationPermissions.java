// Stand-in for the UC web view kernel (export API): geolocation permission prompts.
package com.uc.webview.export;

public class GeolocationPermissions {

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
