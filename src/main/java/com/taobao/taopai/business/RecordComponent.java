package com.taobao.taopai.business;

import tb.TopicMediaAction;

/**
 * What the record page (TPRecordVideoActivity) takes from its component: its recorder pieces, and
 * the topic material loader.
 */
public interface RecordComponent {
    void inject(TPRecordVideoActivity activity);

    TopicMediaAction.Factory topicMediaActionFactory();
}
