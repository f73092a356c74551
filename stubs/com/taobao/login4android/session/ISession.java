// Stand-in for the login SDK's session interface (com.taobao.login4android.session.ISession), which SessionManager implements.
package com.taobao.login4android.session;

public interface ISession {

    String getUserId();

    void clearSessionInfo();

    void createSession(String sid, String userId, String nick, String ecode, String headPicLink, String loginToken);
}
