/*
 * Builds implementations of interfaces by reflection. The interface's BeanImpl annotation names an
 * implementation class, which is loaded through a shared ClassLoader and asked for an instance
 * through a static method named create. setClassLoader must run before any createBean call,
 * because createBean reads that loader from static state. The create overload is chosen from the
 * runtime classes of the passed values, and any failure surfaces as an unchecked exception.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beanfactory.anotation.BeanImpl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class BeanFactory {


    public static transient volatile IpChange $ipChange;

    /**
     * Shared by all createBean calls; it is null until setClassLoader runs.
     */
    private static ClassLoader classLoader;

    public static void setClassLoader(ClassLoader classLoader) {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            $ipChange.ipc$dispatch("a.(Ljava/lang/ClassLoader;)V",new Object[]{classLoader});
            return;
        }

        BeanFactory.classLoader = classLoader;
    }


    /**
     * Throws IllegalArgumentException directly when the annotation is absent. Every problem inside
     * the try, including a missing loader, reaches the caller wrapped in a RuntimeException.
     */
    public static <T> T createBean(Class<T> interfaceClass, Object... params) {
        T result = null;
        BeanImpl beanImpl = interfaceClass.getAnnotation(BeanImpl.class);
        if (beanImpl == null) {
            throw new IllegalArgumentException(interfaceClass.getName() + " must annotate BeanImpl");
        }
        String implClsName = beanImpl.value();
        try {
            if (classLoader == null) {
                throw new IllegalStateException("please call setClassLoader first");
            }
            Class implCls = classLoader.loadClass(implClsName);
            // A null varargs array counts as zero arguments. A null element leaves its slot null,
            // which later matches any non-primitive parameter.
            Class[] paramCls = new Class[params == null ? 0 : params.length];
            for (int i = 0; i < paramCls.length; ++i) {
                if (params.length > i && params[i] != null) {
                    paramCls[i] = params[i].getClass();
                }
            }
            Method createMethod = null;
            if (paramCls.length == 0) {
                // With no arguments, only a create method with an empty parameter list is looked
                // up, and getDeclaredMethod throws NoSuchMethodException if there is none.
                createMethod = implCls.getDeclaredMethod("create", paramCls);
            } else {
                Method[] methods = implCls.getDeclaredMethods();
                // Matching by assignability means boxed values never fit primitive parameters. For
                // arguments ("abc", 5) the classes are String and Integer, so create(CharSequence,
                // Integer) matches but create(CharSequence, int) does not. When several static
                // overloads fit, the one met last in getDeclaredMethods order is kept.
                for (Method method : methods) {
                    if ((method.getModifiers() & Modifier.STATIC) == 0) {
                        continue;
                    }
                    if ("create".equals(method.getName())) {
                        Class[] paramMethodC = method.getParameterTypes();
                        if (paramMethodC.length != paramCls.length) {
                            continue;
                        }
                        boolean good = true;
                        for (int i = 0; i < paramMethodC.length; ++i) {
                            if (paramCls[i] == null ? paramMethodC[i].isPrimitive()
                                    : !paramMethodC[i].isAssignableFrom(paramCls[i])) {
                                good = false;
                            }
                        }
                        if (good) {
                            createMethod = method;
                        }
                    }
                }
            }
            if (createMethod == null) {
                throw new NoSuchMethodException("");
            }
            // setAccessible lets a private create be invoked; the null receiver works only for a
            // static method.
            createMethod.setAccessible(true);
            result = (T) createMethod.invoke(null, params);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("do you have right create method with right params input", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("please make sure you have right BeanImpl annotation, and keep class avoid proguard ", e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }


}
