// Stand-in for Forge's event bus, written for this mod: calls each registered object's
// @SubscribeEvent methods whose parameter accepts the posted event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IEventBus {
    private record listener(Object owner, Method method) {
    }

    private final List<listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods())
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers()))
                listeners.add(new listener(target, m));
    }

    /**
     * Listeners run in the order they were registered, with no priorities and no cancelling, where
     * Forge orders them by priority and lets cancelable events be cancelled.
     */
    public void post(Object event) {
        for (listener l : listeners) {
            if (!l.method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r)
                    throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
