// Stand-in for Forge's LazyOptional (not the real class): a lazily resolved, invalidatable capability value.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.*;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;
    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    private T get() {
        // A supplier that returns null gives an absent value here and is asked again on the next
        // call, while Forge's LazyOptional throws.
        if (value == null && supplier != null) value = supplier.get();
        return supplier == null ? null : value;
    }
    public boolean isPresent() { return get() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = get(); if (v != null) consumer.accept(v); }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) { T v = get(); return v == null ? empty() : of(() -> mapper.apply(v)); }
    public T orElse(T other) { T v = get(); return v != null ? v : other; }
}
