// Stand-in for Forge's EventBus: a plain, reflective implementation of IEventBus (host side).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final String CAST_TO = " cannot be cast to class ";

    /** One listener. A null type means "not known yet" (erased lambda); dispatch finds it by probing. */
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> generic; // required raw getGenericType() for GenericEvent handlers, else null
        final Consumer<Event> consumer;
        final ClassLoader loader;
        final Set<Class<?>> notMine = ConcurrentHashMap.newKeySet(); // probe fallback, per event class
        volatile Class<?> type;

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Class<?> generic,
                 Consumer<Event> consumer) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.consumer = consumer;
            this.loader = consumer.getClass().getClassLoader();
        }
    }

    private final String name;
    private volatile Listener[] listeners = new Listener[0]; // sorted by priority, stable

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Object receiver = statics ? null : target;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || m.isBridge() || Modifier.isStatic(m.getModifiers()) != statics
                        || !seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
                    continue; // not a handler of this kind, or overridden by one already seen
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                }
                m.setAccessible(true);
                add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], genericArg(m),
                        e -> invoke(m, receiver, e)));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // The event type stays unknown until a post probes the lambda; Forge instead resolves it
        // from the lambda's generic signature when the listener is added.
        add(new Listener(priority, false, null, null, erase(consumer)));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, null, erase(consumer)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!event.isCanceled() || l.receiveCanceled) {
                dispatch(l, event);
            }
        }
        return event.isCanceled();
    }

    /** Calls one listener if it takes the event. Must stay the direct caller of consumer.accept (see probe). */
    private void dispatch(Listener l, Event event) {
        Class<?> type = l.type;
        if (type != null) {
            if (type.isInstance(event) && (l.generic == null || l.generic.equals(genericOf(event)))) {
                l.consumer.accept(event);
            }
            return;
        }
        if (l.notMine.contains(event.getClass())) {
            return;
        }
        // Probe an erased lambda: just call it. A ClassCastException from the lambda's own checkcast has
        // this method on top of its stack trace (lambda frames are hidden); one from inside the handler
        // has the handler's frames on top and is rethrown. The message names the listener's type.
        // (One frame of the consumer class itself is skipped: a named Consumer class's bridge method,
        // or the lambda frame when hidden frames are shown.)
        try {
            l.consumer.accept(event);
        } catch (ClassCastException x) {
            StackTraceElement[] st = x.getStackTrace();
            String msg = x.getMessage();
            int at = msg == null ? -1 : msg.indexOf(CAST_TO);
            int top = st.length > 1 && st[0].getClassName().equals(l.consumer.getClass().getName()) ? 1 : 0;
            if (at < 0 || st.length == 0 || !st[top].getClassName().equals(EventBus.class.getName())
                    || !st[top].getMethodName().equals("dispatch")) {
                throw x;
            }
            String target = msg.substring(at + CAST_TO.length()).split(" ", 2)[0];
            try {
                l.type = Class.forName(target, false, l.loader);
            } catch (ClassNotFoundException | LinkageError e) {
                l.notMine.add(event.getClass());
            }
        }
    }

    private synchronized void add(Listener l) {
        Listener[] old = listeners;
        int i = 0;
        while (i < old.length && old[i].priority.compareTo(l.priority) <= 0) {
            i++;
        }
        Listener[] next = new Listener[old.length + 1];
        System.arraycopy(old, 0, next, 0, i);
        next[i] = l;
        System.arraycopy(old, i, next, i + 1, old.length - i);
        listeners = next;
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> erase(Consumer<? extends Event> consumer) {
        return (Consumer<Event>) consumer;
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException x) {
            Throwable cause = x.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException x) {
            throw new RuntimeException(x);
        }
    }

    /** For a handler of e.g. AttachCapabilitiesEvent<Entity>: Entity; otherwise null (no filter). */
    private static Class<?> genericArg(Method m) {
        if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
            return raw(pt.getActualTypeArguments()[0]);
        }
        return null;
    }

    private static Class<?> genericOf(Event event) {
        return event instanceof GenericEvent<?> g ? raw(g.getGenericType()) : null;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class<?> c) {
            return c;
        }
        return t instanceof ParameterizedType pt ? raw(pt.getRawType()) : null;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
