// Stand-in for the mini-app engine's (Ariver) template config of an app package: the template it is built from.
package com.alibaba.ariver.resource.api.models;

public class TemplateConfigModel {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }
}
