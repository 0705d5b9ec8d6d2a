// Stand-in for GameStages' GameStageHelper: each player's stages, kept in the world's saved data
// ("gamestages") so they survive a restart.
package net.darkhax.gamestages;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.darkhax.gamestages.data.IStageData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

public final class GameStageHelper {
    /** All players' stages, saved with the overworld's data. */
    static final class Stages extends SavedData {
        final Map<UUID, Set<String>> byPlayer = new LinkedHashMap<>();

        static Stages load(CompoundTag tag) {
            Stages s = new Stages();
            for (String key : tag.m_128431_()) {
                ListTag list = tag.m_128437_(key, Tag.TAG_STRING);
                Set<String> stages = new LinkedHashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    stages.add(list.m_128778_(i));
                }
                s.byPlayer.put(UUID.fromString(key), stages);
            }
            return s;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            byPlayer.forEach((id, stages) -> {
                ListTag list = new ListTag();
                stages.forEach(st -> list.add(StringTag.m_129297_(st)));
                tag.m_128365_(id.toString(), list);
            });
            return tag;
        }
    }

    static Stages stages(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(Stages::load, Stages::new, "gamestages");
    }

    public static IStageData getPlayerData(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return null;
        }
        Stages all = stages(server);
        Set<String> held = all.byPlayer.computeIfAbsent(player.m_20148_(), k -> new LinkedHashSet<>());
        return new IStageData() {
            @Override
            public boolean hasStage(String stage) {
                return held.contains(stage.toLowerCase());
            }

            @Override
            public void addStage(String stage) {
                if (held.add(stage.toLowerCase())) {
                    all.m_77762_();
                }
            }

            @Override
            public void removeStage(String stage) {
                if (held.remove(stage.toLowerCase())) {
                    all.m_77762_();
                }
            }

            @Override
            public Collection<String> getStages() {
                return held;
            }
        };
    }

    public static boolean hasStage(Player player, String stage) {
        IStageData data = getPlayerData(player);
        return data != null && data.hasStage(stage);
    }

    /**
     * Unlike GameStages, this posts no stage add events, does not sync the player afterwards and
     * does not check for null player data.
     */
    public static void addStage(ServerPlayer player, String... stages) {
        IStageData data = getPlayerData(player);
        for (String stage : stages) {
            data.addStage(stage);
        }
    }

    /**
     * As with addStage, no removal events are posted and the player is not synced, unlike
     * GameStages.
     */
    public static void removeStage(ServerPlayer player, String... stages) {
        IStageData data = getPlayerData(player);
        for (String stage : stages) {
            data.removeStage(stage);
        }
    }

    /** Sends the player's stages to its client; one JVM plays both here, so there is nothing to send. */
    public static void syncPlayer(ServerPlayer player) {
    }
}
