/*
 * Holds a reflected handler method with its event type, thread mode, priority and sticky flag.
 * Equality compares a lazily built signature string made of the declaring class, the method name
 * and the event type, while hashCode uses the Method's own hash.
 */
package app.eventbus;

import java.lang.reflect.Method;

/**
 * Subscriber's metadata.
 */
public class SubscriberMethod {

    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    /** Cached method signature used by equals */
    public String methodString;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    // delay string creation until needed
    public final synchronized void ensureMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            // For a method onEvent(Foo) declared in com.x.Sub, the string becomes
            // "com.x.Sub#onEvent(com.x.Foo", with no closing parenthesis.
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            // Both sides build their string first, because the field stays null until
            // ensureMethodString has run.
            ensureMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.ensureMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
