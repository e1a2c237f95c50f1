/*
 * Holds the live menu configuration in static state, and loads, saves, sends and changes it.
 * initialize() must run first because it records the server and the serverconfig paths; before
 * that, load() and save() do nothing. clear() resets everything to defaults. Each operator edit
 * checks permission level 2 and the index bounds, changes the list, then saves, and puts the
 * earlier list back if parsing or saving fails. After a successful edit, all players get a fresh
 * state at page 0, and the editor then gets one more state carrying the page that reopens the
 * edited entry.
 */
package com.caldador.menu.config;

import com.caldador.menu.CaldadorMenu;
import com.caldador.menu.mail.MailManager;
import com.caldador.menu.network.MenuStatePayload;
import com.caldador.menu.reward.DailyRewardManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MenuConfigManager {
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    /**
     * Starts as defaults, so the menu has content before initialize() and after clear().
     */
    private static MenuConfigData config = MenuConfigData.defaults();
    private static MinecraftServer server;
    private static Path configPath;
    private static Path legacyConfigPath;

    private MenuConfigManager() {
    }

    public static void initialize(MinecraftServer server) {
        MenuConfigManager.server = server;
        Path root = server.getWorldPath(LevelResource.ROOT).resolve("serverconfig");
        configPath = root.resolve("caldador_menu.json");
        // Older file name, read only when the current file is absent; results are always written
        // to configPath.
        legacyConfigPath = root.resolve("wayfinder_menu.json");
        load();
    }

    public static void clear() {
        server = null;
        configPath = null;
        legacyConfigPath = null;
        config = MenuConfigData.defaults();
    }

    public static void load() {
        if (configPath == null) {
            return;
        }
        try {
            Files.createDirectories(configPath.getParent());
            // Example: when only the older file exists, its content is read and normalized, then
            // saved under the current name.
            Path source = Files.exists(configPath) ? configPath : legacyConfigPath;
            if (source != null && Files.exists(source)) {
                String json = Files.readString(source, StandardCharsets.UTF_8);
                config = GSON.fromJson(json, MenuConfigData.class);
            } else {
                config = MenuConfigData.defaults();
            }
            // Gson returns null for an empty or whitespace-only file, so the defaults are used in
            // that case too.
            if (config == null) {
                config = MenuConfigData.defaults();
            }
            config.normalize();
            // A save failure is only logged, and the loaded config stays active in memory. A read
            // or parse failure above discards it for the defaults instead.
            try {
                save();
            } catch (IOException exception) {
                CaldadorMenu.LOGGER.error("Could not save Caldador menu config", exception);
            }
        } catch (Exception exception) {
            config = MenuConfigData.defaults();
            CaldadorMenu.LOGGER.error("Could not load Caldador menu config", exception);
        }
    }

    public static void save() throws IOException {
        if (configPath == null) {
            return;
        }
        Files.createDirectories(configPath.getParent());
        Files.writeString(configPath, GSON.toJson(config), StandardCharsets.UTF_8);
    }

    public static void send(ServerPlayer player, int requestedPage) {
        // Permission level 2 decides both whether commands stay in the JSON and the admin flag the
        // client receives.
        boolean admin = player.hasPermissions(2);
        PacketDistributor.sendToPlayer(player, new MenuStatePayload(clientJson(admin, player), requestedPage, admin));
    }

    public static void broadcastUpdate() {
        if (server == null) {
            return;
        }
        // Each online player gets page 0, so every open menu is refreshed from the new state.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            send(player, 0);
        }
    }

    public static void execute(ServerPlayer player, int index) {
        if (index < 0
            || index >= config.buttons.size()) {
            return;
        }

        MenuButtonData button = config.buttons.get(index);
        if (!button.enabled || button.command == null || button.command.isBlank()) {
            return;
        }

        // The daily reward button opens a preview instead of running its command.
        if (DailyRewardManager.isDailyCommand(button.command)) {
            DailyRewardManager.sendPreview(player);
            return;
        }

        // Every occurrence of each placeholder is replaced literally; for example, "tp {player} 0
        // 64 0" becomes a command naming the player's profile name.
        String command = button.command
            .replace("{player}", player.getGameProfile().getName())
            .replace("{uuid}", player.getUUID().toString());

        // A SERVER source runs with the server's own source but is placed at the player's entity,
        // level and position, so @s and relative coordinates still refer to the player. A PLAYER
        // source uses the player's own permissions.
        CommandSourceStack source = "SERVER".equals(button.executor)
            ? player.getServer().createCommandSourceStack()
                .withEntity(player)
                .withLevel(player.serverLevel())
                .withPosition(player.position())
            : player.createCommandSourceStack();

        player.getServer().getCommands().performPrefixedCommand(source, command);
    }

    public static void executeDestination(ServerPlayer player, int buttonIndex, int destinationIndex) {
        if (buttonIndex < 0
            || buttonIndex >= config.buttons.size()) {
            return;
        }

        MenuButtonData button = config.buttons.get(buttonIndex);
        // Destinations are reachable only through an enabled SUBMENU button. Each destination also
        // has its own enabled flag, checked below.
        if (!button.enabled
            || !"SUBMENU".equals(button.actionType)
            || button.destinations == null
            || destinationIndex < 0
            || destinationIndex >= button.destinations.size()) {
            return;
        }

        MenuDestinationData destination = button.destinations.get(destinationIndex);
        if (!destination.enabled || destination.command == null || destination.command.isBlank()) {
            return;
        }

        String command = destination.command
            .replace("{player}", player.getGameProfile().getName())
            .replace("{uuid}", player.getUUID().toString());

        // Same choice of source as in execute, taken from the destination's executor.
        CommandSourceStack source = "SERVER".equals(destination.executor)
            ? player.getServer().createCommandSourceStack()
                .withEntity(player)
                .withLevel(player.serverLevel())
                .withPosition(player.position())
            : player.createCommandSourceStack();

        player.getServer().getCommands().performPrefixedCommand(source, command);
    }

    public static void update(ServerPlayer player, int index, String payloadJson) {
        // The reply page is 100 plus the button index, so editing button 3 returns the editor to
        // page 103.
        updateInternal(player, index, payloadJson, 100 + index);
    }

    public static void updateSubmenu(ServerPlayer player, int buttonIndex, String payloadJson) {
        // Submenu edits reply on 1000 plus ten times the index, for example 1030 for button 3. The
        // whole button is replaced, destinations included.
        updateInternal(player, buttonIndex, payloadJson, 1000 + buttonIndex * 10);
    }

    private static void updateInternal(
        ServerPlayer player,
        int index,
        String payloadJson,
        int successPage
    ) {
        if (!player.hasPermissions(2)) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.no_permission"),
                false
            );
            return;
        }
        // Payloads longer than 131072 characters are refused before any parsing.
        if (index < 0
            || index >= config.buttons.size()
            || payloadJson == null
            || payloadJson.length() > 131072) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            return;
        }

        MenuButtonData previous = config.buttons.get(index);
        try {
            JsonElement element = JsonParser.parseString(payloadJson);
            // A JSON null payload makes fromJson return null, which throws on sanitized() and
            // lands in the catch like any malformed input. Fields missing from the payload get the
            // fallbacks from sanitized().
            MenuButtonData button = GSON.fromJson(element, MenuButtonData.class).sanitized();
            config.buttons.set(index, button);
            save();
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.saved"),
                false
            );
            // broadcastUpdate also sends the editor page 0, so the targeted send must come after
            // it for the editor to land on the success page.
            broadcastUpdate();
            send(player, successPage);
        } catch (Exception exception) {
            // Restores the earlier button when parsing or saving fails, so memory matches the file
            // again.
            config.buttons.set(index, previous);
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            CaldadorMenu.LOGGER.error("Could not update Caldador menu button", exception);
        }
    }

    public static void add(ServerPlayer player) {
        if (!player.hasPermissions(2)) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.no_permission"),
                false
            );
            return;
        }
        if (config.buttons.size() >= MenuConfigData.MAX_BUTTONS) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.limit"),
                false
            );
            // At the limit, the editor is sent to the page of the last existing button.
            send(player, 100 + Math.max(0, config.buttons.size() - 1));
            return;
        }

        int addedIndex = config.buttons.size();
        // New buttons start disabled with a placeholder command, so players cannot trigger them
        // until an operator edits and enables them.
        config.buttons.add(new MenuButtonData(
            "新功能",
            "请设置该功能的说明",
            "minecraft:compass",
            "help",
            "PLAYER",
            false
        ));
        try {
            save();
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.added"),
                false
            );
            broadcastUpdate();
            send(player, 100 + addedIndex);
        } catch (IOException exception) {
            // On a save failure the appended button is taken out again; addedIndex still points at
            // it.
            config.buttons.remove(addedIndex);
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            CaldadorMenu.LOGGER.error("Could not add Caldador menu button", exception);
        }
    }

    public static void delete(ServerPlayer player, int index) {
        if (!player.hasPermissions(2)) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.no_permission"),
                false
            );
            return;
        }
        if (index < 0
            || index >= config.buttons.size()) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            return;
        }
        // Refuses to delete the only remaining button, so the list never becomes empty.
        if (config.buttons.size() <= 1) {
            player.displayClientMessage(
                Component.literal("菜单至少需要保留一个功能"),
                false
            );
            send(player, 100 + index);
            return;
        }

        MenuButtonData removed = config.buttons.remove(index);
        try {
            save();
            player.displayClientMessage(
                Component.literal("菜单功能已删除"),
                false
            );
            broadcastUpdate();
            // The editor lands on the nearest remaining button. Deleting index 4 from five buttons
            // leaves four, so min(4, 3) gives page 103.
            send(player, 100 + Math.min(index, config.buttons.size() - 1));
        } catch (IOException exception) {
            // Puts the removed button back at its old index when the save fails.
            config.buttons.add(index, removed);
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            CaldadorMenu.LOGGER.error("Could not delete Caldador menu button", exception);
        }
    }

    public static void move(ServerPlayer player, int fromIndex, String payloadJson) {
        if (!player.hasPermissions(2)) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.no_permission"),
                false
            );
            return;
        }
        if (fromIndex < 0
            || fromIndex >= config.buttons.size()
            || payloadJson == null
            || payloadJson.length() > 131072) {
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            return;
        }

        MenuButtonData previous = config.buttons.get(fromIndex);
        int destination = fromIndex;
        boolean changed = false;
        try {
            // The payload must be an object with an integer toIndex and a button object. A missing
            // field throws and is reported as invalid before anything changes.
            JsonObject payload = JsonParser.parseString(payloadJson).getAsJsonObject();
            destination = payload.get("toIndex").getAsInt();
            // toIndex is checked against the size before removal, which equals the size after
            // reinsertion, so any value from 0 to size minus 1 is a valid target.
            if (destination < 0
                || destination >= config.buttons.size()) {
                throw new IllegalArgumentException();
            }

            MenuButtonData edited = GSON.fromJson(payload.get("button"), MenuButtonData.class)
                .sanitized();
            config.buttons.set(fromIndex, edited);

            // Move the edited button to its new position.
            MenuButtonData button = config.buttons.remove(fromIndex);
            config.buttons.add(destination, button);
            changed = true;
            save();
            player.displayClientMessage(
                Component.literal("菜单顺序已保存"),
                false
            );
            broadcastUpdate();
            send(player, 100 + destination);
        } catch (Exception exception) {
            // Rollback runs only after the reorder: the edited button is taken out at destination
            // and the unedited previous one goes back at fromIndex, which undoes both the edit and
            // the move.
            if (changed) {
                config.buttons.remove(destination);
                config.buttons.add(fromIndex, previous);
            }
            player.displayClientMessage(
                Component.translatable("message.caldador_menu.invalid"),
                false
            );
            CaldadorMenu.LOGGER.error("Could not reorder menu button", exception);
        }
    }

    private static String clientJson(boolean admin, ServerPlayer player) {
        JsonObject object = GSON.toJsonTree(config).getAsJsonObject();
        // The unread mail count differs per player, so each recipient gets its own JSON built from
        // the shared config.
        object.addProperty("mailUnread", MailManager.unreadCount(player));
        // Non-admins never receive the commands behind the buttons.
        if (!admin) {
            object.getAsJsonArray("buttons").forEach(element -> {
                JsonObject buttonObject = element.getAsJsonObject();
                buttonObject.remove("command");
                // By default Gson leaves null fields out, so a button without destinations has no
                // such property; that is why the property is checked before use.
                if (buttonObject.has("destinations")
                    && buttonObject.get("destinations").isJsonArray()) {
                    buttonObject.getAsJsonArray("destinations")
                        .forEach(destination -> destination.getAsJsonObject().remove("command"));
                }
            });
        }
        return GSON.toJson(object);
    }
}
