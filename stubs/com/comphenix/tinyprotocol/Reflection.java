// Replacement for TinyProtocol's Reflection, over the packet stand-ins.
package com.comphenix.tinyprotocol;

import java.lang.reflect.Field;
import java.util.Arrays;
import net.minecraft.server.Packets;

public final class Reflection {

    public static Class<?> getMinecraftClass(String name) {
        return Arrays.stream(Packets.class.getClasses()).filter(c -> c.getSimpleName().equals(name)).findAny().get();
    }

    public static <T> FieldAccessor<T> getField(Class<?> target, Class<T> type, int index) {
        // Unlike TinyProtocol, this stub matches the exact type, skips superclasses, never calls
        // setAccessible and throws NoSuchElementException when nothing matches.
        Field field = Arrays.stream(target.getDeclaredFields()).filter(f -> f.getType() == type).skip(index)
                .findFirst().get();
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
