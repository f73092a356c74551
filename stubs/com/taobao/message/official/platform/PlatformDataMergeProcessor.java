// Stand-in for the official kit's platform data processor of one identity and biz type (it merges platform data into
// the messages' resources; the platform is not in the tree).
package com.taobao.message.official.platform;

public class PlatformDataMergeProcessor {
    private final String identifier;
    private final String bizType;

    public PlatformDataMergeProcessor(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }
}
