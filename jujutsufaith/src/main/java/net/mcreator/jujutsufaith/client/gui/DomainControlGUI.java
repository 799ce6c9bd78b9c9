/*
 * Client-side settings screen that edits a player's domain-control capability. It copies the
 * capability's values into local fields and lets the user change them through text boxes, sliders,
 * plus/minus buttons and action buttons. Every change leaves through sendUpdateToServer, which
 * sends a DomainControlPacket1 and mirrors the same values into the client's copy of the
 * capability. A dirty flag ties the pieces together: sliders and plus/minus mark edits as pending
 * without sending them, a rebuild skips reloading while edits are pending, and closing the screen
 * sends them. The NPC controls are built only for players with permission level 2.
 */
package net.mcreator.jujutsufaith.client.gui;

import java.util.function.Consumer;

import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.network.DomainControlPacket1;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Every widget position and size comes from scaleFactor, so calculateScaling must run before any
 * widget is built.
 */
@OnlyIn(Dist.CLIENT)
public class DomainControlGUI extends Screen {

    private final Player player;
    /**
     * Null when the player has no capability. In that case the fields keep their initializer
     * defaults and sendUpdateToServer does nothing.
     */
    private DomainControlCapability.IDomainControl domainControl;

    private static final int BASE_GUI_WIDTH  = 600;
    private static final int BASE_GUI_HEIGHT = 500;
    private static final int ACCENT = 0xFF9933FF;

    /**
     * Recomputed on every init, so the panel follows window resizes.
     */
    private int guiWidth, guiHeight, guiLeft, guiTop;
    private double scaleFactor;

    private static final int PANEL_BORDER = 0xFF2A2F45;
    private static final int ACCENT_MAIN = 0xFF00E5FF;
    private static final int ACCENT_WARNING = 0xFFFFAA00;
    private static final int TEXT_MUTED = 0xFF888899;
    private static final int FIELD_BORDER = 0xFF3A3F55;
    private static final int FIELD_BORDER_FOCUS = 0xFF00E5FF;
    private static final int BUTTON_DEFAULT = 0xFF2E3348;

    private static final int TOGGLE_ON = 0xFF00FF88;
    private static final int TOGGLE_OFF = 0xFF4A4A5A;

    /**
     * These initializers match the values the RESET button restores.
     */
    private double customRadius = 100.0;
    private double closedRadius = 22.0;
    private boolean sureHitEnabled = true;
    /**
     * The three flags below have no widget on this screen. They are read in loadFromCapability and
     * written back in sendUpdateToServer, so a save from this screen keeps them unchanged.
     */
    private boolean jogoLava = true;
    private boolean dagonSeaCreatures = true;
    private boolean hanamiFlora = true;
    private double npcRadius = 23.0;
    /**
     * No widget edits this value. It round-trips like the flags, and RESET sets it back to -1.
     */
    private int selectedSureHitSkill = -1;
    private double sureHitMultiplier = 1.0;

    private EditBox radiusInput;
    private EditBox closedRadiusInput;
    private EditBox npcRadiusInput;
    private Button sureHitToggle;
    private Button settingsDisplay;

    /**
     * True when local values differ from the capability but have not been sent. Only markDirty
     * sets it; loadFromCapability and sendUpdateToServer clear it.
     */
    private boolean dirty = false;

    /**
     * Loads values here so the fields already hold capability data before the first init builds
     * widgets from them.
     */
    public DomainControlGUI(Player player) {
        super(Component.m_237113_("Domain Expansion Control Panel"));
        this.player = player;
        loadFromCapability();
    }

    private void loadFromCapability() {
        domainControl = player.getCapability(net.mcreator.jujutsufaith.capability.DomainControlCapability.INSTANCE).orElse(null);
        if (domainControl != null) {
            customRadius = domainControl.getDomainRadius();
            sureHitEnabled = domainControl.isSureHitEnabled();
            closedRadius = domainControl.getClosedDomainRadius();
            npcRadius = domainControl.getNpcDomainRadius();
            selectedSureHitSkill = domainControl.getSelectedSureHitSkill();
            // If reading the multiplier throws, the multiplier falls back to 1.0 and the other
            // fields still load.
            try {
                sureHitMultiplier = domainControl.getSureHitDamageMultiplier();
            } catch (Exception ignored) {
                sureHitMultiplier = 1.0;
            }
            jogoLava = domainControl.isJogoLavaEnabled();
            dagonSeaCreatures = domainControl.isDagonSeaCreaturesEnabled();
            hanamiFlora = domainControl.isHanamiFloraEnabled();
        }
        // Cleared even when the capability was missing, because no local edit is pending at this
        // point.
        dirty = false;
    }

    /**
     * Reloads the values and rewrites the visible widgets. Each widget is null-checked, since this
     * can be called before init has created them.
     */
    public void refreshFromServer() {
        loadFromCapability();
        try {
            // The (int) cast truncates, so a stored 22.7 appears as 22 in the box.
            if (radiusInput != null) radiusInput.m_94144_(String.valueOf((int) customRadius));
            if (closedRadiusInput != null) closedRadiusInput.m_94144_(String.valueOf((int) closedRadius));
            if (npcRadiusInput != null) npcRadiusInput.m_94144_(String.valueOf((int) npcRadius));
            if (sureHitToggle != null) sureHitToggle.m_93666_(Component.m_237113_(sureHitEnabled ? "§a✔ SURE-HIT" : "§7SURE-HIT"));
        } catch (Exception ignored) {}
        refreshSettingsDisplay();
    }

    /**
     * Used by the sliders and plus/minus buttons. It updates only the summary line; the values
     * wait for APPLY, another sending button, or close.
     */
    private void markDirty() {
        dirty = true;
        refreshSettingsDisplay();
    }

    @Override
    protected void m_7856_() {
        // Runs before super and before widgets are built, because scale() and the layout depend on
        // scaleFactor and the gui bounds.
        calculateScaling();
        super.m_7856_();
        this.m_169413_();
        // Reloads on a rebuild only when no edits are pending, so unsent slider and plus/minus
        // edits survive a resize.
        if (!dirty) loadFromCapability();
        buildMainControls();
    }

    /**
     * Worked example for a 640x480 window: widthScale = min(1, 600/600) = 1.0 and heightScale =
     * min(1, 440/500) = 0.88. The factor is 0.88, which gives a 528x440 panel centered in the
     * screen.
     */
    protected void calculateScaling() {
        Minecraft mc = Minecraft.m_91087_();
        int windowWidth = mc.m_91268_().m_85445_();
        int windowHeight = mc.m_91268_().m_85446_();
        double widthScale = Math.min(1.0, (windowWidth - 40.0) / BASE_GUI_WIDTH);
        double heightScale = Math.min(1.0, (windowHeight - 40.0) / BASE_GUI_HEIGHT);
        // The factor is capped at 1.0, so the panel never grows past its base size, and floored at
        // 0.5. The left and top edges are also kept at least 5 from the screen edge.
        scaleFactor = Math.max(0.5, Math.min(widthScale, heightScale));
        guiWidth = (int) (BASE_GUI_WIDTH * scaleFactor);
        guiHeight = (int) (BASE_GUI_HEIGHT * scaleFactor);
        guiLeft = (this.f_96543_ - guiWidth) / 2;
        guiTop = (this.f_96544_ - guiHeight) / 2;
        guiLeft = Math.max(5, guiLeft);
        guiTop = Math.max(5, guiTop);
    }

    /**
     * Truncates toward zero but never returns less than 1, so small gaps and sizes never collapse
     * to zero at low scale.
     */
    protected int scale(int value) { return Math.max(1, (int) (value * scaleFactor)); }
    protected int scale(double value) { return Math.max(1, (int) (value * scaleFactor)); }

    private void buildMainControls() {
        // Rows are chained downward from guiTop. At scale 1.0 the summary sits at 55, the radius
        // inputs at 89, the slider at 145, the action buttons at 197 and the NPC section at 261.
        int centerX = guiLeft + guiWidth / 2;
        int startY = guiTop + scale(55);

        // Settings display
        settingsDisplay = new FaithTheme.ThemedButton(
                centerX - scale(165), startY, scale(330), scale(22),
                Component.m_237113_(""), btn -> {},
                FaithTheme.ButtonStyle.LABEL, false, 0xFF888888);
        // Inactive, like the labels from createLabel, so it works only as a text display.
        settingsDisplay.f_93623_ = false;
        m_142416_(settingsDisplay);
        refreshSettingsDisplay();

        int controlsY = startY + scale(34);

        // Open and closed radius inputs
        createRadiusControls(centerX, controlsY);

        int sliderY = controlsY + scale(56);
        createRadiusSlider(centerX, sliderY, scale(280));

        int actionY = sliderY + scale(52);
        createMainActionButtons(centerX, actionY);

        int npcSectionY = actionY + scale(64);
        // Players without permission level 2 get a hint label instead. In that case npcRadiusInput
        // stays null, and APPLY checks for that.
        if (player.m_20310_(2)) {
            createNpcSection(centerX, npcSectionY);
        } else {
            Button npcHint = createLabel(centerX - scale(140), npcSectionY + scale(10), scale(280), scale(14),
                    "§8NPC settings require OP level 2");
            m_142416_(npcHint);
        }
    }

    /**
     * Radii are shown with one decimal, for example 100.0, while the input boxes show truncated
     * integers.
     */
    private String buildSettingsString() {
        return String.format("§8● §7Open: §f%.1f  §8● §7Closed: §f%.1f  §8● §7Sure-Hit: %s  §8● §7NPC: §f%.1f",
                customRadius, closedRadius, sureHitEnabled ? "§a▣ ON" : "§c□ OFF", npcRadius);
    }

    private void refreshSettingsDisplay() {
        if (settingsDisplay != null) {
            settingsDisplay.m_93666_(Component.m_237113_(buildSettingsString()));
        }
    }

    private void createRadiusControls(int centerX, int startY) {
        int inputWidth = scale(130), inputHeight = scale(22), labelHeight = scale(16);
        int leftX = centerX - scale(165), rightX = centerX + scale(35);

        Button openLabel = createLabel(leftX, startY, inputWidth, labelHeight, "§bOpen Domain Radius");
        m_142416_(openLabel);
        // Text typed into this box does not mark the screen dirty. It is parsed and range-checked
        // only when APPLY is pressed.
        radiusInput = new EditBox(this.f_96547_, leftX, startY + scale(18), inputWidth, inputHeight,
                Component.m_237113_(String.valueOf(customRadius)));
        radiusInput.m_94144_(String.valueOf((int) customRadius));
        radiusInput.m_94199_(4);
        radiusInput.m_257544_(Tooltip.m_257550_(Component.m_237113_(
                "Open sure-hit RANGE in blocks (1-250). Vanilla feeds this / 9 into its x9 open multiplier.")));
        m_142416_(radiusInput);

        Button closedLabel = createLabel(rightX, startY, inputWidth, labelHeight, "§dClosed Domain Radius");
        m_142416_(closedLabel);
        closedRadiusInput = new EditBox(this.f_96547_, rightX, startY + scale(18), inputWidth, inputHeight,
                Component.m_237113_(String.valueOf(closedRadius)));
        closedRadiusInput.m_94144_(String.valueOf((int) closedRadius));
        closedRadiusInput.m_94199_(4);
        closedRadiusInput.m_257544_(Tooltip.m_257550_(Component.m_237113_(
                "Closed shell radius AND closed sure-hit range (1-35, vanilla default 22)")));
        m_142416_(closedRadiusInput);
    }

    private void createRadiusSlider(int centerX, int startY, int width) {
        Button label = createLabel(centerX - width / 2, startY, width, scale(14), "§7Drag to set Open sure-hit range:");
        m_142416_(label);
        int sliderY = startY + scale(16);
        // The slider reports whole numbers from 1 to 250. It writes the value into the open-radius
        // box as well, so the box and the slider stay in step.
        m_142416_(new DomainSlider(centerX - width / 2, sliderY, width, scale(20), 1.0, 250.0,
                customRadius, val -> { customRadius = val; if (radiusInput != null) radiusInput.m_94144_(String.valueOf(val.intValue())); markDirty(); }));
    }

    private void createMainActionButtons(int centerX, int startY) {
        int bw = scale(90), bh = scale(26), sp = scale(100);

        sureHitToggle = new FaithTheme.ThemedButton(
                centerX - sp, startY, bw, bh,
                Component.m_237113_(sureHitEnabled ? "§a✔ SURE-HIT" : "§7SURE-HIT"),
                btn -> {
                    // The toggle sends immediately, so a sure-hit change takes effect without
                    // APPLY.
                    sureHitEnabled = !sureHitEnabled;
                    sureHitToggle.m_93666_(Component.m_237113_(sureHitEnabled ? "§a✔ SURE-HIT" : "§7SURE-HIT"));
                    sendUpdateToServer(); refreshSettingsDisplay();
                },
                FaithTheme.ButtonStyle.ACTION, sureHitEnabled, TOGGLE_ON);
        sureHitToggle.m_257544_(Tooltip.m_257550_(Component.m_237113_("Toggle sure-hit effect")));
        m_142416_(sureHitToggle);

        Button applyButton = new FaithTheme.ThemedButton(
                centerX - scale(5), startY, bw, bh,
                Component.m_237113_("§a§lAPPLY"), btn -> {
            try {
                // If any box fails to parse, the NumberFormatException skips everything below.
                // Nothing is stored or sent, and the user sees "Invalid number!".
                double newOpen = Double.parseDouble(radiusInput.m_94155_());
                double newClosed = Double.parseDouble(closedRadiusInput.m_94155_());
                String openErr = null;
                String closedErr = null;
                String npcErr = null;

                // Each value is accepted on its own. With open "300" and closed "20", closed
                // becomes 20, open keeps its old value, and the message reads "Open radius must be
                // 1-250;".
                if (newOpen >= 1.0 && newOpen <= 250.0) {
                    customRadius = newOpen;
                } else {
                    openErr = "Open radius must be 1-250";
                }

                if (newClosed >= 1.0 && newClosed <= 35.0) {
                    closedRadius = newClosed;
                } else {
                    closedErr = "Closed radius must be 1-35";
                }

                // Only checked when the NPC section exists. For other players npcRadius keeps its
                // current value.
                if (npcRadiusInput != null) {
                    double newNpc = Double.parseDouble(npcRadiusInput.m_94155_());
                    if (newNpc >= 1.0 && newNpc <= 50.0) {
                        npcRadius = newNpc;
                    } else {
                        npcErr = "NPC radius must be 1-50";
                    }
                }

                if (openErr == null && closedErr == null && npcErr == null) {
                    player.m_5661_(Component.m_237113_("§a✔ Settings applied!"), true);
                } else {
                    StringBuilder msg = new StringBuilder("§c");
                    if (openErr != null) msg.append(openErr).append("; ");
                    if (closedErr != null) msg.append(closedErr).append("; ");
                    if (npcErr != null) msg.append(npcErr);
                    // trim removes the trailing "; " left when the last error appended is not the
                    // NPC one.
                    player.m_5661_(Component.m_237113_(msg.toString().trim()), true);
                }
                // Sends even when some values were rejected. Rejected fields go out with their
                // previous values.
                sendUpdateToServer();
            } catch (NumberFormatException e) { player.m_5661_(Component.m_237113_("§cInvalid number!"), true); }
        },
                FaithTheme.ButtonStyle.ACTION, false, 0xFF00FF88);
        applyButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Apply current settings")));
        m_142416_(applyButton);

        Button resetButton = new FaithTheme.ThemedButton(
                centerX + sp - scale(5), startY, bw, bh,
                Component.m_237113_("§c§lRESET"), btn -> {
            // These are the same defaults as the field initializers, including the fields that
            // have no widget.
            customRadius = 100.0; closedRadius = 22.0; sureHitEnabled = true;
            selectedSureHitSkill = -1; sureHitMultiplier = 1.0;
            npcRadius = 23.0; jogoLava = true; dagonSeaCreatures = true; hanamiFlora = true;
            sendUpdateToServer();
            player.m_5661_(Component.m_237113_("§a✔ Settings reset!"), true);
            // Rebuilds the widgets so they show the defaults. sendUpdateToServer has just cleared
            // dirty, so init reloads from the capability first, or keeps these defaults if the
            // capability is null.
            this.m_232761_();
        },
                FaithTheme.ButtonStyle.ACTION, false, 0xFFFF4444);
        resetButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Reset to default values")));
        m_142416_(resetButton);
    }

    private void createNpcSection(int centerX, int startY) {
        int labelY = startY + scale(10);
        m_142416_(new FaithTheme.ThemedButton(centerX - scale(80), labelY, scale(160), 14,
                Component.m_237113_("§eNPC Domain Radius"), btn -> {}, FaithTheme.ButtonStyle.LABEL, false, 0xFFFFD700));

        int inputRowY = labelY + scale(20);
        int ih = scale(24);

        // Clamped at 1, matching the slider's lower bound and the 1-50 check in APPLY. The lambda
        // reads npcRadiusInput only when clicked, after it has been assigned below.
        Button npcMinus = new FaithTheme.ThemedButton(centerX - scale(108), inputRowY, scale(26), ih,
                Component.m_237113_("§c－"), b -> { npcRadius = Math.max(1, npcRadius - 1); npcRadiusInput.m_94144_(String.valueOf((int) npcRadius)); markDirty(); },
                FaithTheme.ButtonStyle.ACTION, false, 0xFFFF4444);
        npcMinus.m_257544_(Tooltip.m_257550_(Component.m_237113_("Decrease by 1")));
        m_142416_(npcMinus);

        // Unlike the radius boxes, this box has no tooltip.
        npcRadiusInput = new EditBox(this.f_96547_, centerX - scale(80), inputRowY, scale(160), ih, Component.m_237113_(String.valueOf(npcRadius)));
        npcRadiusInput.m_94144_(String.valueOf((int) npcRadius));
        npcRadiusInput.m_94199_(3);
        m_142416_(npcRadiusInput);

        // Clamped at 50, the NPC upper bound used by the slider and by APPLY.
        Button npcPlus = new FaithTheme.ThemedButton(centerX + scale(82), inputRowY, scale(26), ih,
                Component.m_237113_("§a＋"), b -> { npcRadius = Math.min(50, npcRadius + 1); npcRadiusInput.m_94144_(String.valueOf((int) npcRadius)); markDirty(); },
                FaithTheme.ButtonStyle.ACTION, false, 0xFF00FF88);
        npcPlus.m_257544_(Tooltip.m_257550_(Component.m_237113_("Increase by 1")));
        m_142416_(npcPlus);

        int sliderY = inputRowY + scale(30);
        int sliderWidth = scale(280);
        Button sliderLabel = createLabel(centerX - sliderWidth/2, sliderY, sliderWidth, scale(12), "§7Drag to set NPC Radius:");
        m_142416_(sliderLabel);
        // Same pattern as the open-radius slider, but with a range of 1 to 50. It marks the screen
        // dirty rather than sending.
        m_142416_(new DomainSlider(centerX - sliderWidth/2, sliderY + scale(14), sliderWidth, scale(20), 1.0, 50.0,
                npcRadius, val -> { npcRadius = val; npcRadiusInput.m_94144_(String.valueOf(val.intValue())); markDirty(); }));
    }

    /**
     * Builds an inactive themed button that serves as a static text label.
     */
    private Button createLabel(int x, int y, int w, int h, String text) {
        Button b = new FaithTheme.ThemedButton(x, y, w, h, Component.m_237113_(text), btn -> {}, FaithTheme.ButtonStyle.LABEL, false, 0xFF888888);
        b.f_93623_ = false; return b;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Backgrounds, the title and the lines below are drawn before super, so the widgets render
        // on top of them.
        FaithTheme.renderDarkBackground(g, this.f_96543_, this.f_96544_, ACCENT);

        FaithTheme.renderScaledTitle(g, "DOMAIN EXPANSION CONTROL", this.f_96543_, guiTop + scale(22), 0xFFFFD700, (float) scaleFactor);

        int titleHeight = scale(36);
        g.m_280509_(guiLeft + 10, guiTop + titleHeight, guiLeft + guiWidth - 10, guiTop + titleHeight + 1, ACCENT);

        int statusY = guiTop + titleHeight + scale(8);
        g.m_280509_(guiLeft + 10, statusY, guiLeft + guiWidth - 10, statusY + scale(24), 0xCC0D101A);

        if (player.m_20310_(2)) {
            // Repeats the row offsets to place a shaded card behind the NPC controls. At scale 1.0
            // this gives 44+28+56+52+48+32-8 = 252 below guiTop, 9 pixels above the NPC section at
            // 261, with a height of 82.
            int npcCardY = statusY + scale(28) + scale(56) + scale(52) + scale(48) + scale(32) - scale(8);
            g.m_280509_(guiLeft + 10, npcCardY, guiLeft + guiWidth - 10, npcCardY + scale(82), 0x44000000);
        }

        if (radiusInput != null) {
            // Draws a 1-pixel accent line along the bottom inside edge of each input box.
            int lineY = radiusInput.m_252907_() + radiusInput.m_93694_();
            g.m_280509_(radiusInput.m_252754_(), lineY - 1, radiusInput.m_252754_() + radiusInput.m_5711_(), lineY, FIELD_BORDER_FOCUS);
        }
        if (closedRadiusInput != null) {
            int lineY = closedRadiusInput.m_252907_() + closedRadiusInput.m_93694_();
            g.m_280509_(closedRadiusInput.m_252754_(), lineY - 1, closedRadiusInput.m_252754_() + closedRadiusInput.m_5711_(), lineY, FIELD_BORDER_FOCUS);
        }
        if (npcRadiusInput != null) {
            int lineY = npcRadiusInput.m_252907_() + npcRadiusInput.m_93694_();
            g.m_280509_(npcRadiusInput.m_252754_(), lineY - 1, npcRadiusInput.m_252754_() + npcRadiusInput.m_5711_(), lineY, FIELD_BORDER_FOCUS);
        }

        super.m_88315_(g, mouseX, mouseY, partialTicks);
    }

    /**
     * Fills four strips of the given thickness along the inside of the rectangle's edges. Corners
     * are painted twice, which has no visible effect for opaque colors.
     */
    private void drawRectBorder(GuiGraphics g, int x, int y, int width, int height, int color, int thickness) {
        g.m_280509_(x, y, x + width, y + thickness, color);
        g.m_280509_(x, y + height - thickness, x + width, y + height, color);
        g.m_280509_(x, y, x + thickness, y + height, color);
        g.m_280509_(x + width - thickness, y, x + width, y + height, color);
    }

    /**
     * Each layer moves one pixel further out and gets fainter. At scale 1.0 there are three layers
     * with alpha 150, 110 and 70. At scale 0.5, scale(3) is 1, so a single layer is drawn.
     */
    private void drawGlowingBorder(GuiGraphics g, int x, int y, int width, int height, int baseColor) {
        int glowLayers = Math.max(1, scale(3));
        for (int i = 0; i < glowLayers; i++) {
            int offset = i;
            int alpha = 150 - i * 40;
            int color = (baseColor & 0x00FFFFFF) | (alpha << 24);
            int t = Math.max(1, scale(1));
            g.m_280509_(x - offset, y - offset, x - offset + t, y + height + offset, color);
            g.m_280509_(x + width + offset - t, y - offset, x + width + offset, y + height + offset, color);
            g.m_280509_(x - offset, y - offset, x + width + offset, y - offset + t, color);
            g.m_280509_(x - offset, y + height + offset - t, x + width + offset, y + height + offset, color);
        }
    }

    /**
     * Blends each RGB channel linearly and forces full opacity. For example, 0xFF0000 and 0x0000FF
     * at ratio 0.5 give 0xFF7F007F.
     */
    private int blendColors(int color1, int color2, float ratio) {
        int r1 = (color1 >> 16) & 0xFF, g1 = (color1 >> 8) & 0xFF, b1 = color1 & 0xFF;
        int r2 = (color2 >> 16) & 0xFF, g2 = (color2 >> 8) & 0xFF, b2 = color2 & 0xFF;
        int r = (int)(r1 + (r2 - r1) * ratio), g = (int)(g1 + (g2 - g1) * ratio), b = (int)(b1 + (b2 - b1) * ratio);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void sendUpdateToServer() {
        // Returns with no packet and no change to dirty when there is no capability.
        if (domainControl == null) return;
        PacketHandler.sendToServer(new DomainControlPacket1(
                customRadius,
                sureHitEnabled,
                sureHitMultiplier,
                closedRadius,
                selectedSureHitSkill,
                npcRadius,
                jogoLava,
                dagonSeaCreatures,
                hanamiFlora));
        // Writes the same values into the client-side capability, so the screen and later reloads
        // see them before any server reply.
        domainControl.setDomainRadius(customRadius);
        domainControl.setSureHitEnabled(sureHitEnabled);
        domainControl.setSureHitDamageMultiplier(sureHitMultiplier);
        domainControl.setClosedDomainRadius(closedRadius);
        domainControl.setSelectedSureHitSkill(selectedSureHitSkill);
        domainControl.setNpcDomainRadius(npcRadius);
        domainControl.setJogoLavaEnabled(jogoLava);
        domainControl.setDagonSeaCreaturesEnabled(dagonSeaCreatures);
        domainControl.setHanamiFloraEnabled(hanamiFlora);
        // Reads the radii and multiplier back, so the local fields hold whatever the capability
        // actually stored.
        customRadius = domainControl.getDomainRadius();
        closedRadius = domainControl.getClosedDomainRadius();
        npcRadius = domainControl.getNpcDomainRadius();
        sureHitMultiplier = domainControl.getSureHitDamageMultiplier();
        dirty = false;
        refreshSettingsDisplay();
    }

    @Override
    public void m_7379_() {
        // Sends pending slider or plus/minus edits on close, so they are not lost when the screen
        // is left without pressing APPLY.
        if (dirty) sendUpdateToServer();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * A slider mapping its internal 0-1 fraction linearly onto [min, max], rounded to a whole
     * number.
     */
    private static class DomainSlider extends AbstractSliderButton {
        private final double min, max;
        private final Consumer<Double> onChanged;
        DomainSlider(int x, int y, int w, int h, double min, double max, double current, Consumer<Double> onChanged) {
            // The initial fraction is (current - min) / (max - min). For current 100 on 1-250 that
            // is 99/249 ≈ 0.398, and 1 + 249 × 0.398 rounds back to 100.
            super(x, y, w, h, Component.m_237119_(), (current - min) / (max - min));
            this.min = min; this.max = max; this.onChanged = onChanged; m_5695_();
        }
        /**
         * Shows the rounded value as the slider's label.
         */
        @Override protected void m_5695_() { int val = (int) Math.round(min + (max - min) * f_93577_); m_93666_(Component.m_237113_("§f" + val)); }
        /**
         * Passes the same rounded value to the callback, so callbacks only ever receive whole
         * numbers.
         */
        @Override protected void m_5697_() { int val = (int) Math.round(min + (max - min) * f_93577_); onChanged.accept((double) val); }
    }
}
