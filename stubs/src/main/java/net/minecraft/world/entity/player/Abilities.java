// Stand-in for Minecraft's Abilities: the player's game-mode flags.
package net.minecraft.world.entity.player;

/**
 * Only three of Minecraft's ability flags; mayfly and the speeds are absent.
 */
public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** instabuild (creative) */
    public boolean f_35937_;
}
