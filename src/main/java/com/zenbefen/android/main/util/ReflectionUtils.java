/*
 * Finds a field by name anywhere in a class hierarchy and assigns it from a string converted to
 * the field's type.
 */
package com.zenbefen.android.main.util;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * 查找类及其父类中声明的字段，没有时返回 null
     */
    public static Field getDeclaredField(Class<?> clazz, String name) {
        // Walks from the given class up through its superclasses, so a field in a subclass wins
        // over a same-named field higher up. A null class returns null at once.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            }
        }
        return null;
    }

    /**
     * 按字段类型（基本类型、包装类型、String）转换后赋值
     */
    public static void setBasicValue(Object object, Field field, String value) throws IllegalAccessException {
        Class<?> type = field.getType();
        Object fieldValue;
        if (type == int.class || type == Integer.class) {
            // Numeric text is trimmed first, so " 42 " gives 42. Text that is not a number throws
            // NumberFormatException, and a null value throws NullPointerException.
            fieldValue = Integer.valueOf(value.trim());
        } else if (type == long.class || type == Long.class) {
            fieldValue = Long.valueOf(value.trim());
        } else if (type == float.class || type == Float.class) {
            fieldValue = Float.valueOf(value.trim());
        } else if (type == double.class || type == Double.class) {
            fieldValue = Double.valueOf(value.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any letter case, gives true; any other text gives false instead of
            // an error.
            fieldValue = Boolean.valueOf(value.trim());
        } else if (type == short.class || type == Short.class) {
            fieldValue = Short.valueOf(value.trim());
        } else if (type == byte.class || type == Byte.class) {
            fieldValue = Byte.valueOf(value.trim());
        } else if (type == char.class || type == Character.class) {
            // Takes the first character without trimming, so an empty string throws.
            fieldValue = value.charAt(0);
        } else {
            // Any other field type receives the raw string unchanged.
            fieldValue = value;
        }
        field.setAccessible(true);
        field.set(object, fieldValue);
    }
}
