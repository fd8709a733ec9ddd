/*
 * Reflection helpers: findFieldByType locates a field by its type, and getFieldValue reads a
 * field's value, returning null rather than throwing.
 */
package com.networkbench.agent.impl.support;

import java.lang.reflect.Field;

public final class ReflectionUtils {
    public static Object getFieldValue(Field field, Object target) {
        Object value = null;
        if (field != null) {
            field.setAccessible(true);
            try {
                // Failures other than ThreadDeath are swallowed, so null may also mean the read
                // failed.
                value = field.get(target);
            } catch (ThreadDeath threadDeath) {
                throw threadDeath;
            } catch (Throwable throwable) {
            }
        }
        return value;
    }

    // Returns the last declared field whose type is assignable to fieldType
    public static Field findFieldByType(Class<?> ownerClass, Class<?> fieldType, boolean flag) {
        // Searches only ownerClass's own fields, not inherited ones; null if none matches.
        Field[] fields = ownerClass.getDeclaredFields();
        Field found = null;
        for (int i = 0; i < fields.length; i++) {
            if (fieldType.isAssignableFrom(fields[i].getType())) {
                found = fields[i];
            }
        }
        if (found != null)
            found.setAccessible(true);
        return found;
    }
}
