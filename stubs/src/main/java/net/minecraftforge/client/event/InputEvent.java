// Stand-in for Forge's InputEvent: a key pressed, and an attack/use click about to act (cancelable).
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        /**
         * Key and action are dropped here; Forge's event keeps them for its getters.
         */
        public Key(int key, int action) {
        }
    }

    /** The attack (button 0) or use (button 1) key acts; cancelling stops it, the swing too if asked. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        @Override
        public String toString() {
            return (button == 0 ? "attack" : "use") + " with " + hand;
        }

        public void setSwingHand(boolean swing) {
            this.swingHand = swing;
        }

        public boolean shouldSwingHand() {
            return swingHand;
        }
    }
}
