/*
 * Stand-in for AndroidEventBus' EventBus (org.simple.eventbus, not served), a small replacement
 * written for this app: register() finds the object's @Subscriber(tag) methods; post(event, tag)
 * calls, on the main thread, each registered method of that tag whose one parameter takes the
 * event (directly when posted on the main thread, else through a main-looper Handler).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (targets.contains(subscriber)) {
            return;
        }
        // the app's own classes; the platform and the support library declare no @Subscriber
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    targets.add(subscriber);
                    methods.add(m);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i) == subscriber) {
                targets.remove(i);
                methods.remove(i);
            }
        }
    }

    public void post(final Object event, final String tag) {
        // Delivery is always on the main thread, whereas the library's subscriber mode can also
        // choose the posting thread or a background one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> toCall = new ArrayList<Object>();
        List<Method> toInvoke = new ArrayList<Method>();
        synchronized (this) {
            for (int i = 0; i < methods.size(); i++) {
                Method m = methods.get(i);
                if (m.getAnnotation(Subscriber.class).tag().equals(tag)
                        && m.getParameterTypes()[0].isInstance(event)) {
                    toCall.add(targets.get(i));
                    toInvoke.add(m);
                }
            }
        }
        for (int i = 0; i < toCall.size(); i++) {
            try {
                toInvoke.get(i).invoke(toCall.get(i), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
