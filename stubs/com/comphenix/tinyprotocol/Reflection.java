// Replacement for TinyProtocol's Reflection: finds the game's packet classes and their fields by type and index.
package com.comphenix.tinyprotocol;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class Reflection {

    public static Class<?> getMinecraftClass(String name) {
        try {
            return Class.forName("net.minecraft.server.Packets$" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> FieldAccessor<T> getField(Class<?> target, Class<T> type, int index) {
        Field field = Arrays.stream(target.getDeclaredFields()).filter(f -> f.getType() == type).skip(index)
                .findFirst().get();
        field.setAccessible(true);
        return new FieldAccessor<>(field);
    }

    public static class FieldAccessor<T> {

        private final Field field;

        FieldAccessor(Field field) {
            this.field = field;
        }

        public T get(Object target) {
            try {
                return (T) field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public void set(Object target, Object value) {
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
