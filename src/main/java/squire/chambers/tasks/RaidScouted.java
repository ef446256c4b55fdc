/*
 * Immutable event pairing a scouted raid layout with a first-scout flag.
 */
package squire.chambers.tasks;

import lombok.Value;

@Value
public class RaidScouted {
  RaidLayout raid;
  boolean firstScout;
}
