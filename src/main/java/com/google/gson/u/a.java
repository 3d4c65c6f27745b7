package com.google.gson.u;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type {@code T}. This can be used to capture
 * a type with generics at runtime, whereas normally, generic types
 * are erased by the compiler. To capture the generic type, create
 * a hollow sub-class:
 *
 * <pre>
 *   a&lt;Collection&lt;Integer&gt;&gt; typeCapture = new a&lt;Collection&lt;Integer&gt;&gt;() {};
 *
 * Type type = typeCapture.b();
 *
 * </pre>
 *
 * The hollow sub-class (the {}) preserves the generic type of
 * Collection&lt;Integer&gt;, which is read back from the generic
 * super-class.
 */
public class a<T> {
    final Type b;

    final Class<? super T> a_4;

    final int c;

    /**
     * Captures the type argument of the generic super-class of the
     * hollow sub-class being constructed.
     */
    protected a() {
        // getClass() is the anonymous subclass, so its generic super-class is this class with the
        // captured argument.
        b = b(getClass());
        a_4 = (Class<? super T>) $Gson$Types.getRawType(b);
        // The type never changes after construction, so its hash is computed once and hashCode()
        // returns the cached value.
        c = b.hashCode();
    }

    /**
     * Construct a type capture for the given type.
     */
    a(Type type) {
        $Gson$Preconditions.checkNotNull(type);
        b = $Gson$Types.canonicalize((Type) type);
        a_4 = (Class<? super T>) $Gson$Types.getRawType(b);
        c = b.hashCode();
    }

    /**
     * Performs type capture on the raw class.
     */
    public static <T> a<T> a(Class<T> c) {
        return new a<>(c);
    }

    /**
     * Performs type capture on the specified type. This can be used
     * to capture a class or parameterized type (e.g. {@code List<T>}).
     */
    public static a<?> a(Type type) {
        return new a<>(type);
    }

    /**
     * Reads the first type argument of the generic super-class.
     */
    static Type b(Class<?> c) {
        // A raw super-class has no type argument to read, so it is rejected here.
        Type genericSuperclass = c.getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            // only a parameterized super-class carries a type argument
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first type argument is read, then canonicalised so that later equality checks
        // compare canonical forms.
        return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> a() {
        return a_4;
    }

    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type b() {
        return b;
    }

    /**
     * Compares the canonical types.
     */
    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the canonical type, not on the subclass, which keeps it
        // consistent with the cached hash of that type.
        return o instanceof a && $Gson$Types.equals(b, ((a<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(b);
    }
}
