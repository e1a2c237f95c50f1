// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: there is no audio here,
// so it keeps the sounds played, in order, for the launcher to read.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    public List<SoundInstance> played() {
        return Collections.unmodifiableList(played);
    }
}
