/*
 * One node of a tree of date groups: a linked list of child labels (nested groups or publication
 * entries) with a parent link and a depth. Equality, hash and label all come from the name alone,
 * so the children do not affect them.
 */
package app.publication;

import java.util.LinkedList;

public class DateGroup extends LinkedList<Labeled> implements Labeled {
    public DateGroup parent;
    /**
     * Set by groupByDate to the parent's size at creation, which is this group's index in its
     * parent.
     */
    public final int depth;
    public String name;

    @Override
    public final boolean equals(final Object obj) {
        final DateGroup other = obj instanceof DateGroup ? (DateGroup) obj : null;
        return other != null && this.name.equals(other.name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String getLabel() {
        return this.name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public DateGroup(final String name, final int depth) {
        this.name = name;
        this.depth = depth;
    }
}
