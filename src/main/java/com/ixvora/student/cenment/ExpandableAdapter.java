package com.ixvora.student.cenment;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A {@link CementAdapter} that shows groups one after another, each with its header and footer.
 */
public class ExpandableAdapter extends CementAdapter {

    public void setGroups(@NonNull Collection<ExpandableGroup> groups) {
        List<CementModel<?>> models = new ArrayList<>();
        for (ExpandableGroup group : groups) {
            models.addAll(group.flatten());
        }
        toItems(models);
    }
}
