package com.alibaba.triver.kit.error;

import java.io.Serializable;

/**
 * The guide for an error: the texts to show, and (actionType 1) a button with its name and url.
 */
public class ErrorGuideRspData implements Serializable {

    public String errorInfo;
    public String subErrorInfo;
    public String actionType;
    public String buttonName;
    public String buttonUrl;
}
