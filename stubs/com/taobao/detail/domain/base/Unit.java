// Stand-in for the detail SDK's domain unit (com.taobao.detail.domain.base.Unit): which API a
// detail request calls.
package com.taobao.detail.domain.base;

public class Unit {
    public String apiName;
    public String version;

    public Unit(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
    }
}
