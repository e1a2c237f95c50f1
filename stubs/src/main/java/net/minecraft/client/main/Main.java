// Stand-in for Minecraft 1.21.1's client entry point net.minecraft.client.main.Main: starts the game
// client with its integrated server (the Host) and lets a player drive it from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;

public final class Main {
    private static final String END = "\u0000end";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        String username = "Dev";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--username" -> username = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
                // the end of input quits the game
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);

        Host host = new Host(gameDir, username, System.out);
        reader.start();
        while (host.running()) {
            String line = lines.poll();
            if (line == null) {
                host.tick();
            } else if (line.equals(END)) {
                host.input("quit");
            } else {
                host.input(line);
            }
        }
        System.exit(0);
    }
}
