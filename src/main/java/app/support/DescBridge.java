package app.support;

import com.taobao.android.detail.core.detail.widget.container.ContainerProvider;
import com.taobao.android.detail.core.detail.widget.container.SectionItem;
import com.taobao.android.detail.core.detail.widget.container.a_2;

/**
 * Joins the description tab to the container that shows it: a provider's section is bound in place of
 * the one before (when that one failed and another kind takes over) and attached, which starts its load.
 */
public class DescBridge {

    /** Told when a container fails to show the description; true when it was handled. */
    public interface RenderListener {
        boolean onFailure(int result);
    }

    /** The provider of the section shown now. */
    private ContainerProvider provider;
    private SectionItem section;

    public void bind(ContainerProvider provider, SectionItem section) {
        this.provider = provider;
        this.section = section;
    }

    public void attach() {
        if (section instanceof a_2) {
            ((a_2) section).a();
        }
    }
}
