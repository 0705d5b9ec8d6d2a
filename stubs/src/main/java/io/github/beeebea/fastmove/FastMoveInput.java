// Stand-in for FastMove's input: the parkour key states FastMoveCompat zeroes for non-Adventurers
// (a class whose name holds "FastMoveInput", the four booleans).
package io.github.beeebea.fastmove;

public class FastMoveInput {
    public boolean moveUpKeyPressed;
    public boolean moveDownKeyPressed;
    public boolean moveUpKeyPressedLastTick;
    public boolean moveDownKeyPressedLastTick;
}
