/*
 * Builds a java.lang.reflect.Type for a generic type, such as a Gson target, from a tree of
 * builders. Each beginSubType creates a child linked to its parent, endSubType folds the child's
 * finished type into the parent's argument list, and build on the root returns the result. The
 * calls must nest in order, or endSubType or build throws IllegalStateException.
 */
package com.framework.lib.net.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 组装泛型类型, 如 IResponse&lt;List&lt;X&gt;&gt;: newInstance(IResponse.class).beginSubType(List.class).addTypeParam(X.class).endSubType().build().
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder endSubType() {
        if (parent == null) {
            throw new IllegalStateException("expect beginSubType() before endSubType()");
        }
        // For IResponse<List<X>>, the List builder holds [X], so List<X> is appended to the
        // IResponse builder's arguments before control returns to it.
        parent.addTypeParam(getType());
        return parent;
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public Type build() {
        if (parent != null) {
            throw new IllegalStateException("expect endSubType() before build()");
        }
        return getType();
    }

    private Type getType() {
        // A builder with no arguments yields its raw Class; for example,
        // newInstance(String.class).build() returns String.class.
        if (args.isEmpty()) {
            return raw;
        }
        return new ParameterizedTypeImpl(raw, args.toArray(new Type[0]));
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a copy so callers cannot change this type's arguments.
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            // Equal to any ParameterizedType with the same raw type, a null owner and equal
            // arguments, not only to instances of this class.
            if (!(o instanceof ParameterizedType)) return false;
            ParameterizedType other = (ParameterizedType) o;
            return raw.equals(other.getRawType()) && other.getOwnerType() == null
                    && Arrays.equals(args, other.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return raw.hashCode() ^ Arrays.hashCode(args);
        }
    }
}
