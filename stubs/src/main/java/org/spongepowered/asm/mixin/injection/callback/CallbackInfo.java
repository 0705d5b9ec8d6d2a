// Stand-in for Mixin's CallbackInfo: what an injected handler gets; cancel() stops the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // Throws IllegalStateException; Mixin's throws CancellationException.
        if (!cancellable) {
            throw new IllegalStateException("The call " + name + " is not cancellable.");
        }
        cancelled = true;
    }
}
