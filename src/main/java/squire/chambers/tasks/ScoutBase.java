/*
 * An empty public class with only the implicit default constructor.
 */
package squire.chambers.tasks;

public class ScoutBase {
}
