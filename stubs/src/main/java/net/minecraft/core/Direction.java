// Stand-in for Minecraft's Direction: the four side faces of a block, each with its unit step (north
// is -Z, west is -X), for capability sides and neighbour lookups.
package net.minecraft.core;

public enum Direction {
    /**
     * Lacks the game's DOWN and UP.
     */
    NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }
}
