// Host: the few vanilla-like commands a player or the mods' code needs (summon, kill, tp).
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.darkhax.gamestages.GameStageCommand;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers summon, gamemode, kill, tp, xp and damage on a Brigadier dispatcher, along with the
 * game stages command when that mod is loaded and the block verbs, using the host's own parsers
 * for ids, amounts and three-part positions. Summon looks up the type, then goes through spawn,
 * which posts FinalizeSpawn for mobs before the entity joins the level.
 */
public final class VanillaCommands {
    private static final SimpleCommandExceptionType SUMMON_FAILED =
            new SimpleCommandExceptionType(Component.m_237113_("Unable to summon entity"));
    private static final DynamicCommandExceptionType UNKNOWN_TYPE = new DynamicCommandExceptionType(
            id -> Component.m_237113_("Can't find element '" + id + "' of type 'minecraft:entity_type'"));
    private static final SimpleCommandExceptionType DAMAGE_FAILED =
            new SimpleCommandExceptionType(Component.m_237113_("Target either is immune to damage, or has no health"));
    private static final SimpleCommandExceptionType BAD_AMOUNT =
            new SimpleCommandExceptionType(Component.m_237113_("Expected a non-negative number"));
    private static final SimpleCommandExceptionType BAD_POS =
            new SimpleCommandExceptionType(Component.m_237113_("Incomplete (expected 3 coordinates)"));

    /** A resource id argument. */
    static final ArgumentType<ResourceLocation> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_:/.-".indexOf(reader.peek()) >= 0) {
            reader.skip();
        }
        ResourceLocation id = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
        if (id == null) {
            throw UNKNOWN_TYPE.create(reader.getString().substring(start, reader.getCursor()));
        }
        return id;
    };

    /** A non-negative amount. */
    static final ArgumentType<Float> AMOUNT = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        try {
            float f = Float.parseFloat(reader.getString().substring(start, reader.getCursor()));
            if (f >= 0) return f;
        } catch (NumberFormatException ignored) {
        }
        reader.setCursor(start);
        throw BAD_AMOUNT.create();
    };

    /** Three coordinates, each a number or ~ / ~n relative to the source. */
    static final ArgumentType<String[]> POS = reader -> {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw BAD_POS.create();
                reader.skip();
            }
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            parts[i] = reader.getString().substring(start, reader.getCursor());
            if (!parts[i].matches("~?-?[0-9.]*") || parts[i].isEmpty()) throw BAD_POS.create();
        }
        return parts;
    };

    static Vec3 pos(CommandContext<CommandSourceStack> ctx, String name) {
        String[] p = ctx.getArgument(name, String[].class);
        Vec3 base = ctx.getSource().m_81371_();
        double[] b = {base.f_82479_, base.f_82480_, base.f_82481_};
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            // Only ~ offsets and plain numbers are read. Unlike vanilla, POS refuses ^ local
            // coordinates, and a whole-number x or z is not moved to the block centre: vanilla /tp
            // 10 64 10 lands at 10.5, 64, 10.5, but here it lands at 10, 64, 10.
            boolean rel = p[i].startsWith("~");
            String num = rel ? p[i].substring(1) : p[i];
            out[i] = (rel ? b[i] : 0) + (num.isEmpty() ? 0 : Double.parseDouble(num));
        }
        return new Vec3(out[0], out[1], out[2]);
    }

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        if (ModList.get().isLoaded("gamestages")) {
            GameStageCommand.register(d);
        }
        BlockVerbs.register(d);
        d.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ID)
                        .executes(c -> summon(c.getSource(), c.getArgument("entity", ResourceLocation.class), c.getSource().m_81371_()))
                        .then(Commands.m_82129_("pos", POS)
                                .executes(c -> summon(c.getSource(), c.getArgument("entity", ResourceLocation.class), pos(c, "pos"))))));
        d.register(Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("creative").executes(c -> gameMode(c.getSource(), true)))
                .then(Commands.m_82127_("survival").executes(c -> gameMode(c.getSource(), false))));
        d.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2))
                .executes(c -> kill(c.getSource(), List.of(c.getSource().m_81373_())))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .executes(c -> kill(c.getSource(), EntityArgument.m_91461_(c, "targets")))));
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("location", POS)
                        .executes(c -> teleport(c.getSource(), List.of(c.getSource().m_81373_()), pos(c, "location"))))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("location", POS)
                                .executes(c -> teleport(c.getSource(), EntityArgument.m_91461_(c, "targets"), pos(c, "location"))))));
        d.register(Commands.m_82127_("xp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", AMOUNT).executes(c -> {
                            // Unlike vanilla /xp, which takes a signed whole number with an
                            // optional points or levels unit, the amount here is a non-negative
                            // float cut to an int (2.9 gives 2) and always counts points.
                            int amount = (int) (float) c.getArgument("amount", Float.class);
                            for (Entity e : EntityArgument.m_91461_(c, "targets")) {
                                ((Player) e).m_6756_(amount);
                            }
                            c.getSource().m_288197_(() -> Component.m_237113_("Gave " + amount + " experience points"), true);
                            return amount;
                        }))))
                .then(Commands.m_82127_("query").then(Commands.m_82129_("targets", EntityArgument.m_91466_()).executes(c -> {
                    Player p = EntityArgument.m_91474_(c, "targets");
                    c.getSource().m_288197_(() -> Component.m_237113_(p.m_7755_().getString() + " has " + p.f_36079_
                            + " experience points"), false);
                    return p.f_36079_;
                }))));
        d.register(Commands.m_82127_("damage").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .then(Commands.m_82129_("amount", AMOUNT)
                                .executes(c -> damage(c.getSource(), EntityArgument.m_91452_(c, "target"), c.getArgument("amount", Float.class),
                                        new ResourceLocation("generic"), null))
                                .then(Commands.m_82129_("damageType", ID)
                                        .executes(c -> damage(c.getSource(), EntityArgument.m_91452_(c, "target"), c.getArgument("amount", Float.class),
                                                c.getArgument("damageType", ResourceLocation.class), null))
                                        .then(Commands.m_82127_("by").then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                                .executes(c -> damage(c.getSource(), EntityArgument.m_91452_(c, "target"), c.getArgument("amount", Float.class),
                                                        c.getArgument("damageType", ResourceLocation.class), EntityArgument.m_91452_(c, "entity")))))))));
    }

    /** /damage <target> <amount> [<damageType> [by <entity>]]: any damage type id, dealt by the entity when named. */
    private static int damage(CommandSourceStack source, Entity target, float amount, ResourceLocation type, Entity by) throws CommandSyntaxException {
        if (!target.m_6469_(new DamageSource(type, by, by), amount)) {
            throw DAMAGE_FAILED.create();
        }
        source.m_288197_(() -> Component.m_237113_("Applied " + amount + " damage to " + target.m_7755_().getString()), true);
        return 1;
    }

    /** /gamemode creative|survival: the running player's creative flags (instabuild, invulnerable) on or off. */
    private static int gameMode(CommandSourceStack source, boolean creative) throws CommandSyntaxException {
        // Unlike vanilla /gamemode, which changes the game type and with it flight and the other
        // abilities, and can name targets, this only flips two ability flags of the running
        // player.
        Player p = source.m_81375_();
        p.m_150110_().f_35937_ = creative;
        p.m_150110_().f_35934_ = creative;
        source.m_288197_(() -> Component.m_237113_("Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode"), true);
        return 1;
    }

    /** The spawn path: FinalizeSpawn for mobs (a cancelled spawn does not happen), then the join. */
    public static Entity spawn(ServerLevel level, EntityType<?> type, Vec3 pos) {
        Entity e = type.m_20615_(level);
        e.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        if (e instanceof Mob mob) {
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) {
                return null;
            }
        }
        return level.m_7967_(e) ? e : null;
    }

    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null || !type.m_20654_() || id.equals(EntityTypes.PLAYER)) {
            throw UNKNOWN_TYPE.create(id);
        }
        Entity e = spawn(source.m_81372_(), type, pos);
        if (e == null) {
            throw SUMMON_FAILED.create();
        }
        source.m_288197_(() -> Component.m_237113_("Summoned new " + e.m_7755_().getString()), true);
        return 1;
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity e : targets) {
            e.m_6074_();
        }
        source.m_288197_(() -> Component.m_237113_(targets.size() == 1
                ? "Killed " + targets.iterator().next().m_7755_().getString()
                : "Killed " + targets.size() + " entities"), true);
        return targets.size();
    }

    private static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, Vec3 to) {
        for (Entity e : targets) {
            e.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        }
        source.m_288197_(() -> Component.m_237113_("Teleported " + (targets.size() == 1
                ? targets.iterator().next().m_7755_().getString() : targets.size() + " entities")
                + " to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_), true);
        return targets.size();
    }
}
