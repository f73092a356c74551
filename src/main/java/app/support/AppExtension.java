/*
 * Empty marker interface that adds nothing to the Extension contract it extends.
 */
package app.support;

import com.alibaba.ariver.kernel.api.extension.Extension;

@SuppressWarnings("unused")
public interface AppExtension extends Extension {
}
