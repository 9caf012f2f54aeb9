// Stand-in for the maker's SDK: reflection helper (com.dingdone.base.reflect).
package com.dingdone.base.reflect;

import java.lang.reflect.Method;

/**
 * 按类名反射调用静态方法，如 DDReflect.on("a.b.C").call("init", context)
 */
public class DDReflect {

    private final Class<?> clazz;

    private DDReflect(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static DDReflect on(String className) {
        try {
            return new DDReflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** 调用该名字的静态方法，返回其结果 */
    public Object call(String name, Object... args) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                try {
                    return method.invoke(null, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(clazz.getName() + "." + name));
    }
}
