// Stand-in for the user SDK's RPC service (com.ali.user.mobile.service.RpcService).
package com.ali.user.mobile.service;

public interface RpcService {

    void registerSessionInfo(String sid, String userId, String sessionDisastergrd);
}
