// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.commons;

import java.util.function.Predicate;
import standin.Entity;
import standin.Query;

public class Predicates
{
	public static <T extends Entity> Predicate<T> names(String... names)
	{
		return Query.byName(names);
	}
}
