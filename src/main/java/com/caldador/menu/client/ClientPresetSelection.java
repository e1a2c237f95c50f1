/*
 * Keeps the player's chosen profile card id in a static field, loaded lazily from a text file
 * under the game's config directory and written back whenever a new card is chosen. Every id is
 * checked against PresetAssetCatalog before it is accepted. cardAsset resolves the current id
 * through the catalog, and cardTexture returns null when the catalog has no asset for it.
 */
package com.caldador.menu.client;

import com.caldador.menu.CaldadorMenu;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class ClientPresetSelection {

    private static final String DEFAULT_CARD = "achievement_end";

    /**
     * Null until the first selectedCard call runs load (or selectCard sets it). After load it
     * holds an id, falling back to the default when nothing valid was stored.
     */
    private static String selectedCard;

    private ClientPresetSelection() {
    }

    public static String selectedCard() {
        if (selectedCard == null) {
            load();
        }
        return selectedCard;
    }

    /**
     * Ids the catalog does not know are ignored, which leaves both the field and the file
     * unchanged. The field is set before the write, so a failed save still changes the selection
     * for the rest of the session.
     */
    public static void selectCard(String id) {
        if (PresetAssetCatalog.card(id) == null) {
            return;
        }
        selectedCard = id;
        try {
            Path path = selectionPath();
            Files.createDirectories(path.getParent());
            Files.writeString(path, id, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            CaldadorMenu.LOGGER.warn("Could not save selected profile card", exception);
        }
    }

    public static PresetAssetCatalog.PresetAsset cardAsset() {
        return PresetAssetCatalog.card(selectedCard());
    }

    public static ResourceLocation cardTexture() {
        PresetAssetCatalog.PresetAsset asset = cardAsset();
        return asset == null ? null : asset.texture();
    }

    /**
     * Starts from the default so that a read failure or an unknown stored id still leaves a usable
     * value.
     */
    private static void load() {
        selectedCard = DEFAULT_CARD;
        try {
            Path path = selectionPath();
            Path legacyPath = legacySelectionPath();
            // Prefers the first path when it holds a regular file and otherwise tries the second.
            Path loadPath = Files.isRegularFile(path) ? path : legacyPath;
            if (!Files.isRegularFile(loadPath)) {
                return;
            }
            // Trimming strips a trailing newline or spaces left by hand-editing the file.
            String id = Files.readString(loadPath, StandardCharsets.UTF_8).trim();
            if (PresetAssetCatalog.card(id) != null) {
                selectedCard = id;
            }
            // When the read did not come from the primary path, the resolved id (possibly the
            // default) is written there so later loads find it.
            if (!Files.isRegularFile(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, selectedCard, StandardCharsets.UTF_8);
            }
        } catch (Exception exception) {
            CaldadorMenu.LOGGER.warn("Could not load selected profile card", exception);
        }
    }

    private static Path selectionPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("caldador_menu")
                .resolve("selected-card.txt");
    }

    private static Path legacySelectionPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("caldador_menu")
                .resolve("selected-card.txt");
    }
}
