package com.alibaba.security.util.matcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Matches the texts of a set of items that can be added and removed at run time; here a text
 * matches an item equal to it. Changes and reads may come from any thread.
 */
public class SetBasedStringMatcher implements StringMatcher {

    private final Set<String> items = new LinkedHashSet<String>();

    public synchronized SetBasedStringMatcher addItems(Collection<String> toAdd) {
        items.addAll(toAdd);
        // The hook gets a copy, so a subclass may keep it without seeing later changes. It runs
        // while the lock is held.
        itemsChanged(new HashSet<String>(items));
        return this;
    }

    public synchronized SetBasedStringMatcher removeItems(Collection<String> toRemove) {
        items.removeAll(toRemove);
        itemsChanged(new HashSet<String>(items));
        return this;
    }

    /**
     * A copy of the items.
     */
    public synchronized Set<String> items() {
        return new HashSet<String>(items);
    }

    @Override
    public synchronized boolean matches(String text) {
        // A null text matches only if null was added.
        return items.contains(text);
    }

    /**
     * Called, under the lock, with a copy of the items after each change.
     */
    protected void itemsChanged(Set<String> items) {
    }
}
