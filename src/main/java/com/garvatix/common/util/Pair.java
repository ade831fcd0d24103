/*
 * Holds two values, either of which may be null, and fixes them at creation through the static
 * factory, since the constructor is private. Equality, hash code and text all come from both
 * components through Objects.equals, Objects.hash and string concatenation.
 */
package com.garvatix.common.util;

/**
 * An immutable pair of values, either of which may be null.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> newInstance(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null. The type arguments are erased at runtime, so a
        // Pair<String, Integer> equals a Pair<Object, Object> whose components are equal.
        if (!(object instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) object;
        return java.util.Objects.equals(first, other.first) && java.util.Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // Null components print as "null", so Pair.newInstance(null, 2) gives "(null, 2)".
        return "(" + first + ", " + second + ")";
    }
}
