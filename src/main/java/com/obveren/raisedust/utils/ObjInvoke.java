package com.obveren.raisedust.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ObjInvoke {

    /**
     * Replaces null fields of obj (declared in its class and superclasses) by defaults: "" for
     * String, 0 for numbers, false for Boolean, an empty list for List. Other null fields stay
     * null. Returns obj itself.
     */
    public static Object getObjDefault(Object obj) {
        if (obj == null) return null;
        // Stops before Object, so fields inherited from superclasses get defaults too.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields belong to the class, not obj, and final fields are never
                // overwritten.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    // Primitive fields read back boxed and never null, so only reference fields
                    // can be filled.
                    if (field.get(obj) == null) {
                        Object value = defaultFor(field.getType());
                        // A null default means an unlisted type; such a field stays null.
                        if (value != null) field.set(obj, value);
                    }
                } catch (Exception ignored) {
                    // A field that cannot be accessed is left as it is.
                }
            }
        }
        return obj;
    }

    private static Object defaultFor(Class<?> type) {
        if (type == String.class) return "";
        if (type == Integer.class) return 0;
        if (type == Long.class) return 0L;
        if (type == Double.class) return 0d;
        if (type == Float.class) return 0f;
        if (type == Short.class) return (short) 0;
        if (type == Boolean.class) return false;
        // Only a field declared exactly as List or ArrayList matches; a Collection or LinkedList
        // field stays null.
        if (type == List.class || type == ArrayList.class) return new ArrayList<>();
        return null;
    }
}
