// Stand-in for Minecraft's EntityArgument: a player name or a selector (@s, @p, @a, @e, @e[type=id]),
// resolved against the source when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_ENTITY = new SimpleCommandExceptionType(Component.m_237113_("No entity was found"));
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(
            Component.m_237113_("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS = new SimpleCommandExceptionType(
            Component.m_237113_("Only players may be affected by this command, but the provided selector includes entities"));
    private static final SimpleCommandExceptionType BAD_SELECTOR = new SimpleCommandExceptionType(Component.m_237113_("Invalid entity selector"));

    /** A parsed selector: its kind ('s','p','a','e', or 'n' for a name), a name, a type filter and a limit. */
    public record Selector(char kind, String name, String type, int limit) {
        public List<Entity> find(CommandSourceStack source) {
            List<Entity> out = new ArrayList<>();
            switch (kind) {
                case 's' -> {
                    if (source.m_81373_() != null) out.add(source.m_81373_());
                }
                case 'n' -> {
                    ServerPlayer p = source.m_81377_().m_6846_().m_11255_(name);
                    if (p != null) out.add(p);
                }
                case 'a', 'p' -> out.addAll(source.m_81377_().m_6846_().m_11314_());
                default -> {
                    for (ServerLevel level : source.m_81377_().m_129785_()) {
                        for (Entity e : level.m_8583_()) {
                            if (type == null || type.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))) {
                                out.add(e);
                            }
                        }
                    }
                }
            }
            if (kind == 'p' && out.size() > 1) {
                out.sort(Comparator.comparingDouble(e -> e.m_20182_().distanceToSqr(source.m_81371_())));
                return List.of(out.get(0));
            }
            return out.size() > limit ? out.subList(0, limit) : out;
        }
    }

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** entity */
    public static EntityArgument m_91449_() {
        return new EntityArgument(true, false);
    }

    /** entities */
    public static EntityArgument m_91460_() {
        return new EntityArgument(false, false);
    }

    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true, true);
    }

    /** players */
    public static EntityArgument m_91470_() {
        return new EntityArgument(false, true);
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw BAD_SELECTOR.create();
            char kind = reader.read();
            if ("spae".indexOf(kind) < 0) throw BAD_SELECTOR.create();
            String type = null;
            int limit = Integer.MAX_VALUE;
            if (reader.canRead() && reader.peek() == '[') {
                int end = reader.getString().indexOf(']', reader.getCursor());
                if (end < 0) throw BAD_SELECTOR.create();
                for (String option : reader.getString().substring(reader.getCursor() + 1, end).split(",")) {
                    if (option.startsWith("type=")) {
                        // A type id that is not registered is never checked and simply matches
                        // nothing, where Minecraft fails to parse it.
                        type = option.substring(5).contains(":") ? option.substring(5) : "minecraft:" + option.substring(5);
                    } else if (option.matches("limit=[0-9]+")) {
                        // limit=0 is accepted and later finds nothing, unlike Minecraft, which
                        // rejects a limit below 1 while parsing.
                        limit = Integer.parseInt(option.substring(6));
                    } else {
                        // Only type and limit are read; options such as distance, sort, name or
                        // tag, which Minecraft accepts, are rejected here as an invalid selector.
                        throw BAD_SELECTOR.create();
                    }
                }
                reader.setCursor(end + 1);
            }
            Selector sel = new Selector(kind, null, type, limit);
            if (single && (kind == 'a' || kind == 'e') && limit > 1) throw TOO_MANY.create();
            // Any @e is refused where only players are allowed, even @e[type=minecraft:player],
            // which Minecraft allows.
            if (playersOnly && kind == 'e') throw ONLY_PLAYERS.create();
            return sel;
        }
        // Anything not starting with @ is read as one player name; Minecraft would also take a
        // UUID here.
        return new Selector('n', reader.readUnquotedString(), null, 1);
    }

    private static Selector selector(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, Selector.class);
    }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<Entity> found = selector(ctx, name).find(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITY.create();
        if (found.size() > 1) throw TOO_MANY.create();
        return found.get(0);
    }

    /** getEntities */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<Entity> found = selector(ctx, name).find(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITY.create();
        return found;
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        for (Entity e : selector(ctx, name).find(ctx.getSource())) {
            if (e instanceof ServerPlayer p) return p;
        }
        throw NO_PLAYER.create();
    }
}
