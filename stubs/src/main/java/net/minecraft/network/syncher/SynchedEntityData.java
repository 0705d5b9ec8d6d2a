// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id; the host copies them
// to the client's copy of the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: ids continue from the superclass's. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.containsKey(owner) ? NEXT_ID.get(owner) : firstId(owner.getSuperclass());
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstId(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (NEXT_ID.containsKey(c)) {
                return NEXT_ID.get(c);
            }
        }
        return 0;
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (accessors.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        }
        accessors.put(key.id(), key);
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!accessors.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        }
        return (T) values.get(key.id());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }

    /** Host: copies every value (through its serializer) into the other side's copy. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(SynchedEntityData other) {
        accessors.forEach((id, acc) -> {
            other.accessors.put(id, acc);
            other.values.put(id, ((EntityDataSerializer) acc.serializer()).m_7020_(values.get(id)));
        });
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
