// Stand-in for the mini-app engine (Ariver, a host this build has not): the permission a bridge extension asks for its actions.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
