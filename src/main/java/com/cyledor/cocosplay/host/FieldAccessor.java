package com.cyledor.cocosplay.host;

import java.lang.reflect.Field;

/**
 * A way to access fields through reflection. The field lookup is done lazily and on as
 * as needed basis.
 * <p/>
 * This also allows setting field values if the container object is an instance
 * of a dynamically loaded class.
 */
public class FieldAccessor<T> {

    private Object target;

    private Field field;

    private boolean resolved;

    private String fieldName;

    /**
     * The field is resolved lazily on first get or set.
     */
    public FieldAccessor(Object obj, String fieldName) {
        if (obj == null) {
            throw new IllegalArgumentException("obj cannot be null");
        }
        this.target = obj;
        this.fieldName = fieldName;
    }

    private void resolveField() {
        if (!resolved) {
            // Set before the search so a missing field is looked up only once.
            resolved = true;
            Class<?> cl = target.getClass();
            // Walks up the class chain so inherited private fields are found.
            while (cl != null) {
                try {
                    Field f = cl.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    field = f;
                    return;
                } catch (Exception e) {
                    // do nothing;
                } finally {
                    // Runs even after a match; the return still happens, so only the failure path
                    // needs it.
                    cl = cl.getSuperclass();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException, NoSuchFieldException {
        resolveField();
        if (field == null) {
            throw new NoSuchFieldException();
        }
        try {
            return (T) field.get(target);
        } catch (ClassCastException e) {
            // An unchecked cast rarely fails here; a wrong type surfaces at the caller.
            throw new IllegalArgumentException("unable to cast object");
        }
    }

    public void set(T value) throws IllegalAccessException, NoSuchFieldException {
        resolveField();
        if (field == null) {
            throw new NoSuchFieldException();
        }
        field.set(target, value);

    }
}
