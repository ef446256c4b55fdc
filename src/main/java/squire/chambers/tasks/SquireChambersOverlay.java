package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class SquireChambersOverlay extends OverlayPanel {
    private static int[] constants;
    private static String[] strings;
    private static final int baseValue;
    private static final String overlayName;

    static {
        initConstants();
        initStrings();
        baseValue = constants[0];
        overlayName = strings[constants[15]];
    }

    private final SquireChambersPlugin plugin;
    private final WorldService worldService;
    private final SquireChambersConfig config;
    private boolean active = baseValue != 0;
    private final Client client;

    @Inject
    private SquireChambersOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
        super(plugin);
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[0], strings[1]);
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decryptXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int index = baseValue;
        for (char c : string.toCharArray()) {
            stringBuilder.append((char) (c ^ keyChars[index % keyChars.length]));
            ++index;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(String string, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(String ciphertext, String passphrase) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes the overlay's text entries
    private static void initStrings() {
        int base = baseValue;
        strings = new String[constants[16]];
        strings[base] = decryptDes("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[6]] = decryptAes("", "");
        strings[constants[7]] = decryptAes("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptAes("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[11]] = decryptXor("", "");
        strings[constants[12]] = decryptXor("", "");
        strings[constants[2]] = decryptXor("", "");
        strings[constants[14]] = decryptAes("", "");
        strings[constants[15]] = decryptDes("", "");
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Indices, sizes and layout values used throughout the overlay
    private static void initConstants() {
        constants = new int[17];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = 10;
        constants[3] = "  ".length();
        constants[4] = 193;
        constants[5] = 20;
        constants[6] = "   ".length();
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 0xA1 ^ 0xA7;
        constants[10] = 7;
        constants[11] = 8;
        constants[12] = 9;
        constants[13] = 1000;
        constants[14] = 11;
        constants[15] = 12;
        constants[16] = 13;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    public double ratePerHour(int value) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        return isZero(duration.isZero() ? 1 : 0) ? value * (double) Duration.ofHours(1L).toMillis() / duration.toMillis() : 0.0;
    }

    public long ratePerHourLong(int value) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        return isZero(duration.isZero() ? 1 : 0) ? (int) (value * (double) Duration.ofHours(1L).toMillis() / duration.toMillis()) : 0L;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (isNonZero(plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        panelComponent.setBorder(new Rectangle(constants[2], constants[2], constants[2], constants[2]));
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[constants[3]]).build());
        panelComponent.setPreferredSize(new Dimension(constants[4] + constants[5], baseValue));
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[6]]).right(strings[constants[7]]).build());
        final Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[8]]).right(Time.format(duration)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[9]]).right(plugin.getManager().getCurrentTask()).build());
        if (isZero(config.extraInfo() ? 1 : 0)) {
            return super.render(graphics);
        }
        final double ratePerHour = ratePerHour(plugin.getStatistics().getEvents());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[10]]).right(String.format(strings[constants[11]], plugin.getStatistics().getEvents(), ratePerHour)).build());
        final long ratePerHourLong = ratePerHourLong(plugin.getStatistics().getTotal());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[constants[12]]).right(String.format(strings[constants[2]], plugin.getStatistics().getTotal() / constants[13], ratePerHourLong / 1_000L)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(plugin.getInfoProvider().getLeftInfo() + "").right(plugin.getInfoProvider().getRightInfo() + "").build());
        panelComponent.getChildren().add(LineComponent.builder().left(Helpers.getInstance().getEntries().size() + "").right(strings[constants[14]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(plugin.getLeftDetail() + "").right(plugin.getRightDetail() + "").build());
        return super.render(graphics);
    }

    public boolean getActive() {
        return active;
    }
}
