package com.taobao.message.container.common.template;

/**
 * A template the repository looks up: its id and its type.
 */
public class TemplateStuff {

    public String id;
    public String type;

    public TemplateStuff(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
