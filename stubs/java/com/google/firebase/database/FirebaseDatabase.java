// Stand-in for Firebase Realtime Database (com.google.firebase.database): one in-memory tree
// shared by every getInstance(), holding what the real one stores (String, Boolean, Long, Double
// and maps of these); reads are answered on the main looper. Also holds two stand-in controls
// for tests, marked below.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    // The whole tree: a map of children, a leaf value, or null when empty.
    private static Object root;
    private static String nextReadFailure;

    /**
     * Needs no FirebaseApp here, unlike the real getInstance(), which throws IllegalStateException
     * when no default FirebaseApp has been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference("").child(path);
    }

    /** Stand-in control, not in the real API: the next single-value read calls onCancelled with this message. */
    public static synchronized void failNextReadForTest(String message) {
        nextReadFailure = message;
    }

    /** Stand-in control, not in the real API: empties the tree and drops a pending failure. */
    public static synchronized void resetForTest() {
        root = null;
        nextReadFailure = null;
    }

    static synchronized String takeReadFailure() {
        String message = nextReadFailure;
        nextReadFailure = null;
        return message;
    }

    static synchronized Object read(String path) {
        return convert(get(root, path));
    }

    static synchronized void write(String path, Object value) {
        root = put(root, split(path), 0, convert(value));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    static Object get(Object node, String path) {
        for (String key : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    // As the real one stores them: whole numbers as Long, others as Double, maps without empty
    // children; an empty map is no value. Also serves as a deep copy.
    static Object convert(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = convert(entry.getValue());
                if (child != null) map.put((String) entry.getKey(), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        // A List is kept as it is, whereas the real database stores its items under the keys "0",
        // "1" and so on.
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> keys, int index, Object value) {
        if (index == keys.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys.get(index)), keys, index + 1, value);
        if (child == null) map.remove(keys.get(index)); else map.put(keys.get(index), child);
        return map.isEmpty() ? null : map;
    }
}
