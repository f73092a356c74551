// Stand-in for the message SDK's provider that maps a conversation bizType to its entity type and data source (channel).
package com.taobao.message.kit.provider;

public interface ICvsBizTypeMapperProvider {
    class Types {
        public String entityType;
        public String dataSourceType;

        public Types(String entityType, String dataSourceType) {
            this.entityType = entityType;
            this.dataSourceType = dataSourceType;
        }
    }

    /** The types of the bizType, or of its range when the bizType itself is unknown; null when it is no number. */
    Types getTypesFromBizTypeAllowDegrade(String bizType);
}
