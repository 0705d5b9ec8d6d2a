/*
 * A thrown orb that drifts upward briefly, then after a settle countdown hovers in front of its
 * owner, spinning and following their view until it is triggered. Ordinary orbs start a 76-tick
 * countdown when a player damages them and end in a blast: particles, sounds, packets and a
 * gamestage command to nearby players, and an eeeabsmobs:immortal spawn. Orbs given the scripted
 * sequence show the admin orb item and ignore damage. They react only to their owner's interaction
 * once 158 hover ticks have passed, and their countdown ends in a thevoid:admin summon instead.
 * Outside code picks the mode by calling beginHover or beginScriptedSequence after creating the
 * orb, and the tick, damage and interaction methods then move it through the phases using the
 * shared flag fields.
 */
package com.belbevex.pelsarix.world.entity;

import com.belbevex.pelsarix.item.IgnisOrbItem;
import com.belbevex.pelsarix.network.AdminVesselTextS2CPacket;
import com.belbevex.pelsarix.network.ModNetworking;
import com.belbevex.pelsarix.network.ShockwaveS2CPacket;
import com.belbevex.pelsarix.registry.ModItems;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * The phases are settling (settleTicksRemaining counting down), hovering and exploding. In the
 * tick, exploding is checked first, and hovering stays set once it has begun.
 */
public class IgnisOrbEntity extends ThrowableItemProjectile {
    /**
     * Number of countdown decrements between the start of the explosion sequence and the finale.
     */
    private static final int EXPLODE_DELAY_TICKS = 76;
    /**
     * 7 * 20 + 18 = 158 hover decrements before a scripted orb sets readyToExplode.
     */
    private static final int IDLE_SEQUENCE_TICKS = 7 * 20 + 18;
    private boolean hovering = false;
    private boolean exploding = false;
    private int explodeTicksRemaining = 0;
    private int settleTicksRemaining = 0;
    private int idleTicksRemaining = 0;
    private boolean scriptedSequence = false;
    /**
     * Fixed when the explosion starts: true ends in finalizeSummon, false in finalizeBlast.
     */
    private boolean summonOnly = false;
    /**
     * Set only by beginScriptedSequence. It makes damage a no-op and limits interaction to the
     * readyToExplode check.
     */
    private boolean rightClickOnly = false;
    private boolean readyToExplode = false;
    /**
     * baseYaw and basePitch are fixed by beginHover, and spinYaw grows by 2 per hover tick on top
     * of baseYaw, so after 45 ticks the yaw is baseYaw + 90.
     */
    private float baseYaw = 0.0f;
    private float basePitch = 0.0f;
    private float spinYaw = 0.0f;
    /**
     * Player the orb follows. When it is null, followOwnerHover does nothing and any player passes
     * the owner check on interaction.
     */
    private UUID ownerId;

    public IgnisOrbEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public IgnisOrbEntity(EntityType<? extends ThrowableItemProjectile> type, Level level, LivingEntity thrower) {
        super(type, thrower, level);
    }

    @Override
    protected @NotNull Item m_7881_() {
        return ModItems.UNSTABLE_ORB.get();
    }

    @Override
    public void m_8119_() {
        // The superclass tick runs first, so the velocity changes below take effect on its next
        // call.
        super.m_8119_();

        // Exploding phase: the orb is held still and counts down, and the early return skips
        // settle, spin, lift and follow for the whole countdown.
        if (!this.m_9236_().f_46443_ && exploding) {
            this.m_20256_(Vec3.f_82478_);
            explodeTicksRemaining--;
            // Using <= rather than == still fires the finale if the counter was already at or
            // below zero.
            if (explodeTicksRemaining <= 0) {
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    if (summonOnly) {
                        finalizeSummon(serverLevel);
                    } else {
                        finalizeBlast(serverLevel);
                    }
                }
                // This runs after the finale even when the level is not a ServerLevel, so the
                // countdown cannot repeat.
                this.m_146870_();
            }
            return;
        }

        // Settling counts down the delay given to beginHover, and hovering starts on the tick it
        // reaches zero, but only if an owner is known.
        if (!this.m_9236_().f_46443_ && !hovering && settleTicksRemaining > 0) {
            settleTicksRemaining--;
            if (settleTicksRemaining == 0 && ownerId != null) {
                startHover(ownerId);
            }
        }

        // Yaw advances by 2 per tick from baseYaw while pitch stays at basePitch, and f_19859_ and
        // f_19860_ are set to the new values each tick.
        if (!this.m_9236_().f_46443_ && (hovering || exploding)) {
            spinYaw += 2.0f;
            this.m_146922_(baseYaw + spinYaw);
            this.f_19859_ = this.m_146908_();
            this.m_146926_(basePitch);
            this.f_19860_ = this.m_146909_();
        }

        // Give the orb a slight upward lift right after it is thrown.
        if (!this.m_9236_().f_46443_ && this.f_19797_ < 10 && !hovering) {
            // Adds 0.03 of upward velocity on each of the first ten ticks, up to 0.3 in total,
            // unless the orb is already hovering.
            this.m_20256_(this.m_20184_().m_82520_(0.0, 0.03, 0.0));
        }

        // While hovering, motion is cleared and the position is pulled toward the owner. Scripted
        // orbs also count down idle time and set readyToExplode exactly once when it hits zero.
        if (!this.m_9236_().f_46443_ && hovering) {
            this.m_20256_(Vec3.f_82478_);
            followOwnerHover();
            if (scriptedSequence && idleTicksRemaining > 0) {
                idleTicksRemaining--;
                if (idleTicksRemaining == 0) {
                    readyToExplode = true;
                }
            }
        }
    }

    @Override
    protected void m_6532_(@NotNull HitResult result) {
        super.m_6532_(result);
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        super.m_5790_(result);
    }

    /**
     * Negative settleTicks clamp to 0, which starts hovering at once; a positive value leaves the
     * start to the tick countdown. Rotation and spin are reset on each call.
     */
    public void beginHover(UUID ownerId, float pitch, float yaw, int settleTicks) {
        this.ownerId = ownerId;
        this.basePitch = pitch;
        this.baseYaw = yaw;
        this.spinYaw = 0.0f;
        this.settleTicksRemaining = Math.max(0, settleTicks);
        if (this.settleTicksRemaining == 0) {
            startHover(ownerId);
        }
    }

    /**
     * The flags are set before beginHover, so a scripted orb is never hovering without
     * rightClickOnly. The admin orb stack is passed to m_37446_ only when f_46443_ is false.
     */
    public void beginScriptedSequence(UUID ownerId, float pitch, float yaw, int settleTicks) {
        this.scriptedSequence = true;
        this.rightClickOnly = true;
        this.readyToExplode = false;
        if (!this.m_9236_().f_46443_) {
            this.m_37446_(new ItemStack(ModItems.UNSTABLE_ORB_ADMIN.get()));
        }
        this.idleTicksRemaining = IDLE_SEQUENCE_TICKS;
        beginHover(ownerId, pitch, yaw, settleTicks);
    }

    /**
     * Clears motion and sets hovering. The same m_20242_(true) call is made when the explosion
     * starts.
     */
    private void startHover(UUID ownerId) {
        this.ownerId = ownerId;
        this.hovering = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
    }

    /**
     * The owner is looked up by UUID in the server's player list on every call, and the orb stays
     * put if they are absent or m_213877_ is true. Otherwise it moves a quarter of the way toward
     * a point 1.5 along the owner's look vector from m_146892_, lowered by 0.1, so a target 4 away
     * becomes 3 away after one tick.
     */
    private void followOwnerHover() {
        if (this.m_9236_() instanceof ServerLevel serverLevel && ownerId != null) {
            ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerId);
            if (owner == null || owner.m_213877_()) {
                return;
            }

            Vec3 lookVec = owner.m_20154_();
            Vec3 target = owner.m_146892_().m_82549_(lookVec.m_82490_(1.5));
            Vec3 current = this.m_20182_();
            Vec3 lerped = current.m_165921_(target, 0.25);
            this.m_6034_(lerped.f_82479_, lerped.f_82480_ - 0.1, lerped.f_82481_);
        }
    }

    /**
     * Full blast: four particle bursts and three sounds at the orb's position come first. Then
     * shockwave and dialogue packets go to players within 500, the stage unlock to players within
     * 20, and finally the immortal is spawned with the owner UUID.
     */
    private void finalizeBlast(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        level.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123745_, x, y, z, 140, 1.8, 1.2, 1.8, 0.03);
        level.m_8767_(ParticleTypes.f_123777_, x, y, z, 90, 1.6, 0.8, 1.6, 0.02);
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);

        level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11913_, SoundSource.PLAYERS, 3.0f, 0.45f);
        level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11892_, SoundSource.PLAYERS, 2.2f, 0.55f);
        level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.4f, 0.8f);

        sendClientEffects(level, 500.0f);
        sendAdminDialogue(level, 500.0f);
        unlockStage(level, 20.0f);
        summonImmortal(level, x, y, z, ownerId);
    }

    /**
     * Scripted finale with offset particle bursts and two sounds. It sends no packets and unlocks
     * no stage, and the spawn goes only through the command.
     */
    private void finalizeSummon(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        level.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 80, 0.7, 0.9, 0.7, 0.02);
        level.m_8767_(ParticleTypes.f_123809_, x, y + 0.5, z, 120, 1.2, 1.0, 1.2, 0.05);
        level.m_8767_(ParticleTypes.f_123745_, x, y + 0.1, z, 40, 0.6, 0.4, 0.6, 0.02);

        BlockPos pos = BlockPos.m_274561_(x, y, z);
        level.m_5594_(null, pos, SoundEvents.f_11868_, SoundSource.PLAYERS, 2.2f, 0.8f);
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.PLAYERS, 1.6f, 1.2f);

        summonAdmin(level, x, y, z);
    }

    /**
     * Squared distance is compared with radius squared, so radius 500 admits players whose squared
     * distance is up to 250000. Each player in range gets its own packet with the fixed values 80,
     * 40 and 1.0.
     */
    private void sendClientEffects(ServerLevel level, float radius) {
        int redSky = 80;
        int shake = 40;
        float strength = 1.0f;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(this) > radius * radius) {
                continue;
            }
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new ShockwaveS2CPacket(redSky, shake, strength)
            );
        }
    }

    /**
     * Radius 20 means a squared limit of 400. The command text is built from the player's name,
     * giving "gamestage add <name> defeat_ignis", and runs once per player in range.
     */
    private void unlockStage(ServerLevel level, float radius) {
        String stage = "defeat_ignis";
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(this) > radius * radius) {
                continue;
            }
            level.m_7654_().m_129892_().m_230957_(
                    level.m_7654_().m_129893_().m_81324_(),
                    "gamestage add " + player.m_7755_().getString() + " " + stage
            );
        }
    }

    /**
     * The duration is 22 * 20 = 440 and is sent to each player within 500.
     */
    private void sendAdminDialogue(ServerLevel level, float radius) {
        int duration = 22 * 20;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(this) > radius * radius) {
                continue;
            }
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new AdminVesselTextS2CPacket(duration)
            );
        }
    }

    /**
     * A direct spawn is tried first so that persistent data can tag the entity with
     * UnstableOrbSummoned and, if known, the owner UUID. The command fallback spawns the entity
     * without these tags.
     */
    private void summonImmortal(ServerLevel level, double x, double y, double z, UUID ownerId) {
        Optional<EntityType<?>> type = EntityType.m_20632_("eeeabsmobs:immortal");
        if (type.isPresent()) {
            Entity entity = type.get().m_20615_(level);
            if (entity != null) {
                entity.m_6034_(x, y, z);
                entity.getPersistentData().m_128379_("UnstableOrbSummoned", true);
                if (ownerId != null) {
                    entity.getPersistentData().m_128362_("UnstableOrbOwner", ownerId);
                }
                level.m_7967_(entity);
                return;
            }
        }

        // Fall back to the summon command when the entity type cannot be created directly.
        String command = String.format(Locale.ROOT, "summon eeeabsmobs:immortal %.2f %.2f %.2f", x, y, z);
        level.m_7654_().m_129892_().m_230957_(
                level.m_7654_().m_129893_().m_81324_().m_81325_(4),
                command
        );
    }

    private void summonAdmin(ServerLevel level, double x, double y, double z) {
        // Locale.ROOT keeps a dot as the decimal separator, so a coordinate prints as 12.50 rather
        // than 12,50, which the command text needs.
        String command = String.format(Locale.ROOT, "summon thevoid:admin %.2f %.2f %.2f", x, y, z);
        level.m_7654_().m_129892_().m_230957_(
                level.m_7654_().m_129893_().m_81324_().m_81325_(4),
                command
        );
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /**
     * Exploding orbs and non-owners get PASS before any mode check. A scripted orb starts a
     * summon-only sequence once readyToExplode is set and otherwise passes. An ordinary orb is
     * removed only when m_36054_ accepts an orb stack into the player's inventory.
     */
    @Override
    public @NotNull InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (exploding) {
            return InteractionResult.PASS;
        }
        if (ownerId != null && !ownerId.equals(player.m_20148_())) {
            return InteractionResult.PASS;
        }
        if (rightClickOnly) {
            if (readyToExplode && this.m_9236_() instanceof ServerLevel serverLevel) {
                startExplosionSequence(serverLevel, true);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }
        if (player.m_150109_().m_36054_(ModItems.UNSTABLE_ORB.get().m_7968_())) {
            this.m_146870_();
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Scripted orbs report every hit as handled without reacting. Damage whose m_7639_ is a player
     * starts the blast sequence once, and later hits during the countdown are just absorbed. Any
     * other source returns false.
     */
    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) {
            return true;
        }
        if (rightClickOnly) {
            return true;
        }
        if (source.m_7639_() instanceof Player && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (!exploding) {
                startExplosionSequence(serverLevel);
            }
            return true;
        }
        return false;
    }

    private void startExplosionSequence(ServerLevel level) {
        startExplosionSequence(level, false);
    }

    /**
     * Freezes the orb, records which finale to run and resets the countdown. It then increments
     * the explode sequence value in the stack's tag (a stored 2 becomes 3) and sets the explode
     * flag, using an ordinary orb stack if the current one is empty. Sounds play only on the blast
     * path.
     */
    private void startExplosionSequence(ServerLevel level, boolean summonOnly) {
        this.exploding = true;
        this.summonOnly = summonOnly;
        this.explodeTicksRemaining = EXPLODE_DELAY_TICKS;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        ItemStack stack = this.m_7846_().m_41777_();
        if (stack.m_41619_()) {
            stack = new ItemStack(ModItems.UNSTABLE_ORB.get());
        }
        int nextSeq = stack.m_41784_().m_128451_(IgnisOrbItem.EXPLODE_SEQ_TAG) + 1;
        stack.m_41784_().m_128405_(IgnisOrbItem.EXPLODE_SEQ_TAG, nextSeq);
        stack.m_41784_().m_128379_(IgnisOrbItem.EXPLODE_TAG, true);
        this.m_37446_(stack);

        if (!summonOnly) {
            BlockPos pos = this.m_20183_();
            level.m_5594_(null, pos, SoundEvents.f_215771_, SoundSource.PLAYERS, 3.5f, 0.7f);
            level.m_5594_(null, pos, SoundEvents.f_11868_, SoundSource.PLAYERS, 2.4f, 0.9f);
        }
    }
}
