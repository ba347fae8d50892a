/*
 * Wraps one CementModel in a one-element list so it can be handled like a collection of items,
 * while unwrap hands any collection back unchanged.
 */
package com.ixvora.student.cenment;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;

/**
 * A {@link ItemConverter} which can convert every {@link CementModel} to collection.
 */
public class SingleItemConverter extends ItemConverter {

    @Override
    @NonNull Collection toItems(@NonNull Object items) {
        // The cast is unchecked, so an argument that is not a CementModel throws
        // ClassCastException.
        return toSingleton((CementModel<?>) items);
    }

    @NonNull
    Collection<? extends CementModel<?>> toSingleton(@NonNull CementModel<?> item) {
        // The returned list cannot be modified.
        return Collections.singletonList(item);
    }

    @Override
    @NonNull protected Collection unwrap(@NonNull Collection items) {
        return items;
    }
}
