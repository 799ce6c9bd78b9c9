// Stand-in for Forge EventBus's EventBus (not the real class): dispatches by event type, generic type, priority and cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    // accepts: for a lambda listener, whether it takes each event class it was given, learnt from the first call.
    private record Listener(Object owner, Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Map<Class<?>, Boolean> accepts) {
        Listener(Object owner, Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
            this(owner, type, generic, priority, receiveCanceled, call, new java.util.concurrent.ConcurrentHashMap<>());
        }
    }
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Forge scans only public methods, but this also registers non-public ones via setAccessible.
     * A generic event parameter with no type argument gets no filter here instead of an error.
     */
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = isClass ? null : c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
                if (s == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                m.setAccessible(true);
                Type p = m.getGenericParameterTypes()[0];
                Type generic = p instanceof ParameterizedType pt && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) ? pt.getActualTypeArguments()[0] : null;
                Object receiver = isClass ? null : target;
                add(new Listener(target, m.getParameterTypes()[0], generic, s.priority(), s.receiveCanceled(), e -> {
                    try { m.invoke(receiver, e); }
                    catch (InvocationTargetException x) { sneaky(x.getCause()); }
                    catch (IllegalAccessException x) { throw new IllegalStateException(x); }
                }));
            }
    }

    public synchronized void unregister(Object target) { listeners.removeIf(l -> l.owner == target); }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) { add(new Listener(consumer, null, null, EventPriority.NORMAL, false, (Consumer<Event>) consumer)); }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, eventType, null, priority, receiveCanceled, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(l.priority) <= 0) i++;
        listeners.add(i, l);
    }

    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) { l.call.accept(event); continue; }
            Boolean accepts = l.accepts.get(event.getClass());
            if (accepts == Boolean.FALSE) continue;
            try { l.call.accept(event); l.accepts.put(event.getClass(), true); }
            catch (ClassCastException x) { // a lambda listener of another event type: the cast fails in its hidden bridge, right above this frame
                StackTraceElement[] st = x.getStackTrace();
                if (accepts != null || st.length == 0 || !st[0].getClassName().equals(EventBus.class.getName())) throw x;
                l.accepts.put(event.getClass(), false); // told once, while the stack is still there: the JIT may drop it from a cast that fails often
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> void sneaky(Throwable t) throws X { throw (X) t; }
}
