/*
 * Answers whether a class belongs to a fixed set: the eight primitive types and their wrappers,
 * Void.class, String and four imported domain classes. The set is built once when the class loads
 * and is not changed afterwards.
 */
package app.support;

import com.taobao.detail.domain.base.PriceUnit;
import com.taobao.detail.domain.base.ServiceUnit;
import com.taobao.detail.domain.base.TipDO;
import com.taobao.detail.domain.base.Unit;

import java.util.HashSet;
import java.util.Set;

public class SimpleTypeRegistry {

    private static final Set<Class<?>> simpleTypes = buildSimpleTypes();

    public static boolean isSimpleType(Class<?> clazz) {
        // Matching uses exact Class equality, so a subclass of a listed domain class returns
        // false, as does the void primitive type, which is not in the set.
        return simpleTypes.contains(clazz);
    }

    private static Set<Class<?>> buildSimpleTypes() {
        Set<Class<?>> set = new HashSet<Class<?>>();
        set.add(Boolean.class);
        set.add(Boolean.TYPE);
        set.add(Character.class);
        set.add(Character.TYPE);
        set.add(Byte.class);
        set.add(Byte.TYPE);
        set.add(Short.class);
        set.add(Short.TYPE);
        set.add(Integer.class);
        set.add(Integer.TYPE);
        set.add(Long.class);
        set.add(Long.TYPE);
        set.add(Float.class);
        set.add(Float.TYPE);
        set.add(Double.class);
        set.add(Double.TYPE);
        set.add(Void.class);
        set.add(String.class);
        set.add(TipDO.class);
        set.add(Unit.class);
        set.add(PriceUnit.class);
        set.add(ServiceUnit.class);
        return set;
    }
}
