package com.garvatix.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A ScopedPath holds a list of elements and the scope for each element. A ScopedPath may be
 * relative, in which case it must have a relative scope.
 *
 */
@Immutable
public final class ScopedPath<S extends Scope<S>, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Scope is not Serializable, so FindBugs reports these fields. Serializing a path succeeds
     * only if the runtime scope objects are serializable.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("SE_BAD_FIELD")
    private final S relativeScope;

    @edu.umd.cs.findbugs.annotations.SuppressWarnings("SE_BAD_FIELD")
    private final S scope;
    private final List<V> elements;

    /**
     * Creates a new, full scoped path instance by concatenating the provided instances together
     *
     * @param basePath      a base path, required non-null, full scoped path
     * @param relativePath  a relative path
     * @return new instance with the elements from both paths, required non-null
     */
    public static <S extends Scope<S>, V> ScopedPath<S, V> concat(final ScopedPath<S, V> basePath,
                                                                  final ScopedPath<S, V> relativePath) {
        // Both paths are validated before the new instance is built. The result is a full path
        // ending at the relative path's scope.
        return new ScopedPath<>(basePath, relativePath);
    }

    /**
     * Creates a new ScopedPath instance using the provided relative scope, scope, and elements.
     *
     * @param relativeScope relative scope, optional, null indicates a full, not relative path
     * @param scope         required scope
     * @param elements      optional (or required depending an the implementation of this class)
     * @return new instance, required non-null
     */
    public static <S extends Scope<S>, V> ScopedPath<S, V> newPath(final S relativeScope, final S scope, final V... elements) {
        return newPath(relativeScope, scope, Arrays.asList(elements));
    }

    /**
     * Creates a new ScopedPath instance using the provided relative scope, scope, and elements.
     *
     * @param relativeScope relative scope, optional, null indicates a full, not relative path
     * @param scope         required scope
     * @param elements      optional (or required depending an the implementation of this class)
     * @return new instance, required non-null
     */
    public static <S extends Scope<S>, V> ScopedPath<S, V> newPath(final S relativeScope, final S scope, final List<? extends V> elements) {
        return new ScopedPath<>(relativeScope, scope, elements);
    }


    /**
     * Creates a new full scoped path instance using the provided scope and elements.
     *
     * @param scope    required scope
     * @param elements optional (or required depending on the implementation of this class)
     * @return a full scoped path, required non-null
     */
    public static <S extends Scope<S>, V> ScopedPath<S, V> newPath(final S scope, final List<? extends V> elements) {
        // A null relative scope marks the path as full.
        return newPath(null, scope, elements);
    }

    /**
     * Creates a new full scoped path instance using the provided scope and elements.
     *
     * @param scope    required scope
     * @param elements optional (or required based on the implementation of this class)
     * @return a full scoped path, required non-null
     */
    public static <S extends Scope<S>, V> ScopedPath<S, V> newPath(final S scope, final V... elements) {
        return newPath(null, scope, Arrays.asList(elements));
    }

    private static <S extends Scope<S>, V> List<V> checkArgsAndFormFullPath(final ScopedPath<S, V> basePath,
                                                                            final ScopedPath<S, V> relativePath) {
        final List<V> rv = new ArrayList<>();

        CheckParameter.notNull(basePath, "basePath");
        CheckParameter.notNull(relativePath, "relativePath");

        if (basePath.isRelative()) {
            throw new IllegalArgumentException("basePath is a relative path: " + basePath);
        }

        if (!relativePath.isRelative()) {
            throw new IllegalArgumentException("relative is not a relative path: " + relativePath);
        }

        // Scopes are compared by reference here. The base scope must be the very instance the
        // relative path is anchored to, and an equal but distinct scope is rejected.
        if (basePath.getScope() != relativePath.getRelativeScope()) {
            throw new IllegalArgumentException("base path and relative path have inconsistent scopes");
        }

        // Base elements come first. Example: a base of depth 2 with two elements plus a relative
        // path from depth 2 to depth 4 with two elements gives four elements, which matches the
        // depth-4 scope.
        rv.addAll(basePath.getElements());
        rv.addAll(relativePath.getElements());

        return rv;
    }

    private ScopedPath(final S relativeScope, final S scope, final List<? extends V> elements) {
        // The element count must equal the number of levels covered. A full path at depth 3 needs
        // three elements, and a path relative to depth 1 ending at depth 3 needs two. A null scope
        // fails here with a NullPointerException.
        if (relativeScope == null) {
            if (scope.getDepth() != elements.size()) {
                throw new IllegalArgumentException("Mismatch between scope depth and elements.");
            }

        } else {
            // A relative path only holds the elements below the relative scope
            if (scope.getDepth() - relativeScope.getDepth() != elements.size()) {
                throw new IllegalArgumentException("Mismatch between scope depth and elements.");
            }
        }

        this.relativeScope = relativeScope;
        this.scope = scope;
        // Copied, so later changes to the caller's list do not affect this path.
        this.elements = new ArrayList<>(elements);
    }

    private ScopedPath(final ScopedPath<S, V> basePath, final ScopedPath<S, V> relativePath) {
        this(null, relativePath.getScope(), checkArgsAndFormFullPath(basePath, relativePath));
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares the same three fields as hashCode, so equal paths hash alike.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ScopedPath<S, V> other = uncheckedCast(obj);
        if (elements == null) {
            if (other.elements != null)
                return false;
        } else if (!elements.equals(other.elements))
            return false;
        if (scope == null) {
            if (other.scope != null)
                return false;
        } else if (!scope.equals(other.scope))
            return false;
        if (relativeScope == null) {
            if (other.relativeScope != null)
                return false;
        } else if (!relativeScope.equals(other.relativeScope))
            return false;
        return true;
    }

    /**
     * Get the element at the specified scope in this path.
     * <p>
     * <b>This assumes that at least one element
     * will match the specified scope.</b>  If no element matches the scope, an
     * exception will be thrown.  Furthermore, each scope is assumed to match at most
     * one element.
     *</p>
     * @param scope cannot be null
     * @return may be null
     * @throws IllegalArgumentException if the scope is not within the scope of this path
     */
    public V getElement(final S scope) {
        if (relativeScope == null) {
            // If we're not relative, we're fine
        } else {
            // If relative, the provided scope must be within the scope of the relative path
            if (!relativeScope.contains(scope)) {
                throw new IllegalArgumentException();
            }
        }

        // The scope must be descendent of or equal to the scope of this path
        if (!scope.contains(this.scope) && !this.scope.equals(scope)) {
            throw new IllegalArgumentException();
        }

        // Map the scope to an element
        S currentScope = this.scope;
        // The last element belongs to this path's scope, and each step to a parent moves one
        // element back. Example: three elements and a requested scope two levels above this path's
        // scope gives index 0. The check above admits only this scope or one that contains it.
        int index = elements.size()-1;
        while (!currentScope.equals(scope)) {
            index--;
            currentScope = currentScope.getParent();
        }

        // With assertions off, a negative index surfaces as an IndexOutOfBoundsException from get.
        assert (index >= 0);

        return elements.get(index);
    }

    public List<V> getElements() {
        // Read-only view over the internal copy. Callers cannot change the path through it.
        return Collections.unmodifiableList(this.elements);
    }

    /**
     * Get the relative scope for this instance.  Null value means that this is not a relative path.  A non-null value
     * means this is a relative path with respect to the supplied Scope.
     *
     * @return the relative scope of this instance, optional (can be null)
     */
    public S getRelativeScope() {
        return relativeScope;
    }

    /**
     * Get the scope (final scope of the scoped path)
     *
     * @return required, non-null
     */
    public S getScope() {
        return scope;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((elements == null) ? 0 : elements.hashCode());
        result = prime * result + ((scope == null) ? 0 : scope.hashCode());
        result = prime * result + ((relativeScope == null) ? 0 : relativeScope.hashCode());
        return result;
    }

    /**
     * Convenience method to see if this object represents a relative path or not.
     * @return true indicates this is a relative path
     */
    public boolean isRelative() {
        return relativeScope != null;
    }

    @Override
    public String toString() {
        return "[Path relativeScope=" + relativeScope + ", scope=" + scope + ", elements=" + elements + "]";
    }

    @SuppressWarnings("unchecked")
    private ScopedPath<S, V> uncheckedCast(Object obj) {
        // Called only after equals has checked the class. The type arguments are not verified.
        return (ScopedPath<S, V>)obj;
    }
}
