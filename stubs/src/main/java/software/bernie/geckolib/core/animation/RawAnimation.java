// Stand-in for GeckoLib's RawAnimation: a sequence of named animations, each looped or played once.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no equals here, so two RawAnimations with the same stages differ; GeckoLib compares
 * them by their stages.
 */
public final class RawAnimation {
    public record Stage(String animationName, boolean loop) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String name) {
        stages.add(new Stage(name, false));
        return this;
    }

    public RawAnimation thenLoop(String name) {
        stages.add(new Stage(name, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Stage s : stages) {
            sb.append(sb.length() == 0 ? "" : ", ").append(s.animationName()).append(s.loop() ? " (loop)" : " (play once)");
        }
        return sb.toString();
    }
}
