// Stand-in for the pop layer SDK's adapter interface IReopenAdapter: the pages whose opening is not
// recorded, and the launch roads after which the last page may be reopened.
package com.alibaba.poplayer.norm;

import java.util.List;

public interface IReopenAdapter {

    List<String> getRecordablePageBlackList();

    List<String> getReopenLaunchRoadWhiteList();
}
