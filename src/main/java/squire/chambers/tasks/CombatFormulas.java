/*
 * Computes hit chance and an average damage figure from levels and equipment bonuses.
 * successChance sets an attack roll from accuracyRoll against a defence roll from levelFactor and
 * picks one of two ratio forms by which roll is larger. maxHit multiplies that chance by
 * maxHitBase, then divides by two and by speed * 0.6. Every formula reads the shared constants
 * array, which the static initializer fills before any method can run.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormulas {

    /**
     * The first form is used only when the attack roll is strictly greater. Example: rolls 100 and
     * 50 give 1 - 52/202 ≈ 0.743, and rolls 50 and 100 give 50/202 ≈ 0.248. Equal rolls take the
     * second form.
     */
    public static double successChance(int accuracyLevel, int accuracyBonus, double accuracyMultiplier, double accuracyStance, int defenceLevel, int defenceBonus) {
        double accuracyRoll = accuracyRoll(accuracyLevel, accuracyBonus, accuracyMultiplier, accuracyStance);
        double defenceRoll = levelFactor(defenceLevel, defenceBonus);
        if (isPositive(compareDoubles(accuracyRoll, defenceRoll))) {
            return 1.0 - (defenceRoll + 2.0) / (2.0 * (accuracyRoll + 1.0));
        }
        return accuracyRoll / (2.0 * (defenceRoll + 1.0));
    }

    public static double maxHit(int strengthLevel, double strengthBonus, int accuracyLevel, double accuracyBonus, int defenceLevel, int defenceBonus, int speed) {
        // The local player's live strength level becomes maxHitBase's baseLevel, so the result
        // depends on client state as well as on the arguments.
        int baseLevel =  Skills.getLevel(Skill.STRENGTH);
        return (successChance(Skills.getLevel(Skill.ATTACK), accuracyLevel, 1.0, accuracyBonus, defenceLevel, defenceBonus) * maxHitBase(strengthLevel, baseLevel, 1.0, strengthBonus)) / 2.0 / (speed * 0.6);
    }

    public static int maxHitBase(int level, int baseLevel, double levelMultiplier, double damageBonus) {
        // All operands are int, so the final division truncates toward zero.
        return (CombatFormulas.scaleWithOffset(baseLevel, damageBonus) * (level + CombatFormulas.constants[2]) + CombatFormulas.constants[3]) / CombatFormulas.constants[4];
    }

    private static int compareDoubles(final double a, final double b) {
        // Returns 1, 0 or -1. A NaN argument yields -1 because both comparisons are then false.
        return (a > b) ? 1 : ((a == b) ? 0 : -1);
    }

    static {
        CombatFormulas.initConstants();
    }

    public static int scaleByFactor(int level, double factor) {
        // The double product is truncated to int before the two constant offsets are added.
        return (int)(level * factor) + CombatFormulas.constants[0] + CombatFormulas.constants[1];
    }

    public static int scaleWithOffset(int level, double factor) {
        return (int)(level * factor) + CombatFormulas.constants[0] + CombatFormulas.constants[1];
    }

    public static int levelFactor(int level, int bonus) {
        return (level + CombatFormulas.constants[5]) * (bonus + CombatFormulas.constants[2]);
    }

    private static void initConstants() {
        (CombatFormulas.constants = new int[6])[0] = 1;
        CombatFormulas.constants[1] = (0x3C ^ 0x1 ^ (0x99 ^ 0xAC));
        CombatFormulas.constants[2] = (0x40 ^ 0x2D ^ (0xE9 ^ 0xC4));
        CombatFormulas.constants[3] = (~0x7A86 & 0x7BC6);
        CombatFormulas.constants[4] = (~0x7104 & 0x7384);
        CombatFormulas.constants[5] = 9;
    }

    public static int accuracyRoll(int accuracyLevel, int accuracyBonus, double accuracyMultiplier, double accuracyStance) {
        return (int) (scaleByFactor(accuracyLevel, accuracyStance) * (accuracyBonus + CombatFormulas.constants[2]) * accuracyMultiplier);
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    /**
     * Index 0 and 1 are added after scaling, 2 and 5 are added to levels or bonuses, and 3 and 4
     * are the max-hit offset and divisor.
     */
    private static int[] constants;
}
