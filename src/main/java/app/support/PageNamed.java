/*
 * Implemented by contexts that supply the page name passed to tracking events.
 */
package app.support;

public interface PageNamed {
	/**
	 * 获取页面名称
	 */
	String getPageName();
}
