// Stand-in for Minecraft 1.21.1's net.minecraft.stats.ServerStatsCounter: a player's statistics, kept in <world>/stats/<uuid>.json.
package net.minecraft.stats;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

/**
 * Keeps counts under plain id strings and reads the file's stats as they are; the game resolves
 * each id in its registries, skips unknown ones with a warning, and updates old files by
 * DataVersion.
 */
public final class ServerStatsCounter {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path file;
    /** Statistic type id, then the value's id, then the count. */
    private final Map<String, Map<String, Integer>> stats = new TreeMap<>();

    public ServerStatsCounter(Path file) {
        this.file = file;
        if (Files.isRegularFile(file)) {
            try {
                JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> type : root.getAsJsonObject("stats").entrySet()) {
                    for (Map.Entry<String, JsonElement> value : type.getValue().getAsJsonObject().entrySet()) {
                        increment(type.getKey(), value.getKey(), value.getValue().getAsInt());
                    }
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.error("Couldn't read statistics file {}", file, exception);
            }
        }
    }

    public <T> int getValue(StatType<T> type, T value) {
        return stats.getOrDefault(type.getId().toString(), Map.of()).getOrDefault(value.toString(), 0);
    }

    public <T> void increment(StatType<T> type, T value, int amount) {
        increment(type.getId().toString(), value.toString(), amount);
    }

    private void increment(String type, String value, int amount) {
        // The sum is plain int addition with no upper bound, while the game's counter stops at
        // Integer.MAX_VALUE.
        stats.computeIfAbsent(type, key -> new TreeMap<>()).merge(value, amount, Integer::sum);
    }

    public void save() {
        JsonObject types = new JsonObject();
        stats.forEach((type, values) -> {
            JsonObject counts = new JsonObject();
            values.forEach(counts::addProperty);
            types.add(type, counts);
        });
        JsonObject root = new JsonObject();
        root.add("stats", types);
        root.addProperty("DataVersion", 3955);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().create().toJson(root), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
