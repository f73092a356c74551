/*
 * Implements both the MLT filter and producer visitor interfaces with empty visit methods.
 * Subclasses override only the element kinds they care about, and any other element they are
 * handed is ignored without error.
 */
package app.support;

import com.taobao.taopai.business.template.mlt.BlankProducerElement;
import com.taobao.taopai.business.template.mlt.EntryProducerElement;
import com.taobao.taopai.business.template.mlt.FilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MultitrackElement;
import com.taobao.taopai.business.template.mlt.ProducerVisitor;

public abstract class NoOpMLTVisitor implements FilterVisitor, ProducerVisitor {

    @Override
    public void visit(MLTBasicProducerElement element) {}

    @Override
    public void visit(MLTGLFaceFilterElement element) {}

    @Override
    public void visit(MLTPlaylistElement element) {}

    @Override
    public void visit(MLTTrackElement element) {}

    @Override
    public void visit(BlankProducerElement element) {}

    @Override
    public void visit(EntryProducerElement element) {}

    @Override
    public void visit(MultitrackElement element) {}
}
