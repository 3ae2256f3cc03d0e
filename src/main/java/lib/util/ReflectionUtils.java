/*
 * Asks ClassScanner for the classes under a package and calls each one's public no-argument static
 * method of the given name. It keeps the results that are instances of the type, in scan order.
 */
package lib.util;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import cn.brivonix.publiclibrary.utils.ClassScanner;

/**
 * Finds the singletons of a type under a package: each class's static factory method is called.
 */
public class ReflectionUtils {
    public static <T> List<T> findInstances(Context context, Class<T> type, String pkg, String factoryMethod) {
        List<T> result = new ArrayList<>();
        for (Class<?> cls : ClassScanner.findClasses(context, type, pkg)) {
            try {
                // getMethod sees only public methods, including inherited ones. A class without
                // such a method, or whose method throws, is skipped by the catch below.
                Method method = cls.getMethod(factoryMethod);
                if (Modifier.isStatic(method.getModifiers())) {
                    Object instance = method.invoke(null);
                    if (type.isInstance(instance)) {
                        result.add(type.cast(instance));
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return result;
    }
}
