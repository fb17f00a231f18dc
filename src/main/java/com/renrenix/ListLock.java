package com.renrenix;

import java.util.List;

/**
 * Lock state of every effect with its name, in list order; stored as JSON under "EFFECTS_LOCK".
 */
public class ListLock {
    private List<LayoutEffects.UnLock> locks;
    private List<String> names;

    public ListLock(List<LayoutEffects.UnLock> locks, List<String> names) {
        this.locks = locks;
        this.names = names;
    }

    public List<LayoutEffects.UnLock> getLocks() {
        return locks;
    }
}
