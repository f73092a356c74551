package com.taobao.taopai.business.request.challenge;

import java.io.Serializable;

/**
 * The answer of mtop.gohigh.topic.queryHotTopic. No screen of this version reads or sets its fields, so it names none.
 */
public class HotTopicListModel implements Serializable {
}
