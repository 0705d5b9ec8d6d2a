// Stand-in for GeckoLib's AnimationController: asks its handler each frame which animation to play;
// a new animation, or a forced reset, starts it from the beginning.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private int starts;
    private int frames;
    private boolean stopped;

    /**
     * Here transitionTicks and animatable are ignored, while GeckoLib blends into each new
     * animation over transitionTicks ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation != current) {
            current = animation;
            starts++;
            frames = 0;
        }
    }

    /** The current animation plays again from its start. */
    public void forceAnimationReset() {
        starts++;
        frames = 0;
    }

    public RawAnimation getCurrentRawAnimation() {
        return stopped ? null : current;
    }

    /** Host: how many times an animation (re)started on this controller. */
    public int starts() {
        return starts;
    }

    /** Host: the frames drawn since the animation last (re)started, this one included. */
    public int frames() {
        return frames;
    }

    /** Host: one frame of this controller. */
    public void process(AnimationState<T> state) {
        state.controller = this;
        stopped = handler.handle(state) == PlayState.STOP;
        frames++;
    }
}
