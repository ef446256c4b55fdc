/*
 * On every game tick, pending keeps the highest timer value seen so far. When the first bit is
 * clear and pending is nonzero, pending is added to total and one event is counted. Calling reset
 * zeroes all three counters.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class ScoutTracker {
  private int total = 0;
  private int pending = 0;
  private int events = 0;

  @Inject Client client;
  @Inject SquireChambersConfig config;
  @Inject SquireChambersPlugin plugin;

  public int getEvents() {
    return events;
  }

  public int getTotal() {
    return total;
  }

  public int getPending() {
    return pending;
  }

  public void reset() {
    pending = 0;
    total = 0;
    events = 0;
  }

  @Subscribe
  public void onGameTick(GameTick tick) {
    int timerValue = RoomStateHelper.getTimerValue();

    if (timerValue > pending) {
      pending = timerValue;
    }

    // Example: the timer peaks at 40 while the bit is set, and once the bit clears, total grows by
    // 40 and pending returns to 0.
    if (!RoomStateHelper.isFirstBitSet() && pending != 0) {
      total += pending;
      pending = 0;
      events++;
    }
  }

}
