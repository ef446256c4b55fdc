package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;

import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import squire.chambers.tasks.ChambersTimerInfoBox;
import squire.chambers.tasks.ChambersTracker;
import squire.chambers.tasks.EnterOlmRoomTask;
import squire.chambers.tasks.TryingOlmHead;
import squire.chambers.tasks.OlmMageHandTask;
import squire.chambers.tasks.OlmMeleeHandTask;
import squire.chambers.tasks.OlmMeleeSpecTask;
import squire.chambers.tasks.OlmPortalsTask;
import squire.chambers.tasks.DodgeCrystalsTask;
import squire.chambers.tasks.PrayerFlickTask;
import squire.chambers.tasks.DodgeBombsTask;
import squire.chambers.tasks.LootChestTask;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.CrabsTask;
import squire.chambers.tasks.CooldownTracker;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.FarmingTopFloorTask;
import squire.chambers.tasks.DrinkOverloadTask;
import squire.chambers.tasks.DrinkStaminaTask;
import squire.chambers.tasks.DropSpareItemsTask;
import squire.chambers.tasks.EatFoodTask;
import squire.chambers.tasks.FinishingFloorTask;
import squire.chambers.tasks.GearLoadoutTask;
import squire.chambers.tasks.GuardiansTask;
import squire.chambers.tasks.Helpers;
import squire.chambers.tasks.IceDemonTask;
import squire.chambers.tasks.LayoutScout;
import squire.chambers.tasks.MakingPartyTask;
import squire.chambers.tasks.MuttadilesTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.PickSeedsTask;
import squire.chambers.tasks.PickupBrewTask;
import squire.chambers.tasks.PrepDroppingToolsTask;
import squire.chambers.tasks.PrepGetSeedsTask;
import squire.chambers.tasks.PrepGetVialsTask;
import squire.chambers.tasks.PrepGettingToolsTask;
import squire.chambers.tasks.PrepWithdrawOlmGear;
import squire.chambers.tasks.RaidLeaver;
import squire.chambers.tasks.RaidLayout;
import squire.chambers.tasks.RaidState;
import squire.chambers.tasks.RestorePrayerTask;
import squire.chambers.tasks.RoomPath;
import squire.chambers.tasks.RoomStateHelper;
import squire.chambers.tasks.RoomStatus;
import squire.chambers.tasks.RoomType;
import squire.chambers.tasks.RunEnableTask;
import squire.chambers.tasks.ScoutTracker;
import squire.chambers.tasks.ScoutingTask;
import squire.chambers.tasks.ScavengersPrepTask;
import squire.chambers.tasks.ScavengersTopFloorTask;
import squire.chambers.tasks.SetupAutoRoomsTask;
import squire.chambers.tasks.SetupRaidTask;
import squire.chambers.tasks.ShamansTask;
import squire.chambers.tasks.StartRoomTask;
import squire.chambers.tasks.SpecTracker;
import squire.chambers.tasks.SquireChambersOverlay;
import squire.chambers.tasks.TektonTask;
import squire.chambers.tasks.ThievingTask;
import squire.chambers.tasks.TightropeTask;
import squire.chambers.tasks.VasaTask;
import squire.chambers.tasks.VespulaTask;
import squire.chambers.tasks.WithdrawItemsTask;
import squire.chambers.tasks.WorldHopper;

@PluginDescriptor(name = "Squire Chambers", description = "Plays the Chambers of Xeric by itself")
@Singleton
public class SquireChambersPlugin extends Plugin
{
	// Every task of the plug-in; the runner orders them by their @TaskDesc priority
	private static final List<Class<? extends Task>> TASKS = List.of(
		RunEnableTask.class,
		WorldHopper.class,
		MakingPartyTask.class,
		EmptyPrivateStorageTask.class,
		ConfigurePartyTask.class,
		WithdrawItemsTask.class,
		RaidLeaver.class,
		GearLoadoutTask.class,
		DrinkStaminaTask.class,
		RestorePrayerTask.class,
		EatFoodTask.class,
		DrinkOverloadTask.class,
		DropSpareItemsTask.class,
		PickupBrewTask.class,
		SetupAutoRoomsTask.class,
		ScoutingTask.class,
		SetupRaidTask.class,
		StartRoomTask.class,
		FinishingFloorTask.class,
		CrabsTask.class,
		TightropeTask.class,
		IceDemonTask.class,
		ThievingTask.class,
		ScavengersTopFloorTask.class,
		ScavengersPrepTask.class,
		FarmingTopFloorTask.class,
		TektonTask.class,
		VasaTask.class,
		VespulaTask.class,
		MuttadilesTask.class,
		GuardiansTask.class,
		MysticsTask.class,
		ShamansTask.class,
		PickSeedsTask.class,
		PrepGetSeedsTask.class,
		PrepGettingToolsTask.class,
		PrepGetVialsTask.class,
		PrepDroppingToolsTask.class,
		PrepWithdrawOlmGear.class,
		EnterOlmRoomTask.class,
		TryingOlmHead.class,
		OlmMageHandTask.class,
		OlmMeleeHandTask.class,
		OlmMeleeSpecTask.class,
		OlmPortalsTask.class,
		DodgeCrystalsTask.class,
		PrayerFlickTask.class,
		DodgeBombsTask.class,
		LootChestTask.class
	);

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	@Inject
	private TaskManager manager;

	@Inject
	private CooldownTracker cooldownTracker;

	@Inject
	private SpecTracker specialTracker;

	@Inject
	private ChambersTracker tracker;

	@Inject
	private LayoutScout layoutScout;

	@Inject
	private ScoutTracker statistics;

	@Inject
	private SquireChambersConfig config;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private SquireChambersOverlay overlay;

	@Inject
	private InfoBoxManager infoBoxManager;

	// the raid timer (while the player is in a raid) and the raid progress it had last tick
	private ChambersTimerInfoBox timer;
	private int raidStage;

	// started: the plug-in runs (isActive) since this instant; the paint can be turned off
	private boolean active;
	private Instant started;
	private boolean paintDisabled;
	// the bank loadout is still to be withdrawn (at start and after each raid; WithdrawItemsTask clears it)
	private boolean waitingForBank;

	private RaidLayout raidLayout;
	private List<RoomPath> rooms = new ArrayList<>();
	private RoomPath currentRoom;
	private RoomPath nextRoom;
	private final RaidState raidState = new RaidState(this);
	private int lastAttackTick = -1;
	// the gear set up for the raid (SetupRaidTask); the special setup is null without a special weapon
	@Getter @Setter private EquipmentSetup olmRightHandSetup;
	@Getter @Setter private EquipmentSetup rangedSetup;
	@Getter @Setter private EquipmentSetup olmLeftHandSetup;
	@Getter @Setter private EquipmentSetup specialSetup;
	// the raid's chest has been looted (LootChestTask)
	@Getter @Setter private boolean finished;
	// kindling put in the braziers and grubs put in the trough this raid, and the counts held last tick
	private int kindlingCount;
	private int grubCount;
	private int heldKindling;
	private int heldGrubs;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp() throws Exception
	{
		active = true;
		started = Instant.now();
		waitingForBank = true;
		for (Class<? extends Task> type : TASKS)
		{
			manager.add(injector.getInstance(type));
		}
		eventBus.register(this);
		eventBus.register(cooldownTracker);
		eventBus.register(specialTracker);
		eventBus.register(tracker);
		eventBus.register(layoutScout);
		eventBus.register(statistics);
		overlayManager.add(overlay);
		eventBus.register(manager);
	}

	@Override
	protected void shutDown() throws Exception
	{
		active = false;
		eventBus.unregister(this);
		eventBus.unregister(cooldownTracker);
		eventBus.unregister(specialTracker);
		eventBus.unregister(tracker);
		eventBus.unregister(layoutScout);
		eventBus.unregister(statistics);
		overlayManager.remove(overlay);
		eventBus.unregister(manager);
		manager.clear();
		if (timer != null)
		{
			infoBoxManager.removeInfoBox(timer);
			timer = null;
		}
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public boolean isActive()
	{
		return active;
	}

	public Instant getStarted()
	{
		return started;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public void setPaintDisabled(boolean paintDisabled)
	{
		this.paintDisabled = paintDisabled;
	}

	public boolean isWaitingForBank()
	{
		return waitingForBank;
	}

	public void setWaitingForBank(boolean waitingForBank)
	{
		this.waitingForBank = waitingForBank;
	}

	/** The player is still busy with the last action (Helpers). */
	public boolean isBusy()
	{
		return Helpers.getInstance().isBusy();
	}

	/** The overlay's pairs of lines: the plug-in gives them itself, as the room it is in and the next (info), the layout and the room's index (detail). */
	public SquireChambersPlugin getInfoProvider()
	{
		return this;
	}

	public RoomType getLeftInfo()
	{
		return currentRoom == null ? null : currentRoom.getTemplate();
	}

	public RoomType getRightInfo()
	{
		return nextRoom == null ? null : nextRoom.getTemplate();
	}

	public String getLeftDetail()
	{
		return raidLayout == null ? null : raidLayout.getLayout();
	}

	public int getRightDetail()
	{
		return getRoomIndex();
	}

	public CooldownTracker getCooldownTracker()
	{
		return cooldownTracker;
	}

	public SpecTracker getSpecialTracker()
	{
		return specialTracker;
	}

	/** The Great Olm's tracker. */
	public ChambersTracker getTracker()
	{
		return tracker;
	}

	public ScoutTracker getStatistics()
	{
		return statistics;
	}

	/**
	 * The raid timer follows the raid's progress: it starts with the raid, splits as each floor is
	 * finished, stops when the raid is over and goes when the player leaves; the bank loadout is due
	 * again once a raid is over.
	 */
	@Subscribe
	public void onRaidProgress(GameTick tick)
	{
		int stage = RoomStateHelper.getLevelStage();
		if (timer == null && stage >= 1 && stage <= 4)
		{
			timer = new ChambersTimerInfoBox(this, Instant.now(), config);
			infoBoxManager.addInfoBox(timer);
		}
		else if (timer != null && stage > raidStage && stage <= 4)
		{
			timer.recordSplit();
		}
		else if (timer != null && stage != raidStage && RoomStateHelper.getPhase() == RoomStatus.GET_OUT)
		{
			timer.updateElapsed();
			timer.setStopped(true);
			waitingForBank = true;
			olmRightHandSetup = null;
			rangedSetup = null;
			olmLeftHandSetup = null;
			specialSetup = null;
			tracker.resetAllState();
		}
		if (timer != null && !Static.getClient().isInInstancedRegion())
		{
			infoBoxManager.removeInfoBox(timer);
			timer = null;
		}
		raidStage = stage;
	}

	/** Prayer is kept up while the raid is on and the player's room is known (RestorePrayerTask reads the room next). */
	public boolean shouldRestorePrayer()
	{
		return isInRaid() && currentRoom != null;
	}

	/** The raid's gear has been set up. */
	public boolean hasRaidSetup()
	{
		return olmRightHandSetup != null && rangedSetup != null && olmLeftHandSetup != null;
	}

	/** The scouted layout of the raid; null until it is scouted. */
	public RaidLayout getRaidLayout()
	{
		return raidLayout;
	}

	public void setRaidLayout(RaidLayout raidLayout)
	{
		this.raidLayout = raidLayout;
		this.kindlingCount = 0;
		this.grubCount = 0;
		this.rooms = raidLayout == null ? new ArrayList<>() : new ArrayList<>(RoomPath.parsePath(raidLayout));
	}

	/** The rooms of the raid, from the layout. */
	public List<RoomPath> getRooms()
	{
		return rooms;
	}

	/** The room the player stands in (set by SetupAutoRoomsTask). */
	public RoomPath getCurrentRoom()
	{
		return currentRoom;
	}

	public void setCurrentRoom(RoomPath currentRoom)
	{
		this.currentRoom = currentRoom;
	}

	/** The room after the current one. */
	public RoomPath getNextRoom()
	{
		return nextRoom;
	}

	public void setNextRoom(RoomPath nextRoom)
	{
		this.nextRoom = nextRoom;
	}

	/** The index of the current room in getRooms(). */
	public int getRoomIndex()
	{
		return rooms.indexOf(currentRoom);
	}

	/**
	 * Drops the rooms passed before the given one, keeping the room just left: the room the player
	 * stands in stays findable, and the room before it stays readable (PrepGetSeedsTask).
	 */
	public void removeRoom(int index)
	{
		rooms.subList(0, Math.max(0, index - 1)).clear();
	}

	/** The room the player stands in: its template and what it holds. */
	public RaidState getRaidState()
	{
		return raidState;
	}

	/** The raid has started (the raid progress varbit is not 0). */
	public boolean isInRaid()
	{
		return RoomStateHelper.hasRaidStarted();
	}

	public int getKindlingCount()
	{
		return kindlingCount;
	}

	public int getGrubCount()
	{
		return grubCount;
	}

	/** Kindling (20799) and grubs (20885) leave the inventory in their own rooms only into the braziers and the trough. */
	@Subscribe
	public void onGameTick(GameTick tick)
	{
		int kindling = Inventory.getCount(20799);
		int grubs = Inventory.getCount(20885);
		RoomType room = currentRoom == null ? null : currentRoom.getTemplate();
		if (room == RoomType.ICE_DEMON && kindling < heldKindling)
		{
			kindlingCount += heldKindling - kindling;
		}
		if (room == RoomType.THIEVING && grubs < heldGrubs)
		{
			grubCount += heldGrubs - grubs;
		}
		heldKindling = kindling;
		heldGrubs = grubs;
	}

	/** Makes one inventory slot free: drops an empty vial (229) when there is one, else the last item. */
	public void handleFullInventory()
	{
		List<Item> items = Inventory.getAll();
		Item item = Inventory.getFirst(229);
		Item drop = item != null ? item : items.isEmpty() ? null : items.get(items.size() - 1);
		if (drop != null)
		{
			Inventory.dropAll(i -> i.getSlot() == drop.getSlot());
		}
	}

	/** Pauses the client thread for the given milliseconds. */
	public void delay(int millis)
	{
		Time.sleep(millis);
	}

	/** The client tick of the player's last attack (-1 before the first). */
	public int getLastAttackTick()
	{
		return lastAttackTick;
	}

	// an attack: the player starts an animation while it fights an NPC
	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		Player local = Players.getLocal();
		if (event.getActor() == local && local.getAnimation() != -1 && local.getInteracting() instanceof NPC)
		{
			lastAttackTick = Static.getClient().getTickCount();
		}
	}
}
