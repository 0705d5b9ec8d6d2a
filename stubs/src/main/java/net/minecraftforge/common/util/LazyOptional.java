// Stand-in for Forge's LazyOptional: a possibly absent value made on first use; invalidate() makes it
// absent for good.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T value;
    private boolean resolved;
    private boolean valid = true;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    /** The same optional seen as another type; the caller vouches for the type. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private synchronized T value() {
        if (!valid || supplier == null) {
            return null;
        }
        // A supplier that returns null leaves this optional absent here, while Forge's
        // LazyOptional throws an IllegalStateException instead.
        if (!resolved) {
            value = supplier.get();
            resolved = true;
        }
        return value;
    }

    public boolean isPresent() {
        return value() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = value();
        if (v != null) {
            consumer.accept(v);
        }
    }

    public T orElse(T other) {
        T v = value();
        return v != null ? v : other;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value());
    }

    public synchronized void invalidate() {
        if (supplier != null) {
            valid = false;
        }
    }
}
