/*
 * Stand-in for com.gu.option.Option, which no registry serves: the optional value that
 * dirchooser 3.2 keeps its listener in. Only the members that dirchooser calls.
 */
package com.gu.option;

import java.util.NoSuchElementException;

public final class Option<T> {

    private static final Option<Object> NONE = new Option<Object>(false, null);

    private final boolean defined;
    private final T value;

    private Option(boolean defined, T value) {
        this.defined = defined;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none() {
        return (Option<T>) NONE;
    }

    public static <T> Option<T> some(T value) {
        return new Option<T>(true, value);
    }

    public static <T> Option<T> option(T value) {
        return value == null ? Option.<T>none() : some(value);
    }

    public T get() {
        if (!defined) {
            throw new NoSuchElementException("none");
        }
        return value;
    }

    public void foreach(UnitFunction<? super T> function) {
        if (defined) {
            function.apply(value);
        }
    }
}
