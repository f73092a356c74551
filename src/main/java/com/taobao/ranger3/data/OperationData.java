package com.taobao.ranger3.data;

import com.taobao.ranger3.biz.IDataObject;

/**
 * 推送或下发的实验操作：页面 pageId 的前置配置已更新，实验 expId 失效
 */
public class OperationData implements IDataObject {
    public String pageId;
    public String expId;
}
