/*
 * Fastjson deserializer that reads the current JSON value as a Metadata1, whatever type is
 * requested, and returns it through an unchecked cast.
 */
package com.taobao.taopai.business.project;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.taopai.business.project.json.Metadata1;

import java.lang.reflect.Type;

public class MetadataDeserializer implements ObjectDeserializer {

	@Override
	public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T) parser.parseObject(Metadata1.class);
	}

}
