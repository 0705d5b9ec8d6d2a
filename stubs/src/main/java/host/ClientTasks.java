// Host: the client side of the one JVM. The client's main-thread task queue (work that client-bound
// message handlers enqueue, run when the client ticks) and the player this client plays, which
// client-bound messages are delivered to and server-bound ones are sent as.
package host;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.server.level.ServerPlayer;

public final class ClientTasks {
    private static final Deque<Runnable> TASKS = new ArrayDeque<>();
    private static ServerPlayer player;

    public static synchronized void execute(Runnable task) {
        TASKS.add(task);
    }

    /** Runs the tasks queued so far; tasks they queue run at the next call. */
    public static void runAll() {
        int n;
        synchronized (ClientTasks.class) {
            n = TASKS.size();
        }
        for (int i = 0; i < n; i++) {
            Runnable task;
            synchronized (ClientTasks.class) {
                task = TASKS.poll();
            }
            task.run();
        }
    }

    /** The client plays this player from now on (null: no client player named). */
    public static synchronized void connect(ServerPlayer p) {
        player = p;
    }

    /** The client's player, or null if none was connected. */
    public static synchronized ServerPlayer player() {
        return player;
    }
}
