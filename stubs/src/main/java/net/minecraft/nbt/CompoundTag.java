// Stand-in for Minecraft's CompoundTag: a map from string keys to NBT tags (type id 10) with typed
// putters and getters; getters give 0, "", false or a fresh empty compound/list when the key is
// missing or holds another type.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public final class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    // ---- presence ----

    /** contains(key): true if any tag is stored under key. */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): true if a tag of that type id is stored under key. */
    public boolean m_128425_(String key, int type) {
        // Type 99, the game's any-number id, matches nothing here.
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    /** getAllKeys: read-only view of the keys. */
    public Set<String> m_128431_() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    /** remove(key). */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    // ---- putters ----

    /** put(key, tag): stores the tag itself (not a copy); returns the tag it replaced, or null. */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(Objects.requireNonNull(key), Objects.requireNonNull(tag, "null tag in CompoundTag"));
    }

    /** putBoolean: stored as a byte tag 1 or 0. */
    public void m_128379_(String key, boolean value) {
        m_128365_(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    /** putInt. */
    public void m_128405_(String key, int value) {
        m_128365_(key, new IntTag(value));
    }

    /** putLong. */
    public void m_128356_(String key, long value) {
        m_128365_(key, new LongTag(value));
    }

    /** putFloat. */
    public void m_128350_(String key, float value) {
        m_128365_(key, new FloatTag(value));
    }

    /** putDouble. */
    public void m_128347_(String key, double value) {
        m_128365_(key, new DoubleTag(value));
    }

    /** putString. */
    public void m_128359_(String key, String value) {
        m_128365_(key, StringTag.m_129297_(value));
    }

    /** putUUID: stored as an int array of four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128365_(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    // ---- getters ----

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : null;
    }

    /** getBoolean: true if a number tag under key is non-zero. */
    public boolean m_128471_(String key) {
        // Any non-zero number is true here (int 256, float 0.5); the game reads a byte, which is
        // false for both.
        Number n = number(key);
        return n != null && n.doubleValue() != 0;
    }

    /** getInt (any number tag, converted). */
    public int m_128451_(String key) {
        // Floats and doubles truncate toward zero here (-1.5 gives -1); the game floors them (-2).
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    /** getLong (any number tag, converted). */
    public long m_128454_(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    /** getFloat (any number tag, converted). */
    public float m_128457_(String key) {
        Number n = number(key);
        return n == null ? 0F : n.floatValue();
    }

    /** getDouble (any number tag, converted). */
    public double m_128459_(String key) {
        Number n = number(key);
        return n == null ? 0D : n.doubleValue();
    }

    /** getString: the string under key, or "". */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    /** getCompound: the stored compound itself, or a fresh empty one that is not attached. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /**
     * getList(key, elementType): the stored list itself if its elements have that type id (or it
     * is empty), otherwise a fresh empty list that is not attached.
     */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    /** hasUUID: true if an int array of exactly four ints is stored under key. */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.value.length == 4;
    }

    /** getUUID: the UUID under key, or the nil UUID (all zero) when there is none. */
    public UUID m_128342_(String key) {
        // A missing or malformed UUID gives the nil UUID here; the game throws.
        if (!m_128403_(key)) return new UUID(0L, 0L);
        int[] v = ((IntArrayTag) tags.get(key)).value;
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    // ---- Tag ----

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    /** Deep copy of every value. */
    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** SNBT-like text, e.g. {active:1b,name:"x",list:[1,2]}. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) b.append(',');
            String k = e.getKey();
            b.append(PLAIN_KEY.matcher(k).matches() ? k : StringTag.quote(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
