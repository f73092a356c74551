/*
 * Plain data holder for one operation area: its id, icon and title, the resources listed under it,
 * and whether that list is expanded.
 */
package com.taobao.message.x.decoration.operationarea.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ContainerVO {
    /**
     * 区域id
     */
    public String containerCode;

    /**
     * 区域icon
     */
    public String icon;

    /**
     * 区域标题
     */
    public String title;

    /**
     * 区域下资源集合
     */
    public List<ResourceVO> resourceList;

    /**
     * 区域下资源数组是否展开状态
     */
    public boolean focusOn;
}
