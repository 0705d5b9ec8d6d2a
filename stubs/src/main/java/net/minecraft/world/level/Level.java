// Stand-in for Minecraft's Level: a dimension holding entities (server or client copy).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** isClientSide, as the readable-name code reads it */
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private final Map<String, Integer> particles = new java.util.TreeMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** playSound: logged by the host (no audio). */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        host.Console.log(String.format(java.util.Locale.ROOT, "[sound] %s (%s) at %d %d %d volume %.1f pitch %.2f",
                sound, source.name().toLowerCase(java.util.Locale.ROOT), pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), volume, pitch));
    }

    /** playLocalSound: a sound on this client only; printed like the others. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        // distanceDelay is ignored here, unlike Minecraft, where far sounds start later by their
        // distance.
        m_5594_(null, BlockPos.m_274561_(x, y, z), sound, source, volume, pitch);
    }

    public DimensionType dimensionType() {
        return dimension.equals(f_46428_) ? DimensionType.OVERWORLD : DimensionType.NO_SKY;
    }

    /** canSeeSky: the host's flat world has nothing above the ground. */
    public boolean canSeeSky(BlockPos pos) {
        return dimensionType().hasSkyLight() && pos.m_123342_() >= 64;
    }

    public boolean addFreshEntity(Entity entity) {
        return m_7967_(entity);
    }

    /** Host: the blocks changed from the flat ground (host.WorldBlocks.ground), by position. */
    private final Map<BlockPos, net.minecraft.world.level.block.state.BlockState> changedBlocks = new java.util.HashMap<>();
    private final Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new java.util.HashMap<>();

    /** getBlockState: a changed block, else the flat ground at that height. */
    public net.minecraft.world.level.block.state.BlockState m_8055_(BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState changed = changedBlocks.get(pos.m_7949_());
        return changed != null ? changed : host.WorldBlocks.ground(pos.m_123342_());
    }

    /** setBlock(pos, state, flags): places the block (and a new block entity if it has one); false if it was already there. */
    public boolean m_7731_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        if (m_8055_(key) == state) {
            return false;
        }
        if (host.WorldBlocks.ground(key.m_123342_()) == state) {
            changedBlocks.remove(key);
        } else {
            changedBlocks.put(key, state);
        }
        blockEntities.remove(key);
        net.minecraft.world.level.block.entity.BlockEntityType<?> type = state.m_60734_().entityType();
        if (type != null) {
            net.minecraft.world.level.block.entity.BlockEntity be = type.create(key, state);
            be.setLevel(this);
            blockEntities.put(key, be);
        }
        return true;
    }

    /** getBlockEntity: the block entity at pos, or null. */
    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_7949_());
    }

    public net.minecraft.world.level.block.entity.BlockEntity getBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    /** addParticle: client particles are only counted. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.id(), 1, Integer::sum);
    }

    /** Host: client particles added so far, by kind. */
    public Map<String, Integer> particleCounts() {
        return particles;
    }

    /** getNearestPlayer(entity, distance): the closest player within the distance, or null. */
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        for (Entity e : entities.values()) {
            // A negative distance limits to its absolute value here; Minecraft treats a negative
            // distance as no limit.
            if (e instanceof Player p && e != from && p.m_20280_(from) <= distance * distance
                    && (best == null || p.m_20280_(from) < best.m_20280_(from))) {
                best = p;
            }
        }
        return best;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // A repeated UUID replaces the earlier entity and still gives true here; Minecraft refuses
        // it and returns false.
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Host: called when an entity is discarded. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_());
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Host: every entity in the level, in the order they were added. */
    public List<Entity> entityList() {
        return new ArrayList<>(entities.values());
    }

    /** Host: one game tick of the level. */
    public void tick() {
        gameTime++;
        for (Entity e : entityList()) {
            if (!e.m_213877_()) {
                e.hostTick();
            }
        }
    }
}
