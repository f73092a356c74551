package com.taobao.taopai.business.bean.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * An action's step: its name, status (start, succeed, failed), time in seconds as text, the error
 * codes and message of a failure, and the result's params.
 */
public class Usability {

    public String action;

    public String status;

    public String time;

    public int errorCode;

    public int sErrorCode;

    public String errorDesc;

    public Map<String, Object> result = new HashMap<>();
}
