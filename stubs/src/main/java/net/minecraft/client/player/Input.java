// Stand-in for Minecraft's Input: the local player's movement input for one tick.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse */
    public float f_108566_;
    /** forwardImpulse */
    public float f_108567_;
    /** jumping */
    public boolean f_108572_;
    /** shiftKeyDown */
    public boolean f_108573_;

    /** Host: no movement keys are held (the host moves the player with its own verbs). */
    public void reset() {
        f_108566_ = 0.0F;
        f_108567_ = 0.0F;
        f_108572_ = false;
        f_108573_ = false;
    }
}
