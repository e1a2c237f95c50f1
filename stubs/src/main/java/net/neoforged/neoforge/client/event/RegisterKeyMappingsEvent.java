// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: posted on the mod
// bus at start; each registered key mapping joins the given list (the launcher passes options.keyMappings).
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> target;

    public RegisterKeyMappingsEvent(List<KeyMapping> target) {
        this.target = target;
    }

    public void register(KeyMapping key) {
        target.add(key);
    }
}
