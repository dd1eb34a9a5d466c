package app.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as an event subscriber.
 *
 * <code>threadMode</code> - the thread mode in which to deliver the event, {@link ThreadMode#POSTING} by default.<br/>
 * <code>priority</code> - an integer priority, 0 by default.<br/>
 * <code>sticky</code> - whether the subscriber receives sticky events, false by default.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {

    // RUNTIME retention lets these values be read through reflection.
    ThreadMode threadMode() default ThreadMode.POSTING;

    // Any int is allowed, negatives included.
    int priority() default 0;

    boolean sticky() default false;

}
