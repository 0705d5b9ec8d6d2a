/*
 * A ring entity that stays fixed in place and keeps its owner, phase, animation tick count,
 * intensity and personal flag in synced entity data, so the state written on one side drives the
 * visuals on the other. Each tick re-pins a locked ring to its spawn coordinates, except during
 * ACCEPTING, and on the client runs particle and sound effects chosen by phase and animation tick.
 * The public client* methods turn the same phase and tick pair into curves for visibility, scale,
 * spin and glow. Interaction outside the client hands off to
 * CursedRingManager.tryAcceptFromEntity. A personal ring shows its effects only to the local
 * player who owns it, checked through CursedRingClientVisibility.
 */
package com.pelsarix.origins.cursedring;

import com.pelsarix.origins.config.WTOConfig;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

public class CursedRingEntity extends Entity {
    /**
     * The synced keys. PHASE holds a CursedRingPhase ordinal, and NBT saves that same ordinal, so
     * reordering the enum changes what stored and synced numbers mean.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(CursedRingEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(CursedRingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ANIM_TICKS =
            SynchedEntityData.m_135353_(CursedRingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> INTENSITY =
            SynchedEntityData.m_135353_(CursedRingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> PERSONAL =
            SynchedEntityData.m_135353_(CursedRingEntity.class, EntityDataSerializers.f_135035_);

    /**
     * These are the anchor coordinates written by lockSpawn. They stay at their defaults and are
     * never applied until spawnLocked becomes true.
     */
    private double spawnX;
    private double spawnY;
    private double spawnZ;
    private boolean spawnLocked;

    /** Client-side cooldowns so ambient sounds and particle bursts fire sparingly. */
    private int clientSoundCooldown;
    /**
     * Gates the five-particle burst in the distance-tracking phases. It is set to 50 to 89 ticks
     * after a burst and counts down once per effect tick.
     */
    private int clientBurstCooldown;

    public CursedRingEntity(EntityType<? extends CursedRingEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // A new ring starts as personal with no owner, so shouldLocalClientSee is false on every
        // client until an owner is set. The phase starts at SPAWNING, with zero ticks and zero
        // intensity.
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(PHASE, CursedRingPhase.SPAWNING.ordinal());
        this.f_19804_.m_135372_(ANIM_TICKS, 0);
        this.f_19804_.m_135372_(INTENSITY, 0.0F);
        this.f_19804_.m_135372_(PERSONAL, true);
    }

    public void setOwner(@Nullable UUID owner) {
        // Passing null stores an empty Optional, which clears the owner.
        this.f_19804_.m_135381_(OWNER, Optional.ofNullable(owner));
    }

    @Nullable
    public UUID getOwnerId() {
        return this.f_19804_.m_135370_(OWNER).orElse(null);
    }

    public boolean isOwner(UUID uuid) {
        UUID owner = getOwnerId();
        return owner != null && owner.equals(uuid);
    }

    public void setPhase(CursedRingPhase phase) {
        this.f_19804_.m_135381_(PHASE, phase.ordinal());
    }

    public CursedRingPhase getPhase() {
        return CursedRingPhase.byId(this.f_19804_.m_135370_(PHASE));
    }

    public void setAnimTicks(int ticks) {
        this.f_19804_.m_135381_(ANIM_TICKS, ticks);
    }

    public int getAnimTicks() {
        return this.f_19804_.m_135370_(ANIM_TICKS);
    }

    public void setIntensity(float intensity) {
        // Values outside [0, 1] are clamped, so 1.3 is stored as 1.0. Loading from NBT goes
        // through this method and is clamped the same way.
        this.f_19804_.m_135381_(INTENSITY, Mth.m_14036_(intensity, 0.0F, 1.0F));
    }

    public float getIntensity() {
        return this.f_19804_.m_135370_(INTENSITY);
    }

    public void setPersonal(boolean personal) {
        this.f_19804_.m_135381_(PERSONAL, personal);
    }

    public boolean isPersonal() {
        return this.f_19804_.m_135370_(PERSONAL);
    }

    /**
     * Stores pos as the anchor that m_8119_ re-applies every tick. It also moves the entity there
     * and copies the coordinates into f_19854_, f_19855_ and f_19856_, so those match the new
     * position.
     */
    public void lockSpawn(Vec3 pos) {
        this.spawnX = pos.f_82479_;
        this.spawnY = pos.f_82480_;
        this.spawnZ = pos.f_82481_;
        this.spawnLocked = true;
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.f_19854_ = pos.f_82479_;
        this.f_19855_ = pos.f_82480_;
        this.f_19856_ = pos.f_82481_;
        m_20256_(Vec3.f_82478_);
    }

    public Vec3 spawnPos() {
        return new Vec3(spawnX, spawnY, spawnZ);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(Vec3.f_82478_);
        // Outside ACCEPTING, a locked ring is moved back to its spawn coordinates every tick.
        // During ACCEPTING this reset is skipped.
        if (spawnLocked && getPhase() != CursedRingPhase.ACCEPTING) {
            m_6034_(spawnX, spawnY, spawnZ);
        }

        // Effects run only when the level's f_46443_ flag is set. This is the same flag that
        // m_6096_ and shouldLocalClientSee test.
        if (this.m_9236_().f_46443_) {
            tickClientFx();
        }
    }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        // Fixed in space; external movement is ignored.
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        // The ring counts for m_6087_ only while m_213877_ is false and the phase shows the ring.
        // SPAWNING is excluded even if it shows the ring.
        CursedRingPhase phase = getPhase();
        return !this.m_213877_()
                && phase.showsRing()
                && phase != CursedRingPhase.SPAWNING;
    }

    @Override
    public float m_6143_() {
        return 0.35F;
    }

    @Override
    public InteractionResult m_7111_(Player player, Vec3 hitLocation, InteractionHand hand) {
        // Routes this interaction path through m_6096_, so both paths share the same acceptance
        // logic.
        return this.m_6096_(player, hand);
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_7313_(Entity attacker) {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public void m_6043_() {
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // With f_46443_ set, the method reports SUCCESS without touching the manager. Otherwise
        // only a ServerPlayer can trigger acceptance: CONSUME when the manager accepts, PASS in
        // every other case.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            return CursedRingManager.tryAcceptFromEntity(serverPlayer, this)
                    ? InteractionResult.CONSUME
                    : InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_142038_() {
        return false;
    }

    /** Client-side visibility curve for reveal, accept, and reject animations. */
    public float clientVisibility() {
        CursedRingPhase phase = getPhase();
        int ticks = getAnimTicks();
        // SPAWNING rises at ticks/10 but stops at 0.35 from tick 4 on (tick 2 gives 0.2).
        // REVEALING climbs from 0.35 to 1.0 over 20 ticks (tick 10 gives 0.675). REJECTED fades
        // from 1 to 0 over 28 ticks (tick 14 gives 0.5). Every other phase is fully visible.
        return switch (phase) {
            case SPAWNING -> Mth.m_14036_(ticks / 10.0F, 0.0F, 0.35F);
            case REVEALING -> Mth.m_14036_(0.35F + (ticks / 20.0F) * 0.65F, 0.35F, 1.0F);
            case ACCEPTING -> acceptVisibility(ticks);
            case REJECTED -> Mth.m_14036_(1.0F - ticks / 28.0F, 0.0F, 1.0F);
            default -> 1.0F;
        };
    }

    /** Scale multiplier for micro → full size → burst → fade. */
    public float clientScale() {
        CursedRingPhase phase = getPhase();
        int ticks = getAnimTicks();
        // SPAWNING grows from 0.35 to 0.6 by tick 10 with no clamp, so it keeps growing after that
        // (tick 20 gives 0.85). REVEALING then continues from 0.6 to 1.0 over 20 ticks.
        if (phase == CursedRingPhase.SPAWNING) {
            return 0.35F + (ticks / 10.0F) * 0.25F;
        }
        if (phase == CursedRingPhase.REVEALING) {
            return 0.6F + (ticks / 20.0F) * 0.4F;
        }
        if (phase == CursedRingPhase.ACCEPTING) {
            // ACCEPTING holds 1.0 for ticks 0 to 4, then swells to 1.08 by tick 30 (tick 15 gives
            // 1.032). It then collapses to 0 by tick 45 (tick 40 gives 0.36), matching the fade in
            // acceptVisibility.
            if (ticks < 5) {
                return 1.0F;
            }
            if (ticks < 30) {
                return 1.0F + ((ticks - 5) / 25.0F) * 0.08F;
            }
            return Mth.m_14036_(1.08F - ((ticks - 30) / 15.0F) * 1.08F, 0.0F, 1.08F);
        }
        if (phase == CursedRingPhase.REJECTED) {
            // Shrinks by 0.85 over 28 ticks, and the floor keeps a sliver of the ring. Tick 28
            // gives 0.15, while tick 31 works out to 0.059 and is raised to 0.08.
            return Mth.m_14036_(1.0F - (ticks / 28.0F) * 0.85F, 0.08F, 1.0F);
        }
        return 1.0F;
    }

    /** Rotation multiplier for spin phases. */
    public float clientSpinSpeed() {
        CursedRingPhase phase = getPhase();
        int ticks = getAnimTicks();
        float proximity = getIntensity();
        return switch (phase) {
            case SPAWNING -> 0.6F;
            case REVEALING -> 1.15F + (ticks / 20.0F) * 0.35F;
            // The ring almost stops at 0.15 for the first five ACCEPTING ticks, then jumps to 2.6
            // at tick 5. Tick growth is capped at 30, so the speed tops out at 3.6.
            case ACCEPTING -> {
                if (ticks < 5) {
                    yield 0.15F;
                }
                yield 2.4F + Math.min(ticks, 30) * 0.04F;
            }
            case REJECTED -> 0.05F;
            // IDLE and every other unlisted phase spin faster as intensity rises, from 1.0 at zero
            // intensity to 1.55 at full.
            default -> 1.0F + proximity * 0.55F;
        };
    }

    /** Glow / emissive strength 0..1. */
    public float clientGlow() {
        // REVEALING goes from 0.35 to 0.65. ACCEPTING goes from 0.55 to 1.0 at tick 30. REJECTED
        // drops from 0.7 to 0 by about tick 19.6. The default ranges from 0.4 to 0.75 with
        // intensity. The final clamp keeps every case within [0, 1].
        float base = switch (getPhase()) {
            case SPAWNING -> 0.15F;
            case REVEALING -> 0.35F + (getAnimTicks() / 20.0F) * 0.3F;
            case ACCEPTING -> 0.55F + Math.min(getAnimTicks(), 30) / 30.0F * 0.45F;
            case REJECTED -> Math.max(0.0F, 0.7F - getAnimTicks() / 28.0F);
            default -> 0.4F + getIntensity() * 0.35F;
        };
        return Mth.m_14036_(base, 0.0F, 1.0F);
    }

    private static float acceptVisibility(int ticks) {
        // Fully visible until tick 30, then a linear fade to 0 at tick 45 (tick 36 gives 0.6).
        if (ticks < 30) {
            return 1.0F;
        }
        return Mth.m_14036_(1.0F - ((ticks - 30) / 15.0F), 0.0F, 1.0F);
    }

    private void tickClientFx() {
        // Both early returns skip the cooldown decrement and the sounds at the end, so
        // clientBurstCooldown and clientSoundCooldown freeze while effects are hidden or switched
        // off in config.
        if (!shouldLocalClientSee()) {
            return;
        }

        if (!WTOConfig.CLIENT.cursedRingClientEffects.get()) {
            return;
        }

        // Reduced animation scales the random thresholds below by 0.4, so SPAWNING's 0.7 becomes
        // 0.28. Fixed-cadence emitters that have no random threshold are not thinned.
        float density = WTOConfig.CLIENT.cursedRingReducedAnimation.get() ? 0.4F : 1.0F;
        CursedRingPhase phase = getPhase();
        int ticks = getAnimTicks();
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        RandomSource random = this.f_19796_;

        if (phase == CursedRingPhase.SPAWNING && ticks % 4 == 0 && random.m_188501_() < 0.7F * density) {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123789_,
                    x + (random.m_188500_() - 0.5) * 0.4,
                    y + (random.m_188500_() - 0.5) * 0.3,
                    z + (random.m_188500_() - 0.5) * 0.4,
                    0.0, 0.01, 0.0);
        } else if (phase == CursedRingPhase.REVEALING) {
            if (ticks % 2 == 0) {
                // A particle spirals inward on even ticks as the radius shrinks from 1.35 at tick
                // 0 to 0.5 at tick 20 (tick 10 gives 0.925). Its horizontal velocity is 8% of the
                // offset back toward the centre.
                double angle = ticks * 0.45 + random.m_188500_();
                double radius = 1.35 - (ticks / 20.0) * 0.85;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123771_,
                        x + Math.cos(angle) * radius,
                        y + Math.sin(ticks * 0.2) * 0.15,
                        z + Math.sin(angle) * radius,
                        (x - (x + Math.cos(angle) * radius)) * 0.08,
                        0.01,
                        (z - (z + Math.sin(angle) * radius)) * 0.08);
            }
        } else if (phase.tracksDistance()) {
            // During the first 16 IDLE ticks, a shrinking orbit (radius 0.95 down to 0.3375 at
            // tick 14) replaces the ambient, sparkle and burst emitters. The ambient emitters key
            // off f_19797_ rather than the synced animation ticks.
            boolean stabilize = phase == CursedRingPhase.IDLE && ticks < 16;
            if (stabilize && ticks % 2 == 0) {
                double a = ticks * 0.55;
                double radius = 0.95 - (ticks / 16.0) * 0.7;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123771_,
                        x + Math.cos(a) * radius,
                        y,
                        z + Math.sin(a) * radius,
                        -Math.cos(a) * 0.06,
                        0,
                        -Math.sin(a) * 0.06);
            }

            if (!stabilize && this.f_19797_ % 7 == 0 && random.m_188501_() < 0.55F * density) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123789_,
                        x + (random.m_188500_() - 0.5) * 0.55,
                        y + (random.m_188500_() - 0.5) * 0.35,
                        z + (random.m_188500_() - 0.5) * 0.55,
                        0.0, 0.015, 0.0);
            }

            if (!stabilize && this.f_19797_ % 18 == 0 && random.m_188501_() < 0.35F * density) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123784_,
                        x + (random.m_188500_() - 0.5) * 0.3,
                        y + 0.05,
                        z + (random.m_188500_() - 0.5) * 0.3,
                        0.0, 0.01, 0.0);
            }

            // The inward-drifting ring of particles depends only on intensity above 0.45, so it
            // also runs during the stabilize window.
            if (getIntensity() > 0.45F && this.f_19797_ % 10 == 0 && random.m_188501_() < 0.4F * density) {
                double a = random.m_188500_() * Math.PI * 2.0;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123771_,
                        x + Math.cos(a) * 0.55,
                        y,
                        z + Math.sin(a) * 0.55,
                        -Math.cos(a) * 0.04,
                        0.02,
                        -Math.sin(a) * 0.04);
            }

            // A burst needs an expired cooldown and a 1-in-90 roll from m_188503_(90). It then
            // emits five particles spaced 72 degrees apart, moving outward.
            if (!stabilize && clientBurstCooldown <= 0 && random.m_188503_(90) == 0) {
                clientBurstCooldown = 50 + random.m_188503_(40);
                for (int i = 0; i < 5; i++) {
                    double a = (Math.PI * 2.0 * i) / 5.0;
                    this.m_9236_().m_7106_(
                            ParticleTypes.f_123799_,
                            x + Math.cos(a) * 0.25,
                            y,
                            z + Math.sin(a) * 0.25,
                            Math.cos(a) * 0.02,
                            0.01,
                            Math.sin(a) * 0.02);
                }
            }
        } else if (phase == CursedRingPhase.ACCEPTING) {
            // ACCEPTING ticks 0 to 4 are silent, matching the spin pause. Ticks 5 to 19 orbit
            // inward at radius 0.9, ticks 20 to 29 emit rising particles, and from tick 30
            // particles fly toward the player while the ring fades.
            if (ticks >= 5) {
                if (ticks < 20 && ticks % 2 == 0) {
                    double a = ticks * 0.7;
                    this.m_9236_().m_7106_(
                            ParticleTypes.f_123771_,
                            x + Math.cos(a) * 0.9,
                            y + 0.1,
                            z + Math.sin(a) * 0.9,
                            -Math.cos(a) * 0.12,
                            0,
                            -Math.sin(a) * 0.12);
                    // On ticks 8, 12 and 16 a particle also flies from the local player to the
                    // ring. DistExecutor runs it only on the client dist, and the nested supplier
                    // keeps the client-only class from loading elsewhere.
                    if (ticks % 4 == 0) {
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                                CursedRingClientVisibility.particleFromLocalPlayer(this.m_9236_(), x, y, z));
                    }
                } else if (ticks >= 20 && ticks < 30 && ticks % 2 == 0) {
                    this.m_9236_().m_7106_(
                            ParticleTypes.f_123784_,
                            x + (random.m_188500_() - 0.5) * 0.35,
                            y + (random.m_188500_() - 0.5) * 0.25,
                            z + (random.m_188500_() - 0.5) * 0.35,
                            0.0, 0.02, 0.0);
                    // Tick 20 also fires a six-way outward burst, one tick before the accept sound
                    // plays at tick 21.
                    if (ticks == 20) {
                        for (int i = 0; i < 6; i++) {
                            double a = (Math.PI * 2.0 * i) / 6.0;
                            this.m_9236_().m_7106_(
                                    ParticleTypes.f_123799_,
                                    x + Math.cos(a) * 0.18,
                                    y,
                                    z + Math.sin(a) * 0.18,
                                    Math.cos(a) * 0.03,
                                    0.01,
                                    Math.sin(a) * 0.03);
                        }
                    }
                } else if (ticks >= 30 && ticks % 2 == 0) {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                            CursedRingClientVisibility.particleTowardLocalPlayer(this.m_9236_(), x, y, z));
                }
            }
        } else if (phase == CursedRingPhase.REJECTED) {
            if (ticks % 3 == 0) {
                double a = ticks * 0.4;
                // The REJECTED spiral shrinks from 0.45 to its 0.05 floor, which it reaches at
                // tick 28. Every fifth tick a coin flip from m_188499_ decides whether a centre
                // particle is added, and tick 22 collapses six particles inward.
                double radius = Math.max(0.05, 0.45 - (ticks / 28.0) * 0.4);
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123789_,
                        x + Math.cos(a) * radius,
                        y,
                        z + Math.sin(a) * radius,
                        -Math.cos(a) * 0.05,
                        0,
                        -Math.sin(a) * 0.05);
            }
            if (ticks % 5 == 0 && random.m_188499_()) {
                this.m_9236_().m_7106_(ParticleTypes.f_123784_, x, y, z, 0.0, 0.01, 0.0);
            }
            if (ticks == 22) {
                for (int i = 0; i < 6; i++) {
                    double a = (Math.PI * 2.0 * i) / 6.0;
                    this.m_9236_().m_7106_(
                            ParticleTypes.f_123762_,
                            x + Math.cos(a) * 0.08,
                            y,
                            z + Math.sin(a) * 0.08,
                            -Math.cos(a) * 0.02,
                            0.01,
                            -Math.sin(a) * 0.02);
                }
            }
        }

        // Decremented once per effect tick, after the branches, so a cooldown just set by this
        // tick's burst starts counting on the next tick.
        if (clientBurstCooldown > 0) {
            clientBurstCooldown--;
        }

        tickClientSounds(phase, ticks);
    }

    private void tickClientSounds(CursedRingPhase phase, int ticks) {
        // While the cooldown is positive, each call only decrements it and returns. A one-shot
        // sound whose exact tick falls inside that window is skipped, not delayed.
        if (clientSoundCooldown > 0) {
            clientSoundCooldown--;
            return;
        }

        // vol is fixed at 1.0, so each volume equals its listed multiplier.
        float vol = 1.0F;
        if (phase == CursedRingPhase.SPAWNING && ticks == 2) {
            this.m_9236_().m_7785_(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144243_,
                    SoundSource.AMBIENT,
                    0.25F * vol,
                    0.55F,
                    false);
            clientSoundCooldown = 12;
        } else if (phase == CursedRingPhase.REVEALING && ticks == 1) {
            this.m_9236_().m_7785_(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12286_,
                    SoundSource.AMBIENT,
                    0.18F * vol,
                    0.65F,
                    false);
            clientSoundCooldown = 16;
        } else if (phase.tracksDistance() && getIntensity() > 0.55F && this.f_19796_.m_188503_(80) == 0) {
            this.m_9236_().m_7785_(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144243_,
                    SoundSource.AMBIENT,
                    0.08F * vol,
                    0.4F + this.f_19796_.m_188501_() * 0.15F,
                    false);
            clientSoundCooldown = 40 + this.f_19796_.m_188503_(30);
        } else if (phase == CursedRingPhase.ACCEPTING && ticks == 21) {
            this.m_9236_().m_7785_(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_215762_,
                    SoundSource.AMBIENT,
                    0.45F * vol,
                    0.85F,
                    false);
            clientSoundCooldown = 20;
        } else if (phase == CursedRingPhase.REJECTED && ticks == 2) {
            this.m_9236_().m_7785_(
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_215764_,
                    SoundSource.AMBIENT,
                    0.28F * vol,
                    0.45F,
                    false);
            clientSoundCooldown = 30;
        }
    }

    public boolean shouldLocalClientSee() {
        // A non-personal ring is visible on every side. A personal ring is visible only on the
        // client whose local player owns it.
        if (!isPersonal()) {
            return true;
        }
        if (!this.m_9236_().f_46443_) {
            return false;
        }
        // unsafeCallWhenOn returns null when not running on the client dist, and the null check
        // treats that as hidden.
        Boolean visible = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () ->
                CursedRingClientVisibility.isLocalOwner(this));
        return visible != null && visible;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The owner is restored only when the tag holds one, matching how m_7380_ omits it for an
        // unowned ring. Phase and intensity pass through byId and the setter's clamp.
        if (tag.m_128403_("Owner")) {
            setOwner(tag.m_128342_("Owner"));
        }
        this.spawnX = tag.m_128459_("SpawnX");
        this.spawnY = tag.m_128459_("SpawnY");
        this.spawnZ = tag.m_128459_("SpawnZ");
        this.spawnLocked = tag.m_128471_("SpawnLocked");
        setPhase(CursedRingPhase.byId(tag.m_128451_("Phase")));
        setAnimTicks(tag.m_128451_("AnimTicks"));
        setIntensity(tag.m_128457_("Intensity"));
        setPersonal(tag.m_128471_("Personal"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        UUID owner = getOwnerId();
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128347_("SpawnX", spawnX);
        tag.m_128347_("SpawnY", spawnY);
        tag.m_128347_("SpawnZ", spawnZ);
        tag.m_128379_("SpawnLocked", spawnLocked);
        // The phase is saved by ordinal, the same encoding the synced PHASE value uses.
        tag.m_128405_("Phase", getPhase().ordinal());
        tag.m_128405_("AnimTicks", getAnimTicks());
        tag.m_128350_("Intensity", getIntensity());
        tag.m_128379_("Personal", isPersonal());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's entity spawning packet so clients can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
