package com.taobao.taopai.business.request.challenge;

import java.io.Serializable;

/**
 * The request data of mtop.gohigh.topic.queryHotTopic. No screen of this version reads or sets its fields, so it names none.
 */
public class HotTopicListParams implements Serializable {
}
