/*
 * Runs the server-side daily reward: an admin captures stacks from their inventory as the reward
 * set, and each player may claim one copy of that set per calendar day. Stacks are stored as
 * codec-encoded JSON and decoded with the server's registries when used, so claim, sendPreview and
 * setFromInventory do nothing until initialize has set the server. State lives in static fields
 * shared by every caller; initialize loads it from the world's serverconfig folder, falling back
 * to a legacy file name, and changes are saved back to the current file. clearRuntime resets all
 * of it.
 */
package com.caldador.menu.reward;

import com.caldador.menu.CaldadorMenu;
import com.caldador.menu.network.DailyRewardPayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DailyRewardManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static DailyRewardData data = new DailyRewardData();
    private static MinecraftServer server;
    private static Path path;
    private static Path legacyPath;

    private DailyRewardManager() {
    }

    /**
     * The paths must be set before load runs, because load reads from them and then saves to path.
     */
    public static void initialize(MinecraftServer minecraftServer) {
        server = minecraftServer;
        Path configDir = minecraftServer.getWorldPath(LevelResource.ROOT).resolve("serverconfig");
        path = configDir.resolve("caldador_daily_reward.json");
        legacyPath = configDir.resolve("wayfinder_daily_reward.json");
        load();
    }

    /**
     * Nulls the server and paths so claims and saves stop until the next initialize, and discards
     * the in-memory data without saving it.
     */
    public static void clearRuntime() {
        server = null;
        path = null;
        legacyPath = null;
        data = new DailyRewardData();
    }

    public static int claim(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null || server == null) return 0;

        // Checked before the date, so an empty reward set never records a claim.
        if (data.rewards.isEmpty()) {
            source.sendFailure(Component.literal("管理员尚未配置每日奖励"));
            return 0;
        }

        // Dates are ISO text in the host's default time zone, so the day rolls over at the
        // server's local midnight, not the player's.
        String today = LocalDate.now(ZoneId.systemDefault()).toString();
        String key = player.getUUID().toString();
        // A date from any earlier day differs from today, and a missing entry reads as null, so
        // both let the player claim.
        if (today.equals(data.lastClaims.get(key))) {
            source.sendFailure(Component.literal("今天已经领取过每日奖励了"));
            return 0;
        }

        // The claim is recorded and saved before items are handed out, so it counts for today even
        // if giving items goes wrong.
        data.lastClaims.put(key, today);
        saveQuietly();

        int amount = 0;
        for (JsonElement element : data.rewards) {
            // Elements that fail to decode become empty and are skipped; each decode yields a
            // fresh stack for the player.
            ItemStack stack = ItemStack.CODEC.parse(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), element)
                    .result()
                    .orElse(ItemStack.EMPTY)
                    .copy();
            if (stack.isEmpty()) continue;

            amount++;
            // When add reports failure, the stack as it then stands is dropped on the ground
            // instead.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }

        // Copied into an effectively final local for the lambda; it counts stacks given, not
        // items, so 3 stacks of 64 report 3.
        int claimedAmount = amount;
        source.sendSuccess(() -> Component.literal("每日奖励领取成功，共 " + claimedAmount + " 组物品"), false);
        return 1;
    }

    /**
     * Accepts "daily" or "bm daily" in any case, with an optional leading slash and any run of
     * whitespace between words: "  /BM   daily " becomes "bm daily".
     */
    public static boolean isDailyCommand(String input) {
        if (input == null) return false;
        String normalized = input.trim().replaceFirst("^/", "").replaceAll("\\s+", " ");
        return normalized.equalsIgnoreCase("daily") || normalized.equalsIgnoreCase("bm daily");
    }

    public static void sendPreview(ServerPlayer player) {
        if (player == null || server == null) return;

        // Builds a rewards array of item id and count entries, listing only stacks that decode to
        // something non-empty.
        JsonObject root = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement element : data.rewards) {
            ItemStack stack = decode(element);
            if (stack.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            item.addProperty("count", stack.getCount());
            items.add(item);
        }
        root.add("rewards", items);

        String today = LocalDate.now(ZoneId.systemDefault()).toString();
        // Uses the same date check as claim, but also requires at least one reward that decodes.
        boolean claimable = !items.isEmpty() && !today.equals(data.lastClaims.get(player.getUUID().toString()));
        PacketDistributor.sendToPlayer(player, new DailyRewardPayload(GSON.toJson(root), claimable));
    }

    public static int setFromInventory(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null || server == null) return 0;

        List<JsonElement> newRewards = new ArrayList<>();
        // Only the first 36 slots are read, the hotbar and main inventory, so armor and offhand
        // are left out.
        int inventorySize = Math.min(36, player.getInventory().getContainerSize());
        for (int i = 0; i < inventorySize; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            // Stacks that fail to encode are skipped without notice, and the admin's items stay in
            // the inventory.
            ItemStack.CODEC.encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), stack)
                    .result()
                    .ifPresent(newRewards::add);
        }

        if (newRewards.isEmpty()) {
            source.sendFailure(Component.literal("背包中没有可保存为奖励的物品"));
            return 0;
        }

        // Replaces the old reward set entirely but keeps claim records, so a player who already
        // claimed today must wait until tomorrow for the new set.
        data.rewards = newRewards;
        saveQuietly();
        source.sendSuccess(() -> Component.literal("已将当前背包中的 " + newRewards.size() + " 组物品保存为每日奖励（不会消耗物品）"), true);
        return 1;
    }

    /**
     * Needs no player or server; before initialize the clear stays in memory only.
     */
    public static int clearRewards(CommandSourceStack source) {
        data.rewards.clear();
        saveQuietly();
        source.sendSuccess(() -> Component.literal("每日奖励配置已清空"), true);
        return 1;
    }

    public static int status(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("当前每日奖励包含 " + data.rewards.size() + " 组物品；领取记录玩家数 " + data.lastClaims.size()), false);
        return 1;
    }

    private static void load() {
        try {
            // Fall back to the legacy file when the current one doesn't exist yet
            Path source = path != null && Files.isRegularFile(path) ? path : legacyPath;
            if (source != null && Files.isRegularFile(source)) {
                // An empty file makes fromJson return null, which the next line replaces with
                // fresh data.
                data = GSON.fromJson(Files.readString(source, StandardCharsets.UTF_8), DailyRewardData.class);
            }
            if (data == null) data = new DailyRewardData();
            data.normalize();
            // Saving right after load writes any legacy content under the current file name and
            // creates the file if none existed; the legacy file is left in place.
            saveQuietly();
        } catch (Exception e) {
            // A malformed file resets memory to empty data without saving, so the file on disk
            // stays until the next change is saved.
            data = new DailyRewardData();
            CaldadorMenu.LOGGER.error("Could not load daily reward data", e);
        }
    }

    private static void saveQuietly() {
        // Saves do nothing before initialize and after clearRuntime.
        if (path == null) return;
        try {
            // Creates the serverconfig folder if it is missing; write errors are only logged, and
            // the in-memory data is kept.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            CaldadorMenu.LOGGER.error("Could not save daily reward data", e);
        }
    }

    /**
     * Returns EMPTY when the server is unset, the element is null or decoding fails, so callers
     * need only an isEmpty check.
     */
    private static ItemStack decode(JsonElement element) {
        if (server == null || element == null) return ItemStack.EMPTY;
        return ItemStack.CODEC.parse(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), element)
                .result()
                .orElse(ItemStack.EMPTY)
                .copy();
    }
}
