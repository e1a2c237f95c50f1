package com.caldador.menu.client;

import com.caldador.menu.CaldadorMenu;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/** Client-side view of the preset asset manifests, loaded lazily from resources. */
public final class PresetAssetCatalog {
    private static final Gson GSON = new Gson();
    /**
     * Filled on first access and never reloaded. A failed load caches the empty list too, so it is
     * not retried.
     */
    private static List<PresetAsset> icons;
    private static List<PresetAsset> cards;

    private PresetAssetCatalog() {}

    public static List<PresetAsset> icons() {
        if (icons == null) icons = load("icons.json");
        return icons;
    }

    public static List<PresetAsset> cards() {
        if (cards == null) cards = load("cards.json");
        return cards;
    }

    /**
     * Returns null when no icon has the id.
     */
    public static PresetAsset icon(String id) {
        return icons().stream().filter(asset -> asset.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * Unlike icon(), an unknown id falls back to the first card. The result is null only when the
     * card manifest is empty.
     */
    public static PresetAsset card(String id) {
        return cards().stream().filter(asset -> asset.id().equals(id)).findFirst()
                .orElseGet(() -> cards().isEmpty() ? null : cards().getFirst());
    }

    /** Returns a current-language display name, falling back to the manifest name. */
    public static Component displayName(PresetAsset asset) {
        // The key is built from the asset id. Without a translation, the manifest name is shown as
        // is.
        String key = "screen.caldador_menu.asset." + asset.id();
        return I18n.exists(key)
                ? Component.translatable(key) : Component.literal(asset.name());
    }

    /**
     * Reads caldador_menu:menu/<fileName> as a JSON array. A missing resource, malformed JSON or
     * an unparsable texture location is logged and yields an empty list. An empty file parses to
     * null and also yields an empty list.
     */
    private static List<PresetAsset> load(String fileName) {
        ResourceLocation manifest = ResourceLocation.fromNamespaceAndPath(
                "caldador_menu", "menu/" + fileName);
        try {
            Resource resource = Minecraft.getInstance().getResourceManager()
                    .getResourceOrThrow(manifest);
            try (InputStreamReader reader = new InputStreamReader(
                    resource.open(), StandardCharsets.UTF_8)) {
                ManifestEntry[] entries = GSON.fromJson(reader, ManifestEntry[].class);
                if (entries == null) return List.of();
                return Arrays.stream(entries).map(entry -> new PresetAsset(
                        entry.id(), entry.name(), ResourceLocation.parse(entry.texture()),
                        entry.width(), entry.height())).toList();
            }
        } catch (Exception exception) {
            CaldadorMenu.LOGGER.error("Could not load preset asset manifest {}", manifest, exception);
            return List.of();
        }
    }

    public record PresetAsset(
            String id, String name, ResourceLocation texture, int width, int height) {}

    private record ManifestEntry(String id, String name, String texture, int width, int height) {}
}
