/*
 * Tracks one varbit: a positive value is stored, and opens a 25-tick window measured on the
 * client's tick count when no window is still running. A zero or negative value resets both fields
 * to the -1 sentinel.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class CooldownTracker {
  int value;
  int expiryTick;
  
  private static int[] constants;

  static {
    initConstants();
  }

  private static void initConstants() {
    constants = new int[3];
    constants[0] = -" ".length();
    constants[1] = 5418;
    constants[2] = 25;
  }
  
  public int getValue() {
    return this.value;
  }

  public int getRemainingTicks() {
    // A value of -1 means no window is open, so callers get -1 instead of a difference against the
    // current tick.
    if (this.expiryTick == constants[0]) {
      return constants[0];
    }

    return this.expiryTick - this.client.getTickCount();
  }

  public CooldownTracker() {
    this.expiryTick = constants[0];
    this.value = constants[0];
  }

  @Inject
  Client client;

  @Inject
  SquireChambersConfig config;

  @Inject
  SquireChambersPlugin plugin;

  @Subscribe
  public void onVarbitChanged(VarbitChanged varbitChanged) {
    if (varbitChanged.getVarbitId() != constants[1])
      return;

    int ticks = client.getTickCount();

    if (varbitChanged.getValue() <= 0) {
      this.expiryTick = constants[0];
      this.value = constants[0];
      return;
    }

    // Start a new cooldown window once the previous one has run out
    if (this.expiryTick - ticks <= 0) {
      // Example: at tick 100 with the old window lapsed, expiry becomes 125, and getRemainingTicks
      // at tick 110 returns 15.
      this.expiryTick = ticks + constants[2];
    }

    this.value = varbitChanged.getValue();
  }
}
