/*
 * Equality and hash use only name, so two items with null names are equal, and renaming an item
 * stored in a hash set breaks lookups.
 */
package com.sunmi.widget.item;

import java.util.Objects;

/**
 * 多级联动列表中的一项，同名即相等
 */
public class CascadeItem {

    public String name;

    @Override
    public boolean equals(Object o) {
        return o instanceof CascadeItem && Objects.equals(name, ((CascadeItem) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
