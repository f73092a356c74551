// Stand-in for the message kit's unit center (IM card templates): the parameters of the old template sync call (no member is read).
package com.taobao.unit.center.templatesync.unitcenter.model;

public class UnitCenterTemplateParams {
}
