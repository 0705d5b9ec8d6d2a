package com.belbevex.pelsarix.seals;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Boss seals from {@link BossGateCatalog}: a catalogued boss may not join a level until the nearest
 * player holds its stages (and item), and a catalogued boss's death grants its stages.
 * PelsaRixOrigins registers this class on the game bus and sets {@link #REGISTERED}; the seals mod
 * sets it back to false, which switches entity sealing off and leaves the stage grants running.
 */
public final class BossSealedGates {
    /** Entity sealing runs only while this is true. Not final: PelsaRixSeals sets it reflectively. */
    public static boolean REGISTERED = false;

    /** How far the player whose stages decide a seal, or who shares a grant, may be. */
    private static final double PLAYER_RANGE = 64.0;

    private BossSealedGates() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBossJoin(EntityJoinLevelEvent event) {
        // Sealing is skipped entirely while REGISTERED is false, even for catalogued bosses.
        if (!REGISTERED || event.getLevel().m_5776_()) return;
        Entity entity = event.getEntity();
        String id = typeId(entity);
        if (id == null || BossGateCatalog.isVanillaNonBoss(id)) return;
        BossGate gate = gateFor(id, entity);
        // A catalogued boss whose gate has no requirements is never sealed.
        if (gate == null || !gate.hasRequirements()) return;

        // Only the single nearest player within 64 blocks decides. Other players nearby who meet
        // the requirements do not count.
        Player player = entity.m_9236_().m_45930_(entity, PLAYER_RANGE);
        if (player != null && meets(player, gate)) return;
        // No player in range holds the requirements, so the boss stays out.
        event.setCanceled(true);
        // With no player in range the boss is cancelled without any message.
        if (player instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237113_(gate.bossName + " is sealed. Defeat " + gate.reqName + " first."));
        }
    }

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.m_9236_() instanceof ServerLevel level)) return;
        String[] stages = BossGateCatalog.STAGE_GRANTS.get(typeId(dead));
        if (stages == null) return;
        // A player killer gets the stages alone. Only deaths without a player source share them
        // with everyone within 64 blocks, 4096 squared.
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            grant(killer, stages);
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(dead) <= PLAYER_RANGE * PLAYER_RANGE) {
                grant(player, stages);
            }
        }
    }

    /** The gate of a catalogued id or alias; for an id the catalogue does not know, a class-name hint. */
    static BossGate gateFor(String id, Entity entity) {
        BossGate gate = BossGateCatalog.lookup(id);
        // An id the catalogue knows but has no gate for returns null here. Class hints apply only
        // to unknown ids.
        if (gate != null || BossGateCatalog.isKnownId(id)) return gate;
        String className = entity.getClass().getName();
        // Hints are tried in array order and the first substring match wins.
        for (String[] hint : BossGateCatalog.CLASS_HINTS) {
            if (className.contains(hint[0])) return BossGateCatalog.lookup(hint[1]);
        }
        return null;
    }

    private static boolean meets(Player player, BossGate gate) {
        for (String stage : gate.stages) {
            if (!GameStagesCompat.hasStage(player, stage)) return false;
        }
        // A null or empty item id means the stages alone are enough.
        return gate.requireItem == null || gate.requireItem.isEmpty() || holds(player, gate.requireItem);
    }

    private static boolean holds(Player player, String itemId) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // The comparison is by registry id string, so NBT and count are ignored and any stack
            // of that item counts.
            if (!stack.m_41619_() && itemId.equals(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())))) {
                return true;
            }
        }
        return false;
    }

    private static void grant(ServerPlayer player, String[] stages) {
        for (String stage : stages) {
            GameStagesCompat.addStage(player, stage);
        }
    }

    private static String typeId(Entity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key == null ? null : key.toString();
    }
}
