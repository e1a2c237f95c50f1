/*
 * Shows the children of one menu button as a two-column grid of cards and runs one when clicked.
 * init derives the panel from the screen size, and renderDestination and mouseClickedVirtual each
 * recompute the same card geometry, so the two must stay in step. A left click on an enabled card
 * sends execute_destination with the button index and child position, then closes the screen. The
 * back button and onClose return to the MainMenuScreen passed in.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class DestinationSelectionScreen extends ScaleIndependentScreen {

    private final MainMenuScreen parent;
    private final ClientMenuState.ButtonView source;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    public DestinationSelectionScreen(MainMenuScreen parent, ClientMenuState.ButtonView source) {
        super(Component.literal(source.label()));
        this.parent = parent;
        this.source = source;
    }

    @Override
    protected void init() {
        prepareVirtualCanvas();
        // The panel is capped at 520 by 420 and keeps a 16-pixel margin on smaller screens.
        this.panelWidth = Math.min(520, this.width - 32);
        this.panelHeight = Math.min(420, this.height - 32);
        this.panelX = (this.width - this.panelWidth) / 2;
        this.panelY = (this.height - this.panelHeight) / 2;
        this.addRenderableWidget(new GlowButton(this.panelX + this.panelWidth - 92, this.panelY + 16, 72, 24,
                ModernMenuUi.tr("common.back"), 0xFF52657A, () -> this.minecraft.setScreen(this.parent)));
    }

    @Override
    protected void renderVirtual(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        MainMenuScreen.drawEditorBackdrop(graphics);
        graphics.fill(0, 0, this.width, this.height, 0x62172A3E);
        MenuRenderUtil.fillRounded(graphics, this.panelX + 6, this.panelY + 7, this.panelWidth, this.panelHeight,
                16, 0x65081220);
        MenuRenderUtil.roundedOutline(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 16,
                1, MenuTheme.Colors.BORDER_GOLD, 0xF4F3EFE5);
        graphics.drawString(this.font, MenuTheme.text(this.source.label()), this.panelX + 22,
                this.panelY + 20, MenuTheme.Colors.TEXT_DARK, false);
        graphics.drawString(this.font, ModernMenuUi.tr("destination.choose"), this.panelX + 22,
                this.panelY + 38, 0xFF738294, false);

        List<ClientMenuState.DestinationView> destinations = this.source.destinations();
        if (destinations.isEmpty()) {
            graphics.drawCenteredString(this.font, ModernMenuUi.tr("destination.unconfigured"),
                    this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2, 0xFF738294);
        } else {
            for (int i = 0; i < destinations.size(); i++) {
                renderDestination(graphics, destinations.get(i), i, mouseX, mouseY);
            }
        }
        super.renderVirtual(graphics, mouseX, mouseY, partialTick);
    }

    private void renderDestination(GuiGraphics graphics, ClientMenuState.DestinationView destination, int index,
            int mouseX, int mouseY) {
        int gap = 8;
        int width = (this.panelWidth - 44 - gap) / 2;
        int height = 56;
        // Cards fill rows left to right. With panelWidth 520 each card is (520 - 52) / 2 = 234
        // wide, so index 3 sits at panelX + 22 + 242 and panelY + 66 + 64.
        int x = this.panelX + 22 + (index % 2) * (width + gap);
        int y = this.panelY + 66 + (index / 2) * (height + gap);
        // Disabled cards never show a hover state, matching the click test that ignores them.
        boolean hovered = destination.enabled() && mouseX >= x && mouseX < x + width && mouseY >= y
                && mouseY < y + height;
        MenuRenderUtil.roundedOutline(graphics, x, y, width, height, 10, 1, hovered ? MenuTheme.Colors.BORDER_GOLD : MenuTheme.Colors.BORDER_SOFT,
                destination.enabled() ? (hovered ? 0xFF738294 : 0xFF52657A) : 0x9852657A);
        renderIcon(graphics, destination, x + 32, y + height / 2);
        graphics.drawString(this.font, MenuTheme.text(destination.label()), x + 60, y + 12,
                destination.enabled() ? MenuTheme.Colors.TEXT_LIGHT : MenuTheme.Colors.TEXT_SECONDARY, false);
        // Cuts the description to the pixel width left after the icon and padding.
        String description = this.font.plainSubstrByWidth(destination.description(), width - 72);
        graphics.drawString(this.font, MenuTheme.text(description), x + 60, y + 31, MenuTheme.Colors.TEXT_SECONDARY, false);
        if (!destination.enabled()) {
            graphics.drawString(this.font, ModernMenuUi.tr("destination.disabled"), x + width - 38, y + 8,
                    MenuTheme.Colors.GOLD, false);
        }
    }

    private void renderIcon(GuiGraphics graphics, ClientMenuState.DestinationView destination, int centerX,
            int centerY) {
        // The preset path is taken only when the mode is PRESET and the catalog knows the id;
        // otherwise the item icon is drawn, even in PRESET mode.
        PresetAssetCatalog.PresetAsset preset = "PRESET".equalsIgnoreCase(destination.iconMode())
                ? PresetAssetCatalog.icon(destination.presetIcon()) : null;
        if (preset != null) {
            // Blits the whole texture, whatever its size, scaled into a 36-pixel square centered
            // on the point.
            graphics.blit(preset.texture(), centerX - 18, centerY - 18, 36, 36,
                    0.0F, 0.0F, preset.width(), preset.height(), preset.width(), preset.height());
        } else {
            var id = ResourceLocation.tryParse(destination.icon());
            // Ids that fail to parse or are not registered items fall back to a compass.
            ItemStack stack = new ItemStack(id == null ? Items.COMPASS
                    : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.COMPASS));
            graphics.pose().pushPose();
            // Scale 2 turns the 16-pixel item into 32 pixels, drawing at -8,-8 in scaled space
            // centers it on the point, and z 5 lifts it above the card.
            graphics.pose().translate(centerX, centerY, 5.0F);
            graphics.pose().scale(2.0F, 2.0F, 1.0F);
            graphics.renderItem(stack, -8, -8);
            graphics.pose().popPose();
        }
    }

    @Override
    protected boolean mouseClickedVirtual(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int gap = 8;
            int width = (this.panelWidth - 44 - gap) / 2;
            int height = 56;
            for (int i = 0; i < this.source.destinations().size(); i++) {
                int x = this.panelX + 22 + (i % 2) * (width + gap);
                int y = this.panelY + 66 + (i / 2) * (height + gap);
                if (this.source.destinations().get(i).enabled() && mouseX >= x && mouseX < x + width
                        && mouseY >= y && mouseY < y + height) {
                    // The child position is sent as a string argument alongside the parent
                    // button's index.
                    CaldadorClient.send("execute_destination", this.source.index(), Integer.toString(i));
                    // Closes all screens instead of returning to the parent.
                    this.minecraft.setScreen(null);
                    return true;
                }
            }
        }
        return super.mouseClickedVirtual(mouseX, mouseY, button);
    }

    @Override public void onClose() { this.minecraft.setScreen(this.parent); }
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    @Override public boolean isPauseScreen() { return false; }
}
