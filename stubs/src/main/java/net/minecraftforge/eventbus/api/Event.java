// Stand-in for Forge's Event: base of all events, with cancel state and a result.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {
    /**
     * Forge also has ALLOW and getResult; here a set result is never read.
     */
    public enum Result { DENY, DEFAULT }

    /** Marks an event class (and its subclasses) as carrying a meaningful result. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface HasResult {
    }

    private static final ClassValue<Boolean> CANCELABLE = marked(Cancelable.class);

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    public boolean isCancelable() {
        return CANCELABLE.get(getClass());
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalStateException("not cancelable: " + getClass().getName());
        }
        canceled = cancel;
    }

    public void setResult(Result value) {
        result = value;
    }

    /** True when the class or one of its superclasses carries the annotation. */
    private static ClassValue<Boolean> marked(Class<? extends Annotation> annotation) {
        return new ClassValue<>() {
            @Override
            protected Boolean computeValue(Class<?> type) {
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    if (c.isAnnotationPresent(annotation)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
