// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id; the host sends them
// to the client's copy of the entity, all of them when the copy is made, then each one set to a
// different value since the last send.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new TreeMap<>();
    private final Set<Integer> dirty = new HashSet<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: ids continue from the superclass's. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // This stub sets no upper limit; Minecraft throws once an id passes 254.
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

    /** set: a value not equal to the held one replaces it and is marked to be sent. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(m_135370_(key), value)) {
            // This stub calls no onSyncedDataUpdated on the entity when a value changes, unlike
            // Minecraft.
            values.put(key.id(), value);
            dirty.add(key.id());
        }
    }

    /**
     * Host: copies (through its serializer) into the other side's copy every value when {@code all} (the
     * copy was just made), else the values set since the last send.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(SynchedEntityData other, boolean all) {
        accessors.forEach((id, acc) -> {
            if (all || dirty.contains(id)) {
                other.accessors.put(id, acc);
                other.values.put(id, ((EntityDataSerializer) acc.serializer()).m_7020_(values.get(id)));
            }
        });
        dirty.clear();
    }

    /**
     * Host: the values by the names of the static accessor fields that define them (id when none),
     * an int with an enum getter of that name (PHASE: getPhase()) shown with the enum's name too.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        values.forEach((id, value) -> {
            String name = "#" + id;
            String shown = String.valueOf(value);
            for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    try {
                        f.setAccessible(true);
                        if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.get(null) == accessors.get(id)) {
                            name = f.getName();
                            String getter = "get" + java.util.Arrays.stream(name.toLowerCase(java.util.Locale.ROOT).split("_"))
                                    .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                                    .collect(java.util.stream.Collectors.joining());
                            Object named = entity.getClass().getMethod(getter).invoke(entity);
                            if (named instanceof Enum<?> e) {
                                shown += " (" + e.name() + ")";
                            }
                        }
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        // no such getter, or a field this host cannot read: the plain value stays
                    }
                }
            }
            sb.append(sb.length() == 0 ? "" : ", ").append(name).append('=').append(shown);
        });
        return sb.toString();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
