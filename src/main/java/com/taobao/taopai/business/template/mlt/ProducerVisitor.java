/*
 * Declares one visit overload per producer type, and each accept calls visitor.visit(this), which
 * selects the overload from the element's own class.
 */
package com.taobao.taopai.business.template.mlt;

public interface ProducerVisitor {
    void visit(MLTBasicProducerElement element);

    void visit(EntryProducerElement element);

    void visit(BlankProducerElement element);

    void visit(MultitrackElement element);

    void visit(MLTTrackElement element);

    void visit(MLTPlaylistElement element);
}
