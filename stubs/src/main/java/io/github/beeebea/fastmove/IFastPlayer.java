// Stand-in for FastMove's IFastPlayer: what FastMove gives every player (its mixin), as FastMoveCompat
// reaches it by reflection: the move state read and written, beside the player fields the compat
// resets (slideCooldown, diveCooldown, rollTickCounter, wallRunCounter, bonusVelocity, lastWallDir,
// declared in the Player stand-in).
package io.github.beeebea.fastmove;

public interface IFastPlayer {
    MoveState fastmove_getMoveState();

    void fastmove_setMoveState(MoveState state);
}
