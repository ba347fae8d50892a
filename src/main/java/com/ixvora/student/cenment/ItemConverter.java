package com.ixvora.student.cenment;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A {@link CementAdapter} whose items are converted to models one by one before they are shown.
 */
public abstract class ItemConverter extends CementAdapter {

    @NonNull abstract Collection toItems(@NonNull Object items);

    @NonNull protected abstract Collection unwrap(@NonNull Collection items);

    @Override
    @SuppressWarnings("unchecked")
    public void toItems(@NonNull Collection<? extends CementModel<?>> models) {
        List<CementModel<?>> converted = new ArrayList<>();
        for (Object item : models) {
            converted.addAll(unwrap(toItems(item)));
        }
        super.toItems(converted);
    }
}
