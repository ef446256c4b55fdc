package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class InstanceTemplatesSwitchMap {
    public static final int[] ordinalMap;
    private static int[] indices = null;

    private static void initIndices() {
        InstanceTemplatesSwitchMap.indices = new int[19];
        InstanceTemplatesSwitchMap.indices[0] = " ".length();
        InstanceTemplatesSwitchMap.indices[1] = "  ".length();
        InstanceTemplatesSwitchMap.indices[2] = "   ".length();
        InstanceTemplatesSwitchMap.indices[3] = 4;
        InstanceTemplatesSwitchMap.indices[4] = 5;
        InstanceTemplatesSwitchMap.indices[5] = 6;
        InstanceTemplatesSwitchMap.indices[6] = 7;
        InstanceTemplatesSwitchMap.indices[7] = 8;
        InstanceTemplatesSwitchMap.indices[8] = 9;
        InstanceTemplatesSwitchMap.indices[9] = 10;
        InstanceTemplatesSwitchMap.indices[10] = 11;
        InstanceTemplatesSwitchMap.indices[11] = 12;
        InstanceTemplatesSwitchMap.indices[12] = 13;
        InstanceTemplatesSwitchMap.indices[13] = 14;
        InstanceTemplatesSwitchMap.indices[14] = 15;
        InstanceTemplatesSwitchMap.indices[15] = 16;
        InstanceTemplatesSwitchMap.indices[16] = 17;
        InstanceTemplatesSwitchMap.indices[17] = 18;
        InstanceTemplatesSwitchMap.indices[18] = 19;
    }

    static {
        initIndices();
        ordinalMap = new int[InstanceTemplates.values().length];
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_LOBBY.ordinal()] = InstanceTemplatesSwitchMap.indices[0];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_START.ordinal()] = InstanceTemplatesSwitchMap.indices[1];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_END.ordinal()] = InstanceTemplatesSwitchMap.indices[2];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = InstanceTemplatesSwitchMap.indices[3];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = InstanceTemplatesSwitchMap.indices[4];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = InstanceTemplatesSwitchMap.indices[5];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_VASA.ordinal()] = InstanceTemplatesSwitchMap.indices[6];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = InstanceTemplatesSwitchMap.indices[7];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = InstanceTemplatesSwitchMap.indices[8];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_THIEVING.ordinal()] = InstanceTemplatesSwitchMap.indices[9];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_FARMING.ordinal()] = InstanceTemplatesSwitchMap.indices[10];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_FARMING2.ordinal()] = InstanceTemplatesSwitchMap.indices[11];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = InstanceTemplatesSwitchMap.indices[12];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = InstanceTemplatesSwitchMap.indices[13];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_TEKTON.ordinal()] = InstanceTemplatesSwitchMap.indices[14];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = InstanceTemplatesSwitchMap.indices[15];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = InstanceTemplatesSwitchMap.indices[16];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_CRABS.ordinal()] = InstanceTemplatesSwitchMap.indices[17];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            InstanceTemplatesSwitchMap.ordinalMap[InstanceTemplates.RAIDS_VESPULA.ordinal()] = InstanceTemplatesSwitchMap.indices[18];
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
