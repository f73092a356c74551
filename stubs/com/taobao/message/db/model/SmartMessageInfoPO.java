// Stand-in for the message SDK's stored smart message (a row of its message database): a message held back until its
// time window (schedule or DAI), kept as its JSON with the conversation, ids, channel and window.
package com.taobao.message.db.model;

public class SmartMessageInfoPO {
    private Long id;
    private String ccode;
    private String msgId;
    private String clientId;
    private String smartType;
    private long startTime;
    private long endTime;
    private String dataSourceType;
    private String orginMessage;

    public SmartMessageInfoPO() {
    }

    public SmartMessageInfoPO(Long id, String ccode, String msgId, String clientId, String smartType, long startTime,
                              long endTime, String dataSourceType, String orginMessage) {
        this.id = id;
        this.ccode = ccode;
        this.msgId = msgId;
        this.clientId = clientId;
        this.smartType = smartType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataSourceType = dataSourceType;
        this.orginMessage = orginMessage;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getCcode() { return ccode; }
    public String getMsgId() { return msgId; }
    public String getClientId() { return clientId; }
    public String getSmartType() { return smartType; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public String getDataSourceType() { return dataSourceType; }
    public String getOrginMessage() { return orginMessage; }
}
