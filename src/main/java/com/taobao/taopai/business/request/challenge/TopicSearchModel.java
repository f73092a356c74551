package com.taobao.taopai.business.request.challenge;

import java.io.Serializable;

/**
 * The answer of mtop.gohigh.topic.searchTopic. No screen of this version reads or sets its fields, so it names none.
 */
public class TopicSearchModel implements Serializable {
}
