// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: the client's state (player, open screen,
// font, window, resources, key mappings) and its task queue; the launcher drives it through tick().
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Console;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public LocalPlayer player;
    public Screen screen;

    private final Window window = new Window(1920, 1080, 2.0);
    private final ResourceManager resourceManager;
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        this.resourceManager = new ResourceManager(loader != null ? loader : Minecraft.class.getClassLoader());
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Queues the task; it runs on the next {@link #tick()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen next) {
        Screen previous = screen;
        if (previous != null) {
            previous.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        Console.println("[screen] " + (next == null ? "none" : next.getClass().getSimpleName()));
    }

    /** Launcher: one client tick: the tasks queued before it, then the open screen's tick. */
    public void tick() {
        List<Runnable> due = new ArrayList<>();
        for (int count = tasks.size(); count > 0; count--) {
            Runnable task = tasks.poll();
            if (task == null) {
                break;
            }
            due.add(task);
        }
        due.forEach(Runnable::run);
        if (screen != null) {
            screen.tick();
        }
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
