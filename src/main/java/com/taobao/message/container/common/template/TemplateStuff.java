package com.taobao.message.container.common.template;

/**
 * A template the repository looks up: its id and its type.
 */
public class TemplateStuff {

    public String id;
    public String type;
    /** When the server last changed the template, as its data says. */
    public String modifiedTime;
    /** 0 fresh, 1 taken from an expired cache entry. */
    private int state;
    private String templateData;

    public TemplateStuff(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /** The key a template is cached and requested by: its id. */
    public String unique() {
        return id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
