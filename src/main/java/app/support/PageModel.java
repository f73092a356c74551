/*
 * Contract for a page request: name, version, type and a parameter map.
 */
package app.support;

import java.util.HashMap;

/**
 * 基本的页面信息抽象
 */
public interface PageModel extends Cloneable{
    /**
     * 获取页面的名称信息
     */
    public String getPageName();

    /**
     * 获取页面名称对应的版本信息
     */
    public String getVersion();

    /**
     * 获取页面名称对应的额外信息
     */
    public HashMap getParams();

    /**
     * Redeclared public because Object.clone is protected, so CacheUpdateHandler can clone through
     * the interface.
     */
    public Object clone();

    public int getPageType();
}
