// Stand-in for the DinamicX card rendering engine: the errors gathered while a card is rendered.
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;

public class DXError {

    public final List<DXErrorInfo> errorInfoList = new ArrayList<>();

    public static class DXErrorInfo {
        public final String serviceId;
        public final String featureType;
        public final int code;
        public String reason;

        public DXErrorInfo(String serviceId, String featureType, int code) {
            this.serviceId = serviceId;
            this.featureType = featureType;
            this.code = code;
        }
    }
}
