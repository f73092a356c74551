/*
 * Exposes the current user's id and a three-valued login outcome.
 */
package com.taobao.wopccore.service;

public interface IUserService {

    enum LoginState {
        LOGIN_SUCCESS, LOGIN_FAILED, LOGIN_CANCEL;
    }

    String getUserId();

}
