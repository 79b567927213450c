/*
 * Builds objects from classes marked with the nested Bean annotation through one shared instance.
 * Singleton beans are looked up in a map keyed by class name, then built by reflection and stored
 * on a miss. Other beans are built anew on each call and never stored.
 */
package com.symetor.framework.cache;

import com.symetor.framework.util.CcbLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanFactory {

    private static final String  TAG       = BeanFactory. class .getSimpleName();
    private static final BeanFactory  SINGLETON = new BeanFactory();
    private Map<String, Object> instances;

    private  BeanFactory() {
        instances = new  ConcurrentHashMap<String, Object>();
    }

    public static <T> T create(Class<T> cls) {
        return SINGLETON.get(cls);
    }

    private <T> T doCreate(Class<T> cls, boolean needCache ) {
        T t = null ;
        try {
            // Needs an accessible no-argument constructor. On failure the exception is printed and
            // null returned, so nothing is cached.
            t = cls.newInstance();
            if (needCache && t != null) {
                instances.put(cls.getName(), t);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Synchronized so two threads missing the same singleton cannot both build and store one.
     * Returns null for a null class or one lacking Bean.
     */
    public synchronized <T> T get(Class<T> cls) {
        if (cls == null) {
            return null;
        }

        String name = cls.getName();
        Bean bean = cls.getAnnotation(Bean. class);
        if (bean == null) {
            CcbLogger.warn(TAG, name + " has no Bean annotation");
            return null;
        }

        boolean needCache = false;
        if (bean.singleton()) {
            T t = (T) instances.get(name);
            // A same-named class from another loader shares the key. Its cached object fails
            // isInstance, so a new one is built and overwrites the entry.
            if (t != null && cls.isInstance(t)) {
                return t;
            }
            needCache = true;
        }

        return doCreate(cls, needCache);
    }

    @Target(ElementType. TYPE )
    @Retention(RetentionPolicy. RUNTIME )
    public @interface Bean {
         boolean singleton() default true;
    }
}
