package app.support;

/**
 * 模板信息描述
 */
public class TemplateInfo {
    /**
     * 模板类型
     */
    public String templateType;
    /**
     * 动态模板类型
     */
    public static final String TMEPLATE_DINAMIC = "dinamic";
    /**
     * 本地模板类型
     */
    public static final String TMEPLATE_NATIVE = "native";
    /**
     * Weex模板类型
     */
    public static final String TMEPLATE_WEEX = "weex";


}
