/*
 * Empty class that declares no fields or methods.
 */
package squire.chambers.tasks;

public class Marker {
}
