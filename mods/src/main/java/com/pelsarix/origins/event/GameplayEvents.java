/*
 * Forge event handlers that turn a player's selected origin into gameplay effects: a periodic
 * attribute refresh, climbing and the forced-selection freeze for server players, mining speed and
 * extra ore drops for the engineer, faster bow drawing for the slayer, and boosted XP and damage
 * for the sorcerer. Per-player state is kept in instance maps keyed by UUID, so it lasts as long
 * as the registered handler object. The bow draw carry is written on each use tick and removed
 * when use stops or finishes. The fortune maps keep only the last block and tick handled per
 * player. Bonus amounts come from OriginBonuses, and caps and toggles come from the server config.
 */
package com.pelsarix.origins.event;

import com.pelsarix.origins.compat.FastMoveCompat;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;
import com.pelsarix.origins.util.AttributeApplier;
import com.pelsarix.origins.util.ClimbHelper;
import com.pelsarix.origins.util.OreBlocks;
import com.pelsarix.origins.util.OriginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class GameplayEvents {

    private final Map<UUID,Integer> skyCheckCooldown = new HashMap<>();
    /**
     * Read only during the periodic refresh: when true for an adventurer, sky speed is applied
     * again right after ensure.
     */
    private final Map<UUID,Boolean> skySpeedActive = new HashMap<>();
    /**
     * Fraction of a draw tick per player not yet taken off the bow's use duration, kept below 1
     * between ticks.
     */
    private final Map<UUID,Float> bowDrawCarry = new HashMap<>();
    /**
     * Ensure runs when tickCount is a multiple of this value, so tick 80 runs it and tick 81 does
     * not; at 20 ticks per second that is every two seconds.
     */
    private static final int ATTR_ENSURE_INTERVAL = 40;
    /**
     * Packed BlockPos of the last ore break this player was given bonus drops for; together with
     * the tick in lastFortuneTick it forms the dedup key.
     */
    private final Map<UUID,Long> lastFortuneBreak = new HashMap<>();
    private final Map<UUID,Integer> lastFortuneTick = new HashMap<>();

    // =====================================================================
    // TICKING — periodic attribute refresh, climbing and selection lock.
    // =====================================================================
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Player ticks fire in both START and END phases, so filtering to END makes the work run
        // once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Player player = e.player;
        if (player.level().isClientSide) return;

        if (!(player instanceof ServerPlayer sp)) return;
        UUID id = sp.getUUID();
        FastMoveCompat.gatePlayer(sp);

        // Players without a selected origin are skipped, which leaves their attributes alone until
        // they choose.
        if (OriginHelper.hasSelected(sp) && sp.tickCount % ATTR_ENSURE_INTERVAL == 0) {
            AttributeApplier.ensure(sp);
            if (OriginHelper.is(sp, PlayerOrigin.ADVENTURER) && skySpeedActive.getOrDefault(id, false)) {
                AttributeApplier.setAdventurerSkySpeed(sp, true);
            }
        }

        // Climbing is handled here only for adventurers and only when FastMoveCompat reports it is
        // not loaded; every other case clears the player's climb state on each tick.
        if (OriginHelper.is(sp, PlayerOrigin.ADVENTURER) && !FastMoveCompat.isLoaded()) {
            ClimbHelper.tick(sp);
        } else {
            ClimbHelper.clear(id, false);
        }

        // Applied on every tick while selection is forced and missing, so the freeze holds until
        // an origin is chosen.
        if (WTOConfig.SERVER.forceSelection.get() && !OriginHelper.hasSelected(sp)) {
            lockPlayer(sp);
        }
    }

    @SubscribeEvent
    public void onEquipmentChange(LivingEquipmentChangeEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!OriginHelper.hasSelected(sp)) return;
        // Re-applies attributes as soon as gear changes instead of waiting for the next 40-tick
        // refresh.
        AttributeApplier.apply(sp);
    }

    private void lockPlayer(ServerPlayer sp) {
        // Horizontal motion is zeroed and upward motion is dropped while falling is kept: a jump
        // at y 0.42 becomes 0, a fall at y -0.3 stays -0.3.
        sp.setDeltaMovement(0, Math.min(0, sp.getDeltaMovement().y), 0);
        // Flags the velocity change so the server sends it to the client.
        sp.hurtMarked = true;
        // Reset to 20 on each locked tick, so the invulnerability window never runs down.
        sp.invulnerableTime = 20;
    }

    /**
     * Dimensions without skylight count as closed; otherwise sky visibility is checked from the
     * block above the player's position.
     */
    private boolean isOpenSky(ServerPlayer p) {
        Level level = p.level();
        if (!level.dimensionType().hasSkyLight()) return false;
        return level.canSeeSky(p.blockPosition().above());
    }

    // =====================================================================
    // ENGINEER — central mining interception
    // =====================================================================
    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed e) {
        Player player = e.getEntity();
        if (!OriginHelper.is(player, PlayerOrigin.ENGINEER)) return;
        float speed = e.getNewSpeed();
        // Both bonuses multiply the speed already set on the event: base 8, efficiency 0.2 and
        // tool speed 0.5 with a pickaxe gives 8 × 1.2 × 1.5 = 14.4, and without a mining tool 9.6.
        speed *= 1.0f + (float) OriginBonuses.engineerEfficiency(player);
        ItemStack tool = player.getMainHandItem();
        if (isMiningTool(tool)) {
            speed *= 1.0f + (float) OriginBonuses.engineerToolSpeed(player);
        }
        e.setNewSpeed(speed);
    }

    /**
     * Only the pickaxe, shovel and axe tags count, so an empty hand or a hoe gets the efficiency
     * bonus alone.
     */
    private boolean isMiningTool(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.SHOVELS) || stack.is(ItemTags.AXES);
    }

    // =====================================================================
    // ENGINEER — Bonus Fortune scales by configured inputs and respects caps.
    // Dedup per player, block and tick so the bonus is only dropped once.
    // =====================================================================
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockEvent.BreakEvent e) {
        if (!(e.getPlayer() instanceof ServerPlayer player)) return;
        if (!OriginHelper.is(player, PlayerOrigin.ENGINEER)) return;
        // The handler runs at LOWEST priority, so a cancel set by any other handler is already
        // visible here.
        if (e.isCanceled()) return;
        if (!(e.getLevel() instanceof ServerLevel level)) return;
        if (player.isCreative() || player.isSpectator()) return;

        BlockState state = e.getState();
        if (!OreBlocks.isOre(state)) return;

        int bonus = OriginBonuses.engineerFortune(player);
        if (bonus <= 0) return;

        ItemStack tool = player.getMainHandItem();
        // Silk touch means 1x drops only -> hard skip.
        if (tool.getEnchantmentLevel(Enchantments.SILK_TOUCH) > 0) return;

        int existing = tool.getEnchantmentLevel(Enchantments.BLOCK_FORTUNE);
        // Capped by config: existing 3, bonus 2, cap 4 gives total 4; with existing 4 the total is
        // also 4, which is not above existing, so nothing is added.
        int total    = Math.min(existing + bonus, WTOConfig.SERVER.engineerMaxFortune.get());
        if (total <= existing) return;

        // Dedup: only spawn bonus once per block per tick.
        long key = e.getPos().asLong();
        int  tick = player.tickCount;
        // Both maps are overwritten before comparing, and put returns the prior values, so the
        // skip happens only when the same position repeats within the same tick.
        Long prevPos = lastFortuneBreak.put(player.getUUID(), key);
        Integer prevTick = lastFortuneTick.put(player.getUUID(), tick);
        if (prevPos != null && prevPos.equals(key)
                && prevTick != null && prevTick == tick) return;

        // Copy of the tool carrying the boosted Fortune level.
        ItemStack fortuneTool = tool.isEmpty()
                ? ItemStack.EMPTY
                : tool.copy();
        // With an empty hand the boosted roll uses EMPTY; existing is then 0, so total equals the
        // bonus capped by config.
        if (!fortuneTool.isEmpty()) {
            // Set in place: a second Fortune entry would go unread, as the level read is the first one's.
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(fortuneTool);
            enchantments.put(Enchantments.BLOCK_FORTUNE, total);
            EnchantmentHelper.setEnchantments(enchantments, fortuneTool);
        }

        // Roll drops with and without the boost; the difference is the bonus.
        BlockPos pos = e.getPos();
        // Two independent loot rolls are made, so random drop counts can make the fortune roll
        // equal to or smaller than the base roll.
        List<ItemStack> fortuneDrops = state.getDrops(loot(level, pos, fortuneTool, player));
        List<ItemStack> baseDrops = state.getDrops(loot(level,
                pos,
                tool.isEmpty() ? ItemStack.EMPTY : tool.copy(),
                player));

        // Counts are keyed by registry name only, so stacks of one item with different tags merge
        // into one count.
        Map<String, Integer> baseCounts = countItems(baseDrops);
        Map<String, Integer> fortuneCounts = new HashMap<>();
        Map<String, ItemStack> prototypes = new HashMap<>();
        // Keeps the first stack seen for each item, at count 1, as the template for spawned
        // extras.
        for (ItemStack s : fortuneDrops) {
            if (s.isEmpty()) continue;
            String id = itemKey(s);
            fortuneCounts.merge(id, s.getCount(), Integer::sum);
            prototypes.computeIfAbsent(id, k -> {
                ItemStack one = s.copy();
                one.setCount(1);
                return one;
            });
        }

        boolean spawnedAny = false;
        for (var entry : fortuneCounts.entrySet()) {
            // Fortune 5 against base 2 for one item spawns 3 more; fortune 3 against base 4 spawns
            // nothing for that item.
            int extra = entry.getValue() - baseCounts.getOrDefault(entry.getKey(), 0);
            if (extra <= 0) continue;
            ItemStack prototype = prototypes.get(entry.getKey());
            if (prototype == null || prototype.isEmpty()) continue;
            dropExtra(level, pos, prototype, extra);
            spawnedAny = true;
        }

        // The fallback runs only when no item showed a positive difference and the boosted roll
        // dropped something.
        if (spawnedAny || fortuneDrops.isEmpty()) return;

        // Fallback when the two rolls showed no difference: random extras
        // for each added Fortune level.
        ItemStack primary = fortuneDrops.get(0);
        if (primary.isEmpty()) return;

        int levels = Math.max(0, total - existing);
        int extra = 0;
        for (int i = 0; i < levels; i++) {
            // Each added level grants one extra at a chance of 0.5, then 0.6, then 0.7 and so on;
            // two added levels give 1.1 extras on average.
            if (player.getRandom().nextFloat() < (0.50f + 0.10f * i)) extra++;
        }
        if (extra <= 0) return;

        // Uses the first boosted stack as the template; its count is replaced by the rolled
        // number.
        dropExtra(level, pos, primary, extra);
    }

    // =====================================================================
    // ENGINEER — loot params (block drops must respect caller tool).
    // =====================================================================
    private static LootParams.Builder loot(ServerLevel level,
                                          BlockPos pos,
                                          ItemStack tool,
                                          Player player) {
        // getDrops completes these params with the block state; the block entity is passed as
        // optional, since many positions have none.
        return new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, player)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, level.getBlockEntity(pos));
    }

    private static Map<String, Integer> countItems(List<ItemStack> stacks) {
        Map<String, Integer> counts = new HashMap<>();
        for (ItemStack s : stacks) {
            if (s.isEmpty()) continue;
            counts.merge(itemKey(s), s.getCount(), Integer::sum);
        }
        return counts;
    }

    /**
     * String.valueOf turns a missing registry key into the text "null" rather than throwing.
     */
    private static String itemKey(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.getItem()));
    }

    private static void dropExtra(ServerLevel level, BlockPos pos, ItemStack prototype, int count) {
        if (count <= 0 || prototype == null || prototype.isEmpty()) return;
        // The template is copied so that setting the count does not change the caller's stack, and
        // everything spawns as one item entity at the block centre.
        ItemStack spawn = prototype.copy();
        spawn.setCount(count);
        level.addFreshEntity(new ItemEntity(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, spawn));
    }

    // =====================================================================
    // SLAYER — bow draw speed via per-tick duration reduction.
    // Fractional bonuses are carried over between ticks.
    // =====================================================================
    @SubscribeEvent
    public void onUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!OriginHelper.is(player, PlayerOrigin.SLAYER)) return;
        if (!(event.getItem().getItem() instanceof BowItem)) return;

        double bonus = OriginBonuses.slayerBowDraw(player);
        if (bonus <= 0) return;

        UUID id = player.getUUID();
        // Fractions add up across ticks: with a bonus of 0.4, the carries are 0.4, then 0.8, then
        // 1.2, so the third tick takes 1 tick off the duration and keeps 0.2.
        float carry = bowDrawCarry.getOrDefault(id, 0f) + (float) bonus;
        int extra = (int) carry;
        if (extra > 0) {
            carry -= extra;
            // Bow power grows as the remaining duration falls, so taking ticks off speeds the
            // draw; the floor of 1 keeps the duration positive.
            event.setDuration(Math.max(1, event.getDuration() - extra));
        }
        // Stored even when no whole tick was used, so the fraction carries over to the next tick.
        bowDrawCarry.put(id, carry);
    }

    // =====================================================================
    // SLAYER — bow draw carry cleanup on end of bow pulling.
    // =====================================================================
    @SubscribeEvent
    public void onUseStop(LivingEntityUseItemEvent.Stop event) {
        // Releasing the bow and finishing use both clear the carry, so each new draw starts from
        // zero.
        clearBowDrawCarry(event.getEntity());
    }

    @SubscribeEvent
    public void onUseFinish(LivingEntityUseItemEvent.Finish event) {
        clearBowDrawCarry(event.getEntity());
    }

    private void clearBowDrawCarry(LivingEntity entity) {
        if (entity == null) return;
        bowDrawCarry.remove(entity.getUUID());
    }

    // =====================================================================
    // SORCERER — base XP bonus (percent)
    // =====================================================================
    @SubscribeEvent
    public void onXp(PlayerXpEvent.XpChange e) {
        Player p = e.getEntity();
        if (p.level().isClientSide) return;
        if (!OriginHelper.is(p, PlayerOrigin.SORCERER)) return;
        // Only gains are boosted; zero or negative changes pass unchanged.
        if (e.getAmount() <= 0) return;
        double bonus = OriginBonuses.sorcererXpBonus(p);
        // Amount 7 with bonus 0.25 gives 8.75, rounded to 9; amount 1 with bonus 0.1 gives 1.1,
        // rounded to 1; the floor keeps any gain at 1 or more.
        e.setAmount(Math.max(1, (int) Math.round(e.getAmount() * (1.0 + bonus))));
    }

    // =====================================================================
    // SLAYER / SORCERER damage dealt.
    // =====================================================================
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public void onHurt(LivingHurtEvent e) {
        if (e.getEntity().level().isClientSide) return;
        if (e.isCanceled()) return;
        // The source entity is the one that caused the damage, so arrows and spells cast by a
        // player also count here.
        if (!(e.getSource().getEntity() instanceof Player player)) return;
        if (e.getAmount() <= 0) return;
        if (player.level().isClientSide) return;
        PlayerOrigin origin = OriginHelper.getOrigin(player);
        // Origins that are not selectable get no damage bonus.
        if (!origin.isSelectable()) return;

        if (origin == PlayerOrigin.SLAYER) {
            float mult = 1f + (float) OriginBonuses.slayerDamage(player);
            // The slayer multiplier applies to every kind of damage the player deals.
            if (mult != 1f) e.setAmount(e.getAmount() * mult);
            return;
        }

        if (origin == PlayerOrigin.SORCERER) {
            // The sorcerer bonus can be switched off in config without affecting the slayer.
            if (!WTOConfig.SERVER.sorcererEnabled.get()) return;
            if (!isSorcererBoostedDamage(e)) return;

            float mult = 1f + (float) OriginBonuses.sorcererSpellDamage(player);
            if (mult != 1f) e.setAmount(e.getAmount() * mult);
        }
    }

    /**
     * Damage qualifies if its message id or damage type id contains any of the listed words, or if
     * it carries the projectile tag, so ordinary arrows are boosted too.
     */
    private static boolean isSorcererBoostedDamage(LivingHurtEvent e) {
        String msg = e.getSource().getMsgId();
        boolean magic = msg != null && (msg.contains("magic") || msg.contains("spell") || msg.contains("wizard") || msg.contains("indirectMagic") || msg.contains("fireball") || msg.contains("lightning"));
        boolean projectile = e.getSource().is(DamageTypeTags.IS_PROJECTILE);
        boolean wizardry = false;
        ResourceKey<DamageType> typeKey = e.getSource().typeHolder().unwrapKey().orElse(null);
        if (typeKey != null) {
            String id = typeKey.location().toString();
            wizardry = id.contains("wizard") || id.contains("spell") || id.contains("magic")
                    || id.contains("ebwizardry") || id.contains("irons_spellbooks");
        }
        return magic || projectile || wizardry;
    }
}
