// Stand-in for the message SDK's stability probe provider (image load timing); the app registers none.
package com.taobao.message.kit.provider;

public interface IStableProbeProvider {
}
