// Stand-in for Minecraft's Entity: id, UUID, type, level, position and view, box, persistent data,
// removal and ticking. No physics beyond what the host's verbs move.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private CompoundTag persistentData;
    /** tickCount */
    public int f_19797_;
    /** hurtMarked */
    public boolean f_19864_;
    /** hurtMarked, as the readable-name code writes it */
    public boolean hurtMarked;
    /** invulnerableTime */
    public int invulnerableTime;
    /** fallDistance */
    public float f_19789_;
    /** noPhysics */
    public boolean f_19794_;
    /** noCulling */
    public boolean f_19811_;
    /** xo, yo, zo: the previous tick's position */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** tickCount, as the readable-name code reads it */
    public int tickCount;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    /** horizontalCollision */
    public boolean f_19862_;

    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** hasImpulse */
    public boolean f_19812_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean noGravity;
    private boolean sprinting;
    /** entityData */
    protected final SynchedEntityData f_19804_;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        gatherCapabilities();
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** saveWithoutId: position, view, UUID, persistent data (ForgeData) and the subclass's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // These keys differ from Minecraft's Pos and Rotation lists, so a tag saved by Minecraft
        // gives no position here.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.copy());
        }
        CompoundTag caps = serializeCaps();
        if (!caps.m_128431_().isEmpty()) {
            tag.m_128365_("ForgeCaps", caps);
        }
        m_7380_(tag);
        return tag;
    }

    /** load: the counterpart of saveWithoutId. */
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData").copy();
        }
        if (tag.m_128441_("ForgeCaps")) {
            deserializeCaps(tag.m_128469_("ForgeCaps"));
        }
        m_7378_(tag);
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** Host: moves the entity to another level (dimension change). */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** Host: the client's copy takes the server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** discard */
    public void m_146870_() {
        if (!removed) {
            removed = true;
            level.removeEntity(this);
        }
    }

    /** tick */
    public void m_8119_() {
    }

    /** Host: one game tick of this entity. */
    public void hostTick() {
        // Only the position is kept for the previous tick; yRotO and xRotO stay unchanged, unlike
        // Minecraft's baseTick.
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
        tickCount = f_19797_;
        m_8119_();
    }

    /** hurt; plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** kill */
    public void m_6074_() {
        m_146870_();
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public Level level() {
        return m_9236_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    public BlockPos blockPosition() {
        return m_20183_();
    }

    public RandomSource getRandom() {
        return f_19796_;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    public Vec3 getDeltaMovement() {
        return m_20184_();
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        m_20334_(dx, dy, dz);
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvulnerableTo: invulnerable entities ignore all but /kill. */
    public boolean m_6673_(DamageSource source) {
        // Minecraft also treats removed entities as invulnerable and tests a bypass tag, not the
        // generic_kill id.
        return invulnerable && !source.typeId().m_135815_().equals("generic_kill");
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isCrouching */
    public boolean m_6047_() {
        // Follows the shift key, where Minecraft reads the crouching pose.
        return shiftKeyDown;
    }

    /** move: by the vector (no collision for plain entities). */
    public void m_6478_(MoverType type, Vec3 movement) {
        m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** getPickRadius */
    public float m_6143_() {
        return 0.0F;
    }

    /** interactAt: a right click at a point of the entity; plain entities pass. */
    public InteractionResult m_7111_(Player player, Vec3 hitLocation, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** skipAttackInteraction: true when the entity handles a player's attack itself. */
    public boolean m_7313_(Entity attacker) {
        return false;
    }

    /** shouldBeSaved */
    public boolean m_142391_() {
        return !removed;
    }

    /** checkDespawn */
    public void m_6043_() {
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** isIgnoringBlockTriggers */
    public boolean m_6090_() {
        return false;
    }

    /** dampensVibrations */
    public boolean m_142038_() {
        return false;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** onGround: standing on the host's flat ground (its top at y=64). */
    public boolean m_20096_() {
        return y <= 64.0;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** chunkPosition */
    public ChunkPos m_146902_() {
        // Floor before the shift, so x = -0.5 lands in chunk -1, not 0.
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** getAddEntityPacket: the packet that makes the client's copy. */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /** interact: a right click by a player; plain entities pass. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.m_20679_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        return type.m_20679_() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + m_20192_();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    /** getEyePosition(partialTicks) */
    public Vec3 m_20299_(float partialTicks) {
        // Ignores partialTicks; Minecraft interpolates from the previous tick's position.
        return m_146892_();
    }

    /** getViewVector(partialTicks): the unit vector the entity looks along. */
    public Vec3 m_20252_(float partialTicks) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        // Uses the current rotation for any partialTicks, unlike Minecraft, which blends from
        // xRotO and yRotO. With yRot 0 and xRot 0 this gives (0, 0, 1), and with yRot 90 it gives
        // (-1, 0, 0).
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237115_(type.m_20675_());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", " + m_20182_() + "]";
    }
}
