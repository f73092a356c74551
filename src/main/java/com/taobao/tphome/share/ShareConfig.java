/*
 * Supplies fixed share settings through the ShareAppConfig interface from a single, lazily created
 * instance. getInstance returns SingletonHolder.instance, so the object is built when the holder
 * class is first initialised, which the JVM does once even across threads. The constructor is
 * private, so no other class can create an instance. appSecret, book, miniId and miniPath return
 * null, while appName, shareUrl, pid and appKey return fixed strings. A set $ipChange hook
 * replaces any returned value.
 */
package com.taobao.tphome.share;

import com.android.alibaba.ip.runtime.IpChange;

import app.support.ShareAppConfig;

public class ShareConfig implements ShareAppConfig {
    private static final String placeholderFirst = null;
    private static final String placeholderSecond = null;
    public static transient volatile IpChange $ipChange;

    /**
     * How long a stored share record (SharePrefs) is kept: one day.
     */
    public static long expireSeconds = 86400L;

    @Override
    public String appSecret() {
        IpChange ipChange = ShareConfig.$ipChange;
        // Callers must handle a null result here, since placeholderFirst is null.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this}) : placeholderFirst;
    }

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        IpChange ipChange = $ipChange;
        // Reading SingletonHolder here is what triggers its initialisation; loading ShareConfig
        // itself does not create the instance.
        return ipChange instanceof IpChange ? (ShareConfig) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/share/b;", new Object[0]) : SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static final ShareConfig instance = new ShareConfig();
    }

    @Override
    public String appName() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : "YOUR_APP_ID";
    }

    @Override
    public String shareUrl() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this}) : "http://www.taobao.com";
    }

    @Override
    public String book() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this}) : placeholderFirst;
    }

    @Override
    public String pid() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("f.()Ljava/lang/String;", new Object[]{this}) : "YOUR_PID";
    }

    @Override
    public String appKey() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this}) : "YOUR_APP_KEY";
    }

    @Override
    public String miniId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this}) : placeholderFirst;
    }

    @Override
    public String miniPath() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("i.()Ljava/lang/String;", new Object[]{this}) : placeholderFirst;
    }
}
