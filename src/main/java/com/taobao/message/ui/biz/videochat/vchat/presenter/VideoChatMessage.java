package com.taobao.message.ui.biz.videochat.vchat.presenter;

/**
 * A call invitation received from a peer: its custom type (13001 video, 14001 voice), room, sender and when it came
 * (server time, ms), with the conversation it came in.
 */
public class VideoChatMessage {
    public int customType;
    public long time;
    public boolean isVideo;
    public String roomId;
    public String senderTargetId;
    public String senderLongNick;
    public String nick;
    public String avatarUrl;
    public String introduction;
    public String title;
    public String bizType;
    public String convCcode;

    public int getCustomType() {
        return customType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSenderLongNick() {
        return senderLongNick;
    }

    public String getSenderTargetId() {
        return senderTargetId;
    }
}
