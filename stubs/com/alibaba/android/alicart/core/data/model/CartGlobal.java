// Stand-in for the Ultron cart SDK's page globals (com.alibaba.android.alicart.core.data.model):
// the "global" part of the cart query's answer.
package com.alibaba.android.alicart.core.data.model;

import com.alibaba.fastjson.JSONObject;

public class CartGlobal {

    private final JSONObject data;

    public CartGlobal(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return data;
    }

    public ControlParas getControlParas() {
        JSONObject paras = data.getJSONObject("controlParas");
        return paras == null ? null : new ControlParas(paras);
    }

    /** The server's control parameters of the page. */
    public static class ControlParas {
        private final JSONObject data;

        public ControlParas(JSONObject data) {
            this.data = data;
        }

        public boolean isHasAllRepeatBuy() {
            return data.getBooleanValue("hasAllRepeatBuy");
        }

        public JSONObject getPopWindow() {
            return data.getJSONObject("popWindow");
        }

        public String getWakeUpErrorMsg() {
            return data.getString("wakeUpErrorMsg");
        }

        public JSONObject getAccsArgs() {
            return data.getJSONObject("accsArgs");
        }

        public boolean isDoCalculate() {
            return data.getBooleanValue("doCalculate");
        }

        public String getCartPromDivUrl() {
            return data.getString("cartPromDivUrl");
        }

        public String getCartPopupUrl() {
            return data.getString("cartPopupUrl");
        }
    }
}
