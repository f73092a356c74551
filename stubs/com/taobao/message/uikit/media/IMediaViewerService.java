// Stand-in for the message ui kit's media viewer service (none is registered in the tree).
package com.taobao.message.uikit.media;

public interface IMediaViewerService {
}
