// Stand-in for Minecraft's LootParams: the inputs of one loot roll (tool, origin...) and its
// random.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public final class LootParams {
    private final Map<LootContextParam<?>, Object> params;
    private final RandomSource random = RandomSource.m_216327_();

    private LootParams(Map<LootContextParam<?>, Object> params) {
        this.params = params;
    }

    /** Host: a parameter's value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    /** Host: the roll's random. */
    public RandomSource random() {
        return random;
    }

    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value == null) {
                params.remove(param);
            } else {
                params.put(param, value);
            }
            return this;
        }

        /** Host: the params as built so far. */
        public LootParams create() {
            // No required-parameter check here, unlike Minecraft, which throws when one is
            // missing.
            return new LootParams(new HashMap<>(params));
        }
    }
}
