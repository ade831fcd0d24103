/*
 * Self-typed hierarchy of nested scopes, each reporting its parent, depth and containment.
 */
package com.garvatix.common.util;

public interface Scope<T extends Scope<T>> {

    T getParent();
    boolean contains(T anotherScope);

    int getDepth();
}
