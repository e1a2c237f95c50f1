// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.Button: an element with a text label
// child, textures for its states and a click handler. click() is how a click reaches it: only when it is
// active and neither it nor an ancestor is hidden or has hit testing turned off.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.ButtonStyle;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class Button extends UIElement {
    private final Label text = new Label();
    private final ButtonStyle buttonStyle = new ButtonStyle();
    private Consumer<UIEvent> onClick;

    public Button() {
        addChild(text);
        setText(Component.empty());
    }

    public Button setText(Component component) {
        text.setValue(component);
        text.setDisplay(true);
        return this;
    }

    public Button setText(String value) {
        return setText(value, false);
    }

    /** Sets the label text, as a translation key when {@code translate} is true. */
    public Button setText(String value, boolean translate) {
        String raw = value == null ? "" : value;
        return setText(translate ? Component.translatable(raw) : Component.literal(raw));
    }

    public Button noText() {
        text.setDisplay(false);
        return this;
    }

    public Button setOnClick(Consumer<UIEvent> handler) {
        onClick = handler;
        return this;
    }

    public Button buttonStyle(Consumer<ButtonStyle> configurator) {
        configurator.accept(buttonStyle);
        return this;
    }

    /** A left click on the button: runs the handler if the click can reach it; answers whether it ran. */
    public boolean click() {
        if (!isActive() || !canBeHit() || onClick == null) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
        onClick.accept(new UIEvent(this));
        return true;
    }

    @Override
    public void drawBackgroundAdditional(GUIContext context) {
        context.drawTexture(buttonStyle.baseTexture(), getPositionX(), getPositionY(), getSizeWidth(),
                getSizeHeight());
    }
}
