/*
 * Carries one TemplateInfo describing which kind of template to use.
 */
package app.support;

/**
 * 动态模板载体
 */
public class TemplateHolder {
    public TemplateInfo template;

}
