// Stand-in for the cashier SDK's event field (com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent):
// one action of a pay session (its type, name and info) with the times and sizes measured along it.
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldEvent extends LogField {

    private static int sequence = 0;

    private final int index;
    private final long startTime = System.currentTimeMillis();
    private String actionType;
    private String actionName;
    private String actionInfo;
    private String preTime;
    private String sendSize;
    private String recvSize;
    private String winName;
    private String parseTime;
    private String convertTime;
    private String fillData;
    private String showTime;
    private String netCost;
    private String serverCost;

    public LogFieldEvent() {
        super("event");
        index = ++sequence;
    }

    public LogFieldEvent(String actionType, String actionName, String actionInfo) {
        this();
        onActionStart(actionType, actionName, actionInfo);
    }

    /** A new pay session numbers its events from one again. */
    public static void reset() {
        sequence = 0;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    private String elapsed() {
        return String.valueOf(System.currentTimeMillis() - startTime);
    }

    public void onActionStart(String actionType, String actionName, String actionInfo) {
        this.actionType = actionType;
        this.actionName = actionName;
        this.actionInfo = actionInfo;
    }

    public void onUpdateActionType(String actionType) {
        this.actionType = actionType;
    }

    public void onUpdateActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void onPreTime() {
        preTime = elapsed();
    }

    public void onSend(String size) {
        sendSize = size;
    }

    public void onRecv(String size) {
        recvSize = size;
    }

    public void onShowWinName(String name) {
        winName = name;
    }

    public void onParseTime(String time) {
        parseTime = time;
    }

    public void onConvertTime() {
        convertTime = elapsed();
    }

    public void onFillDate(String time) {
        fillData = time;
    }

    public void onShowTime(String time) {
        showTime = time;
    }

    public void onNetCoast(String cost) {
        netCost = cost;
    }

    public void onServerCoast(String cost) {
        serverCost = cost;
    }

    /** Whether the value of a window step (5 name, 6 parse, 7 convert, 8 fill, 9 show) is still to come. */
    public boolean isFieldDataInvalid(int step) {
        switch (step) {
            case 5:
                return winName == null;
            case 6:
                return parseTime == null;
            case 7:
                return convertTime == null;
            case 8:
                return fillData == null;
            case 9:
                return showTime == null;
            default:
                return false;
        }
    }

    @Override
    protected String[] values() {
        return new String[]{String.valueOf(index), actionType, actionName, actionInfo, preTime, sendSize, recvSize,
                winName, parseTime, convertTime, fillData, showTime, netCost, serverCost};
    }
}
