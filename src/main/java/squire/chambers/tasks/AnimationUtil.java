/*
 * Reads the current animation id of a game object's renderable, falling back to a fixed default
 * when no animation can be read.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class AnimationUtil {

    /**
     * Single-element array whose only entry, set by initDefaults to -1, is returned whenever no
     * animation is found.
     */
    private static int[] defaults;

    static {
        AnimationUtil.initDefaults();
    }

    /**
     * The argument is cast to GameObject before any check, so null reaches the null test but any
     * other TileObject subtype throws ClassCastException.
     */
    public static int getAnimationId(final TileObject tileObject) {
        final GameObject gameObject = (GameObject) tileObject;
        if (isNonNull(gameObject)) {
            // Only a DynamicObject renderable carries an animation; any other renderable falls
            // through to the default.
            if (isNonZero(gameObject.getRenderable() instanceof DynamicObject ? 1 : 0)) {
                final Animation animation = ((DynamicObject) gameObject.getRenderable()).getAnimation();
                if (isNonNull(animation)) {
                    return animation.getId();
                }
            }
        }
        return AnimationUtil.defaults[0];
    }

    private static void initDefaults() {
        (AnimationUtil.defaults = new int[" ".length()])[0] = -" ".length();
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
