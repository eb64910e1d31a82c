/*
 * Stand-in for AndroidEventBus' @Subscriber (org.simple.eventbus, not served), a small
 * replacement written for this app: marks a method EventBus delivers the events of `tag` to.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * The tag is required here, while the library gives it a default and adds a thread mode.
     */
    String tag();
}
