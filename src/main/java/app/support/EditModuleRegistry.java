/*
 * Maps five fixed panel names to newly built module objects: the constructor fills the name set,
 * and createModule builds a fresh instance for a matching name.
 */
package app.support;

import com.taobao.taopai.container.edit.impl.modules.cut.CutPanelModuleFactory;
import com.taobao.taopai.container.edit.impl.modules.effect.EffectPanelModuleFactory;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterPanelProvider;
import com.taobao.taopai.container.edit.impl.modules.music.MusicPanelProvider;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModule;

import java.util.HashSet;
import java.util.Set;

public final class EditModuleRegistry implements JsonConfigurable {

    private final HashSet<String> moduleNames;

    public EditModuleRegistry() {
        this.moduleNames = new HashSet<>();
        this.moduleNames.add("Cut");
        this.moduleNames.add("Music");
        this.moduleNames.add("Label");
        this.moduleNames.add("Filter");
        this.moduleNames.add("Effect");
    }

    @Override
    public Set<String> getModuleNames()
    {
        // Returns the internal set itself, so a caller that adds or removes names changes what
        // this registry reports, while createModule never consults it.
        return this.moduleNames;
    }

    @Override
    public ModuleManager2 createModule(String moduleName) {
        ModuleManager2 moduleObtainer = null;
        if ("Cut".equals(moduleName)) {
            moduleObtainer = new CutPanelModuleFactory();
        } else if ("Music".equals(moduleName)) {
            moduleObtainer = new MusicPanelProvider();
        } else if ("Label".equals(moduleName)) {
            moduleObtainer = new TextLabelModule();
        } else if ("Filter".equals(moduleName)) {
            moduleObtainer = new FilterPanelProvider();
        } else if ("Effect".equals(moduleName)) {
            moduleObtainer = new EffectPanelModuleFactory();
        }
        return moduleObtainer;
    }
}
