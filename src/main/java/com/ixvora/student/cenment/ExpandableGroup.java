package com.ixvora.student.cenment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rows for {@link ExpandableAdapter}: a header, its children (or the empty child while
 * there are none) and a footer. Any of header, empty child and footer may be null.
 */
public class ExpandableGroup {
    @Nullable private final CementModel<?> header;
    @Nullable private final CementModel<?> emptyChild;
    @Nullable private final CementModel<?> footer;
    private final List<CementModel<?>> children = new ArrayList<>();

    public ExpandableGroup(@Nullable CementModel<?> header, @Nullable CementModel<?> emptyChild, @Nullable CementModel<?> footer) {
        this.header = header;
        this.emptyChild = emptyChild;
        this.footer = footer;
    }

    @NonNull
    public List<CementModel<?>> getChildren() {
        return children;
    }

    @NonNull
    List<CementModel<?>> flatten() {
        List<CementModel<?>> models = new ArrayList<>();
        if (header != null) {
            models.add(header);
        }
        if (children.isEmpty() && emptyChild != null) {
            models.add(emptyChild);
        } else {
            models.addAll(children);
        }
        if (footer != null) {
            models.add(footer);
        }
        return models;
    }
}
