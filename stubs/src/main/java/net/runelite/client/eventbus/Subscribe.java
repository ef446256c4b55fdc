// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe
{
	/** Order among the subscribers of an event (the stand-in calls them in registration order). */
	float priority() default 0;
}
