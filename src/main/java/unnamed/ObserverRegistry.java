/*
 * Indexes reflective observer methods by lifecycle event and invokes them on a target. The
 * constructor turns the method-to-event map into per-event lists in dispatchOrder. dispatch is
 * handed one of those lists and calls each method with the arguments its kind asks for.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
    public final HashMap observers;
    public final HashMap dispatchOrder;

    public ObserverRegistry(HashMap observers) {
        this.observers = observers;
        this.dispatchOrder = new HashMap<>();
        // Group the observer methods by the event they handle.
        for (Map.Entry<ObserverMethod, LifecycleEvent> entry : (Set<Map.Entry<ObserverMethod, LifecycleEvent>>) observers.entrySet()) {
            LifecycleEvent event = entry.getValue();
            // Within a list, methods appear in the HashMap's iteration order, which is not tied to
            // insertion order.
            List list = (List) dispatchOrder.get(event);
            if (list == null) {
                list = new ArrayList();
                dispatchOrder.put(event, list);
            }
            list.add(entry.getKey());
        }
    }

    /**
     * A null list, as for an event with no observers, does nothing. Kind 0 passes no arguments, 1
     * passes owner, 2 passes owner and event, and any other kind is skipped. An observer's own
     * exception is rethrown wrapped around its cause, and the first failure stops the methods not
     * yet called.
     */
    public static void dispatch(List methods, LifecycleOwner owner, LifecycleEvent event, Object target) {
        if (methods != null) {
            // Methods are invoked from the last one to the first one.
            int i = methods.size() - 1;
            while (true) {
                if (i < 0) {
                    return;
                }
                ObserverMethod observerMethod = (ObserverMethod) methods.get(i);
                Method method = observerMethod.method;
                try {
                    switch (observerMethod.kind) {
                        case 0:
                            method.invoke(target, null);
                            break;
                        case 1:
                            method.invoke(target, owner);
                            break;
                        case 2:
                            method.invoke(target, owner, event);
                            break;
                        default:
                            break;
                    }
                } catch (InvocationTargetException exception) {
                    throw new RuntimeException("Failed to call observer method", exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new RuntimeException(exception);
                }
                i--;
            }
        }
    }
}
