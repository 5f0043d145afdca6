// Stand-in for the host class net.minecraftforge.eventbus.EventBus: not the real game, only what the mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** The plain bus: listeners kept in priority order (then registration order), matched by event class. */
public class EventBus implements IEventBus {

    /** One listener: the event class it takes (null until a lambda's is learnt), its priority and call. */
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        Class<?> type;
        final Consumer<Event> call;
        /** Event classes a lambda of unknown type refused (its cast failed). */
        final List<Class<?>> refused = new ArrayList<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.call = call;
        }
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            // Declared methods of any access are taken and later made accessible, while Forge's
            // bus looks only at public methods.
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                }
                found.add(m);
            }
        }
        for (Method m : found) {
            m.setAccessible(true);
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            Object instance = statics ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, instance, e)));
        }
    }

    private static void invoke(Method m, Object instance, Event e) {
        try {
            m.invoke(instance, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled,
                                                           Class<T> eventType, Consumer<T> consumer) {
        // A lambda's event class stays null here and is learnt by trial when events are posted,
        // while Forge works it out when the listener is added and throws when it cannot.
        Class<?> type = eventType != null ? eventType : declaredType(consumer.getClass());
        add(new Listener(priority, receiveCancelled, type, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    /** The event class a named Consumer class declares; null for lambdas (learnt when they are called). */
    private static Class<?> declaredType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class) {
                    Type arg = p.getActualTypeArguments()[0];
                    if (arg instanceof Class<?> k) return k;
                    if (arg instanceof ParameterizedType pk) return (Class<?>) pk.getRawType();
                }
            }
        }
        return null;
    }

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        Class<?> cls = event.getClass();
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                // An exception from a listener leaves post at once, while Forge's bus first passes
                // it to the bus's exception handler and then rethrows it.
                if (l.type.isAssignableFrom(cls)) l.call.accept(event);
            } else if (!l.refused.contains(cls)) {
                tryLambda(l, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** The class a failed cast wanted ("class A cannot be cast to class B (...)"), or null. */
    private static Class<?> castTarget(String message, Event event) {
        String key = "cannot be cast to class ";
        int i = message == null ? -1 : message.indexOf(key);
        if (i < 0) return null;
        String name = message.substring(i + key.length()).split(" ")[0];
        try {
            return Class.forName(name, false, event.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A lambda's parameter type is not visible by reflection: it is called, and when its own cast
     * of the event fails (before any of its code runs) that event class is remembered as refused.
     */
    private static void tryLambda(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            boolean atEntry = st.length > 0 && (st[0].getClassName().contains("$$Lambda")
                    || st[0].getClassName().equals(EventBus.class.getName()));
            if (!atEntry) throw ex;
            // The cast names the lambda's event class: learnt, it is never called with another (a
            // hot JVM may later throw casts without a stack trace, which could not be told apart).
            Class<?> wanted = castTarget(ex.getMessage(), event);
            if (wanted != null) {
                l.type = wanted;
                return;
            }
            synchronized (l.refused) {
                l.refused.add(event.getClass());
            }
        }
    }
}
