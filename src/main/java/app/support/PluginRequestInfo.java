/*
 * Plain holder for a plugin request's title, URL, flags, returned value and error details.
 */
package app.support;

public class PluginRequestInfo {
    public String title;
    public boolean needAuth;
    public String requestUrl;
    public boolean strict;
    public String returnValue;
    public String errorMsg;
    public String errorCode;
}
