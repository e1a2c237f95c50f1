package com.caldador.menu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.caldador.menu.client.CaldadorClient;

import net.minecraft.client.main.Host;

/** Drives the launcher's host the way a player does: typed lines, then the printout and the output. */
final class Game implements AutoCloseable {
    /**
     * The game directory the host runs in. Stores live under its world/serverconfig.
     */
    final Path dir;
    /**
     * Collects everything the host prints for the whole session. run() and send() return only the
     * part added during their call.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Host host;
    private String lastScreen = "";

    Game(Path dir) {
        this.dir = dir;
        // The player is named "Dev". The print stream autoflushes, so output() sees each line as
        // it is printed.
        this.host = new Host(dir, "Dev", new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /** Writes a store under the world's serverconfig/ before the game starts. */
    static void store(Path dir, String name, String json) throws IOException {
        Path path = dir.resolve("world/serverconfig").resolve(name);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json, StandardCharsets.UTF_8);
    }

    String store(String name) throws IOException {
        return Files.readString(dir.resolve("world/serverconfig").resolve(name), StandardCharsets.UTF_8);
    }

    /** Types the lines and answers what the game printed meanwhile. */
    String run(String... lines) {
        // The offset counts decoded chars, not bytes, so it stays valid for substring on non-ASCII
        // text.
        int start = output().length();
        for (String line : lines) host.input(line);
        return output().substring(start);
    }

    /** Sends a menu action the way the mod's screens do, and answers what the game printed. */
    String send(String action, int index, String data) {
        int start = output().length();
        // Bypasses the screens entirely. The short wait lets the host handle the action before the
        // output is read.
        CaldadorClient.send(action, index, data);
        host.input("wait 0.1");
        return output().substring(start);
    }

    String output() {
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The open screen's printout (what `screen` prints); numbers its buttons and fields. */
    String screen() {
        // Only this updates lastScreen. button() and field() search the last printout, so call
        // this first; click() and type() do.
        lastScreen = host.printout();
        return lastScreen;
    }

    /** The number of the first button of the last printout whose line holds the text. */
    int button(String text) {
        return numbered("  button ", text);
    }

    int field(String text) {
        return numbered("  field ", text);
    }

    private int numbered(String prefix, String text) {
        for (String line : lastScreen.split("\n")) {
            if (line.startsWith(prefix) && line.contains(text)) {
                // The number sits between the prefix and the first colon. "  button 3: ..." gives
                // 3.
                return Integer.parseInt(line.substring(prefix.length(), line.indexOf(':')));
            }
        }
        throw new AssertionError("no" + prefix + "with " + text + " in\n" + lastScreen);
    }

    /** Clicks the button of the open screen whose printout line holds the text. */
    String click(String text) {
        screen();
        return run("click " + button(text));
    }

    String type(String fieldText, String value) {
        screen();
        return run("type " + field(fieldText) + " " + value);
    }

    @Override
    public void close() {
        // Sends quit only if the host is still running, because a test may already have quit.
        if (host.running()) host.input("quit");
    }
}
