// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: the client's state (player, open screen,
// font, window sized 1920x1080 at the guiScale of <gameDir>/options.txt, resources, key mappings) and its
// task queue; the launcher drives it through tick().
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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

    private final Window window;
    private final ResourceManager resourceManager;
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.window = new Window(1920, 1080, guiScale(gameDirectory.toPath().resolve("options.txt")));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        this.resourceManager = new ResourceManager(loader != null ? loader : Minecraft.class.getClassLoader());
        instance = this;
    }

    /** The guiScale of the game folder's options.txt; 2 when it names none. */
    private static int guiScale(Path options) {
        try {
            for (String line : Files.readAllLines(options, StandardCharsets.UTF_8)) {
                if (line.startsWith("guiScale:")) {
                    return Integer.parseInt(line.substring("guiScale:".length()).strip());
                }
            }
        } catch (IOException | NumberFormatException ignored) {
            // no options yet: the launcher's scale
        }
        return 2;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Queues the task; it runs on the next {@link #tick()}. */
    public void execute(Runnable task) {
        // This stub always queues the task. The game runs it at once when called on the client
        // thread outside another task.
        tasks.add(task);
    }

    /**
     * Here a null screen simply leaves none open. The game opens the title screen instead while no
     * level is loaded.
     */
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
