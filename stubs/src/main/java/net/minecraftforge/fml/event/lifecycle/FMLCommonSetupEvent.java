// Stand-in for Forge's FMLCommonSetupEvent: common setup on the mod bus; enqueued work runs right
// after the event, on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Completed at once, before the work runs; Forge's completes after it has run.
     */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return CompletableFuture.completedFuture(null);
    }

    /** Host: runs what the listeners enqueued. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
