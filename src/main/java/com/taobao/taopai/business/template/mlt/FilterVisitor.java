package com.taobao.taopai.business.template.mlt;

/**
 * The filters' half of the template visitors: each filter element that takes part calls back with
 * itself from accept.
 */
public interface FilterVisitor {

    void visit(MLTGLFaceFilterElement element);

    void visit(MLTGLTableFilterElement element);
}
