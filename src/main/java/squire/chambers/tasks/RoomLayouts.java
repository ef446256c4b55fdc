/*
 * Holds fixed rotations of combat room types and uses them to complete a partly known raid layout.
 * The static block fills constants first, then builds the rotation array from them. isLayoutValid
 * anchors on the first known combat room, tries every rotation at every position of that room, and
 * writes the inferred types back into the caller's array when exactly one rotation fits. The
 * helpers compare by reference, which is exact for enum constants.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

/**
 * The combat room rotations of a Chambers of Xeric raid.
 */
public class RoomLayouts {
	private static int[] constants;
	private static final List<RoomType>[] layouts;

	private static void initConstants() {
		constants = new int[9];
		constants[0] = (0x5C ^ 0x55) & ~(0x43 ^ 0x4A);
		constants[1] = "  ".length();
		constants[2] = " ".length();
		constants[3] = (9 ^ 13);
		constants[4] = 29 ^ 21;
		constants[5] = "   ".length();
		constants[6] = (5 ^ 0);
		constants[7] = (0x6F ^ 0x69);
		constants[8] = (173 ^ 170);
	}

	static {
		initConstants();
		// Sized by constants[3]; each of the four rotations is stored at the slot named by a
		// constants entry.
		List<RoomType>[] rotations = new List[constants[3]];
		rotations[constants[0]] = Arrays.asList(RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS, RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA);
		rotations[constants[2]] = Arrays.asList(RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS, RoomType.VESPULA, RoomType.SHAMANS,
			RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS);
		rotations[constants[1]] = Arrays.asList(RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES, RoomType.SHAMANS, RoomType.MYSTICS,
			RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON);
		rotations[constants[5]] = Arrays.asList(RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA, RoomType.SHAMANS,
			RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON);
		layouts = rotations;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isSame(Object obj, Object obj1) {
		return obj == obj1;
	}

	private static boolean notSame(Object obj, Object obj1) {
		return obj != obj1;
	}

	/**
	 * Matches the known combat rooms against the rotations and, when exactly one rotation fits,
	 * fills the remaining rooms of the layout from it.
	 */
	public static boolean isLayoutValid(final RoomType[] layout) {
		// A null layout is rejected before any indexing.
		if (isNull(layout)) {
			return false;
		}

		int roomIndex;
		Integer firstCombat = null;
		List<RoomType> correctLayout = null;
		Integer order = null;

		// Counts known combat rooms, skipping nulls, non-combat rooms and UNKNOWN_COMBAT;
		// firstCombat records the first such index as the anchor.
		int combatRooms = constants[0];
		for (int i = constants[0]; i < layout.length; i++) {
			if (!isNotNull(layout[i]) || !isSame(layout[i].getType(), RoomCategory.COMBAT)) {
				continue;
			}

			if (isSame(layout[i], RoomType.UNKNOWN_COMBAT)) {
				continue;
			}

			if (firstCombat == null) {
				firstCombat = i;
			}

			combatRooms++;
		}

		// With fewer than two known combat rooms no rotation can be pinned down.
		if (combatRooms < constants[1]) {
			return false;
		}

		// Every slot is already a known combat room, so nothing is left to fill.
		if (combatRooms == layout.length) {
			return true;
		}

		// Each position j where the anchor's type appears in a rotation is a candidate alignment.
		for (List<RoomType> rotation : layouts) {
			
			for (int j = constants[0]; j < rotation.size(); j++) {
				if (!isSame(layout[firstCombat], rotation.get(j))) {
					continue;
				}

				boolean allMatch = constants[2] != 0;

				// Each later known combat room k must equal rotation entry (k + j - firstCombat)
				// mod size; for example, an anchor at index 2 matching TEKTON at j = 0 of the
				// first rotation requires index 4 to be GUARDIANS, and floorMod wraps past the
				// list end.
				for (int k = firstCombat + constants[2]; k < layout.length; k++) {
					if (isNull(layout[k]) || !layout[k].getType().equals(RoomCategory.COMBAT)) {
						continue;
					}

					if (isSame(layout[k], RoomType.UNKNOWN_COMBAT)) {
						continue;
					}

					if (notSame(layout[k],
							rotation.get(Math.floorMod(k + j - firstCombat, rotation.size())))) {
						allMatch = false;
						break;
					}
				}

				if (!allMatch) {
					continue;
				}

				// A fit in a second, different rotation makes the layout ambiguous; another fit in
				// the same rotation just replaces order.
				if (isNotNull(correctLayout) && notSame(correctLayout, rotation)) {
					return false;
				}

				correctLayout = rotation;
				// order turns a layout index into a rotation index: anchor 2 with j = 0 gives
				// order -2, so index 5 maps to rotation entry 3.
				order = j - firstCombat;
			}
		}

		if (isNull(correctLayout)) {
			return false;
		}

		// Null slots and known combat rooms are kept; every other slot is replaced by the rotation
		// entry at (roomIndex + order) mod size.
		for (roomIndex = constants[0]; roomIndex < layout.length; roomIndex++) {
			if (isNull(layout[roomIndex]) ||
					(isSame(layout[roomIndex].getType(),
							RoomCategory.COMBAT) &&
							!isSame(layout[roomIndex], RoomType.UNKNOWN_COMBAT))) {
				continue;
			}

			layout[roomIndex] = correctLayout.get(Math.floorMod(roomIndex + order, correctLayout.size()));
		}
		return true;
	}
}
