/*
 * Lists the fully qualified class names under a package prefix, loads them without running static
 * initialisers, and keeps the concrete subtypes of a given type. getInstances then creates one of
 * each through its no-argument constructor. Names come from the APK's dex file first; when that
 * cannot be opened, as off a device, they come from the class loader's resources, read either as a
 * directory tree or as a jar. Classes that fail to load or to construct are skipped silently, so
 * the result can hold fewer entries than there are classes.
 */
package cn.brivonix.publiclibrary.utils;

import android.content.Context;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.lang.reflect.Modifier;
import dalvik.system.DexFile;

/**
 * Finds the app's classes under a package: from the APK's dex on a device, from the class path
 * elsewhere.
 */
public class ClassScanner {
    /** Instances (no-arg constructor) of the concrete classes under packagePrefix that are a type. */
    public static <T> List<T> getInstances(Context context, Class<T> type, String packagePrefix) {
        List<T> result = new ArrayList<>();
        for (Class<?> cls : findClasses(context, type, packagePrefix)) {
            try {
                // getDeclaredConstructor finds a constructor of any access, but newInstance still
                // fails for one the caller cannot reach. Such classes are dropped, as are classes
                // without a no-argument constructor and those whose constructor throws, which
                // arrives wrapped as InvocationTargetException.
                result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return result;
    }

    /** The concrete classes under packagePrefix that are a type. */
    public static List<Class<?>> findClasses(Context context, Class<?> type, String packagePrefix) {
        List<Class<?>> result = new ArrayList<>();
        for (String name : classNames(context, packagePrefix)) {
            try {
                // Passing initialize false defers static initialisers until an instance is made.
                // The type's own loader is used so the classes resolve alongside the type.
                // Throwable is caught because missing dependencies surface as errors such as
                // NoClassDefFoundError.
                Class<?> cls = Class.forName(name, false, type.getClassLoader());
                if (type.isAssignableFrom(cls) && !cls.isInterface()
                        && !Modifier.isAbstract(cls.getModifiers())) {
                    result.add(cls);
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    static List<String> classNames(Context context, String packagePrefix) {
        List<String> names = new ArrayList<>();
        try {
            DexFile dex = new DexFile(context.getPackageCodePath());
            for (Enumeration<String> e = dex.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement();
                // The appended dot stops a prefix such as a.b from matching a sibling package
                // a.bc; subpackages still match.
                if (name.startsWith(packagePrefix + ".")) {
                    names.add(name);
                }
            }
            return names;
        } catch (Throwable notDex) {
            // Any names gathered before the dex failed are dropped, so the fallback starts empty.
            names.clear();
        }
        String path = packagePrefix.replace('.', '/');
        try {
            Enumeration<URL> roots = ClassScanner.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packagePrefix, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
                            // Example: the entry a/b/C.class becomes a.b.C; the six characters
                            // removed are the ".class" suffix.
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return names;
    }

    public static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null for anything that is not a readable directory.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // The package name grows with each directory, so x/Y.class under prefix p gives
                // p.x.Y; nested classes come out with their $ names.
                collect(f, pkg + "." + f.getName(), names);
            } else if (f.getName().endsWith(".class")) {
                names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}
