/*
 * Turns a raid layout string into one RoomPath per character, each covering a 32-by-32 area.
 * parsePath walks the string once to place each room's corner by stepping 32 tiles for a compass
 * letter or dropping one plane for '#'. It walks the string a second time to find each room's
 * entry and exit tiles from the neighbouring characters. Each room's fields are public and
 * writable; contains tests a point or an entity against bounds.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RoomPath {

    public RoomType template;
    public WorldPoint origin;
    public WorldPoint destination;
    public WorldPoint exitPoint;
    public WorldArea bounds;
    public Direction direction;
    /**
     * Starts equal to template but can be replaced through setRoomType, while template keeps the
     * constructor value.
     */
    public RoomType roomType;
    public ChamberPuzzleBase variant;
    public char entryCode;
    public char exitCode;

    /**
     * Filled by the static initializer. 32 and -32 step between rooms, 15 and 31 are offsets
     * inside a room, and 0 builds the fallback point.
     */
    private static int[] constants;

    /**
     * bounds reaches 32 tiles east and north from origin. The entry tile is stored as destination
     * and the exit tile as exitPoint.
     */
    public RoomPath(RoomType template, WorldPoint origin, WorldPoint destination, WorldPoint exitPoint, char entryCode, char exitCode) {
        this.template = template;
        this.origin = origin;
        this.destination = destination;
        this.exitPoint = exitPoint;
        this.bounds = new WorldArea(origin, RoomPath.constants[0], RoomPath.constants[0]);
        this.roomType = template;
        this.direction = Direction.of(entryCode, exitCode);
        this.entryCode = entryCode;
        this.exitCode = exitCode;
    }

    /**
     * Character i tells how room i is reached from room i-1, so index 0 is skipped when placing
     * points. layout.getRooms() needs at least as many entries as the pattern has characters.
     */
    public static List<RoomPath> parsePath(RaidLayout layout) {
        List<RoomPath> paths = new ArrayList<RoomPath>();
        List<WorldPoint> points = new ArrayList<WorldPoint>();
        WorldPoint origin = layout.getOrigin();
        String pattern = layout.getLayout();
        // points.get(i) is room i's corner. Adding the origin first keeps point indexes aligned
        // with pattern indexes.
        points.add(origin);
        // After index 0 the pattern must use only N, S, E, W and '#'. Any other character adds no
        // point, so later lookups by index shift.
        for (int i = RoomPath.constants[1]; RoomPath.lessThan(i, pattern.length()); ++i) {
            switch (pattern.charAt(i)) {
                case 'N': {
                    // Example: from origin (3200, 5700, 0), 'N' adds (3200, 5732, 0), and a
                    // following 'E' adds (3232, 5732, 0).
                    points.add((points.get(i - RoomPath.constants[1]).dy(RoomPath.constants[0])));
                    break;
                }
                case 'S': {
                    points.add((points.get(i - RoomPath.constants[1]).dy(RoomPath.constants[2])));
                    break;
                }
                case 'E': {
                    points.add((points.get(i - RoomPath.constants[1]).dx(RoomPath.constants[0])));
                    break;
                }
                case 'W': {
                    points.add((points.get(i - RoomPath.constants[1]).dx(RoomPath.constants[2])));
                    break;
                }
                case '#': {
                    // '#' keeps x and y and moves one plane down. It is the last case, so having
                    // no break changes nothing.
                    points.add((points.get(i - RoomPath.constants[1]).dz(RoomPath.constants[3])));
                }
            }
        }
        List<WorldPoint> entryPoints = new ArrayList<WorldPoint>();
        List<WorldPoint> exitPoints = new ArrayList<WorldPoint>();
        for (int i = RoomPath.constants[4]; RoomPath.lessThan(i, pattern.length()); ++i) {
            // The placeholder code and the (0, 0, 0) tile stand in when there is no neighbour: the
            // last room has no exit and room 0 has no entry.
            char exitDirection = (char)RoomPath.constants[5];
            WorldPoint forwardPoint = new WorldPoint(RoomPath.constants[4], RoomPath.constants[4], RoomPath.constants[4]);
            if (RoomPath.lessThan(i + RoomPath.constants[1], pattern.length())) {
                exitDirection = pattern.charAt(i + RoomPath.constants[1]);
                // The next character is the direction leaving this room, so the exit tile lies on
                // that side of its square.
                forwardPoint = RoomPath.shiftForward(exitDirection, points.get(i));
            }
            exitPoints.add(forwardPoint);
            char entryDirection = (char)RoomPath.constants[5];
            WorldPoint backwardPoint = new WorldPoint(RoomPath.constants[4], RoomPath.constants[4], RoomPath.constants[4]);
            if (RoomPath.isNonZero(i)) {
                entryDirection = pattern.charAt(i);
                // The current character is the direction used to enter this room, so shiftBackward
                // puts the tile on the opposite side.
                backwardPoint = RoomPath.shiftBackward(entryDirection, points.get(i));
            }
            entryPoints.add(backwardPoint);
            RoomPath room = new RoomPath(layout.getRooms().get(i), points.get(i), entryPoints.get(i), exitPoints.get(i), entryDirection, exitDirection);
            if (RoomPath.notEquals(pattern.charAt(i), RoomPath.constants[6])) {
                room.direction = Direction.of(entryDirection, exitDirection);
            }
            paths.add(room);
        }
        return paths;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    /**
     * Returns the middle of the edge the room was entered through. 'N' gives (x+15, y) on the
     * south edge, and 'E' gives (x, y+15) on the west edge. Unknown codes give (0, 0, 0).
     */
    private static WorldPoint shiftBackward(final char direction, WorldPoint point) {
        switch (direction) {
            case 'N': {
                return point.dx(RoomPath.constants[8]).dy(RoomPath.constants[4]);
            }
            case 'S': {
                return point.dx(RoomPath.constants[8]).dy(RoomPath.constants[7]);
            }
            case 'E': {
                return point.dx(RoomPath.constants[4]).dy(RoomPath.constants[8]);
            }
            case 'W': {
                return point.dx(RoomPath.constants[7]).dy(RoomPath.constants[8]);
            }
            default: {
                return new WorldPoint(RoomPath.constants[4], RoomPath.constants[4], RoomPath.constants[4]);
            }
        }
    }

    private static void initConstants() {
        (RoomPath.constants = new int[9])[0] = 32;
        RoomPath.constants[1] = 1;
        RoomPath.constants[2] = -32;
        RoomPath.constants[3] = -1;
        RoomPath.constants[4] = 0;
        RoomPath.constants[5] = 45;
        RoomPath.constants[6] = 35;
        RoomPath.constants[7] = 31;
        RoomPath.constants[8] = 15;
    }

    /**
     * Works like shiftBackward but for the edge facing the next room. 'N' gives (x+15, y+31) on
     * the north edge, and 'W' gives (x, y+15) on the west edge.
     */
    private static WorldPoint shiftForward(final char direction, WorldPoint point) {
        switch (direction) {
            case 'N': {
                return point.dx(RoomPath.constants[8]).dy(RoomPath.constants[7]);
            }
            case 'S': {
                return point.dx(RoomPath.constants[8]).dy(RoomPath.constants[4]);
            }
            case 'E': {
                return point.dx(RoomPath.constants[7]).dy(RoomPath.constants[8]);
            }
            case 'W': {
                return point.dx(RoomPath.constants[4]).dy(RoomPath.constants[8]);
            }
            default: {
                return new WorldPoint(RoomPath.constants[4], RoomPath.constants[4], RoomPath.constants[4]);
            }
        }
    }

    public RoomType getTemplate() {
        return this.template;
    }

    public RoomType getRoomType() {
        return this.roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    /**
     * Delegates to WorldArea, so the test uses the 32-by-32 bounds fixed at construction.
     */
    public boolean contains(Locatable locatable) {
        return this.bounds.contains(locatable);
    }

    public boolean contains(WorldPoint worldPoint) {
        return this.bounds.contains(worldPoint);
    }

    private static boolean notEquals(final int a, final int b) {
        return a != b;
    }

    static {
        initConstants();
    }
}
