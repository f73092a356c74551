/*
 * Plain data holder for one resource in an area, pairing template ids and rendering info with a
 * resource id and free-form business JSON; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.taobao.message.x.decoration.operationarea.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class ResourceVO {


    /**
     * 渲染时用到的模板信息
     */
    public TemplateVO templateInfo;

    /**
     *资源模板Id
     */
    public String templateId;

    /**
     * 模板类型
     */
    public String templateType;

    /**
     * 资源模板实例id
     */
    public String templateInstanceId;
    /**
     * 资源id
     */
    public String resourceId;

    /**
     * 业务侧自行定义的JSON对象。
     */
    public JSONObject bizData;


}
