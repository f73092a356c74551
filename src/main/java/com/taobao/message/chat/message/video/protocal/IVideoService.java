/*
 * Returns the capture scene for an account and a data source.
 */
package com.taobao.message.chat.message.video.protocal;

/**
 * 短视频拍摄的业务场景：按账号和数据源给出拍摄页的 biz_scene，为空时用默认场景
 */
public interface IVideoService {
    String getScene(String identifier, String dataSourceType);
}
