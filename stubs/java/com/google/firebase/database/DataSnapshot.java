// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one location's data taken
// when a read is answered; getValue(Class) converts as the real one does and throws
// DatabaseException where the real one cannot convert (a String asked for as Integer).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.get(value, path));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** String, Boolean, Long, Double, or Map<String, Object> for a location with children. */
    public Object getValue() {
        return FirebaseDatabase.convert(value);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(FirebaseDatabase.convert(value));
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (valueType == Integer.class && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return valueType.cast(((Number) value).intValue());
            }
            if (valueType == Long.class && number >= Long.MIN_VALUE && number <= Long.MAX_VALUE) {
                return valueType.cast(((Number) value).longValue());
            }
            if (valueType == Double.class) {
                return valueType.cast(number);
            }
        }
        // A Map asked for as a custom class also throws here, where the real one fills that
        // class's fields from the children.
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + valueType.getSimpleName());
    }
}
