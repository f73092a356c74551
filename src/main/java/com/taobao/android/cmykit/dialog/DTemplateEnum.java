/*
 * Declares two Dinamic templates, the comment input bar and the comment list cell. Each constant
 * builds its own DinamicTemplate once, when the enum is initialized, from a name, a download URL
 * and a version string. The getters read those fields back from that single instance.
 */
package com.taobao.android.cmykit.dialog;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

public enum DTemplateEnum {
    COMMIT_BOTTOM("ihf_detail_commit_bottom","https://ossgw.cdn.example/rapid-oss-bucket/template_online/ihf_detail_commit_bottom/1572582712167/ihf_detail_commit_bottom_android.xml","4"),//评论框
    COMMIT_CELL("ihf_detail_commit_cell","https://ossgw.cdn.example/rapid-oss-bucket/template_online/ihf_detail_commit_cell/74881031/ihf_detail_commit_cell_android.xml","5");//评论列表项
    /**
     * One instance per constant, shared by every caller that reads this constant.
     */
    private DinamicTemplate template;

    DTemplateEnum(String name, String templateUrl, String version) {
        this.template = new DinamicTemplate();
        template.name = name;
        template.templateUrl = templateUrl;
        template.version = version;
    }

    public String getName() {
        return template.name;
    }

    public String getTemplateUrl() {
        return template.templateUrl;
    }

    public String getVersion() {
        return template.version;
    }

}
