// Stand-in for FastMove's main class: the client's parkour input, public static INPUT (FastMoveCompat
// reads and writes it by reflection and once put a java.lang.reflect.Proxy there, hence the loose type).
package io.github.beeebea.fastmove;

public final class FastMove {
    public static Object INPUT = new FastMoveInput();
}
