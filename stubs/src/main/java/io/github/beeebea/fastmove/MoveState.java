// Stand-in for FastMove's MoveState: a player's parkour move. FastMoveCompat names only NONE; the
// others are named after the counters it resets (slide, wall run).
package io.github.beeebea.fastmove;

public enum MoveState {
    NONE, SLIDING, WALLRUNNING
}
