// Stand-in for Minecraft's ListTag: an ordered list of NBT tags that all share one element type
// (type id 9; the element type is fixed by the first element added, 0 while empty).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListTag implements Tag {
    final List<Tag> list = new ArrayList<>();
    byte elementType = TAG_END;

    public ListTag() {
    }

    /** Appends a tag; a tag of another type than the list's elements is refused. */
    public boolean add(Tag tag) {
        Objects.requireNonNull(tag, "null tag in ListTag");
        // A mismatch throws IllegalArgumentException here; the game's add throws
        // UnsupportedOperationException.
        if (list.isEmpty()) elementType = tag.getId();
        else if (tag.getId() != elementType)
            throw new IllegalArgumentException("ListTag of type " + elementType + " cannot hold a tag of type " + tag.getId());
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public Tag get(int i) {
        return list.get(i);
    }

    /** Type id shared by the elements (0 when the list is empty). */
    public byte getElementType() {
        return elementType;
    }

    /** getString: the string at index i, or "" when out of range or not a string tag. */
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.value : "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.list.add(t.copy());
        c.elementType = elementType;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && elementType == l.elementType && list.equals(l.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
}
