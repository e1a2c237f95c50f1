/*
 * Keeps a server-wide mailbox in one static store, loaded from and saved to a JSON file in the
 * world's serverconfig directory. Operators publish mails with optional item attachments and a
 * trigger type. Immediate mails show at once, scheduled ones once tickScheduled finds them due,
 * and first-join or advancement mails only after a per-player activation. Per-player read,
 * deleted, claimed and activation records sit beside the messages. Each change is saved and
 * followed by a fresh state payload to the affected players. initialize must run first, because
 * saving is skipped while no path is set.
 */
package com.caldador.menu.mail;

import com.caldador.menu.CaldadorMenu;
import com.caldador.menu.config.MenuConfigManager;
import com.caldador.menu.network.MailStatePayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MailManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Cap on stored messages; publish drops the oldest entries past this count.
     */
    private static final int MAX_MAILS = 1000;
    private static final DateTimeFormatter SCHEDULE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Single shared store for messages and per-player state; load and clear replace it wholesale.
     */
    private static MailStoreData data = new MailStoreData();
    private static MinecraftServer server;
    private static Path path;
    private static Path legacyPath;
    /**
     * Wall-clock millis of the last schedule scan, so tickScheduled does its work at most once per
     * second.
     */
    private static long lastScheduleCheck;

    private MailManager() {
    }

    public static void initialize(MinecraftServer minecraftServer) {
        server = minecraftServer;
        // Both file paths sit in the world's serverconfig folder; load prefers path and uses
        // legacyPath only when path is not a regular file.
        Path directory = minecraftServer.getWorldPath(LevelResource.ROOT).resolve("serverconfig");
        path = directory.resolve("caldador_mail.json");
        legacyPath = directory.resolve("wayfinder_mail.json");
        load();
    }

    public static void clear() {
        // With path null, saveQuietly is a no-op until initialize runs again.
        server = null;
        path = null;
        legacyPath = null;
        data = new MailStoreData();
    }

    /**
     * Counts messages the player can currently see, minus those they deleted or already read.
     */
    public static int unreadCount(ServerPlayer player) {
        MailPlayerState state = state(player);
        int count = 0;
        for (MailMessageData message : data.messages) {
            if (visibleTo(message, player)
                    && !state.deleted.contains(message.id)
                    && !state.read.contains(message.id)) {
                count++;
            }
        }
        return count;
    }

    public static void sendState(ServerPlayer player, boolean composerOpen) {
        JsonObject body = new JsonObject();
        body.addProperty("unread", unreadCount(player));
        body.add("inbox", inboxJson(player));
        // Permission level 2 gates the sent list and the inventory listing used by the composer;
        // other players receive only unread count and inbox.
        if (player.hasPermissions(2)) {
            body.add("sent", sentJson());
            body.add("inventory", inventoryJson(player));
        }
        PacketDistributor.sendToPlayer(player, new MailStatePayload(
                GSON.toJson(body), player.hasPermissions(2), composerOpen));
    }

    /**
     * Ids the player cannot see are ignored, so clients cannot mark hidden or expired mail.
     */
    public static void read(ServerPlayer player, long id) {
        MailMessageData message = find(id);
        if (message == null || !visibleTo(message, player)) return;
        state(player).read.add(id);
        saveQuietly();
        sendState(player, false);
        MenuConfigManager.send(player, 0);
    }

    public static void deleteForPlayer(ServerPlayer player, long id) {
        MailMessageData message = find(id);
        if (message == null || !visibleTo(message, player)) return;
        state(player).deleted.add(id);
        saveQuietly();
        sendState(player, false);
        MenuConfigManager.send(player, 0);
    }

    /**
     * Claims every attachment of a visible, undeleted mail once per player; deleted, already
     * claimed or attachment-less mails return without change.
     */
    public static void claim(ServerPlayer player, long id) {
        MailMessageData message = find(id);
        MailPlayerState state = state(player);
        if (message == null || !visibleTo(message, player)
                || state.deleted.contains(id)
                || state.claimed.contains(id)
                || message.attachments == null
                || message.attachments.isEmpty()) {
            return;
        }

        // The claim is recorded before items are handed out, so a repeated request sees the id and
        // returns.
        state.claimed.add(id);
        for (MailAttachmentData attachmentData : message.attachments) {
            ItemStack delivered = decodeStack(attachmentData);
            // A stack that does not fit in the inventory is dropped at the player's position.
            // Attachments that decode to empty are skipped without notice.
            if (!delivered.isEmpty() && !player.getInventory().add(delivered)) {
                player.drop(delivered, false);
            }
        }
        saveQuietly();
        player.displayClientMessage(Component.literal("邮件附件已领取"), false);
        sendState(player, false);
    }

    /**
     * Builds a new mail from the composer's JSON. Each validation failure sends a message to the
     * sender and stores nothing; malformed JSON or a non-numeric slot ends in the outer catch.
     */
    public static void publish(ServerPlayer sender, String dataJson) {
        if (!sender.hasPermissions(2) || server == null) return;
        try {
            JsonObject body = JsonParser.parseString(dataJson).getAsJsonObject();
            String title = clean(text(body, "title"), 48);
            String content = clean(text(body, "content"), 600);
            // Unknown or missing event types fall back to IMMEDIATE.
            String eventType = switch (text(body, "eventType").toUpperCase(Locale.ROOT)) {
                case "FIRST_JOIN" -> "FIRST_JOIN";
                case "ADVANCEMENT" -> "ADVANCEMENT";
                case "SCHEDULED" -> "SCHEDULED";
                default -> "IMMEDIATE";
            };
            String eventTrigger = clean(text(body, "eventTrigger"), 128);
            if ("ADVANCEMENT".equals(eventType) && ResourceLocation.tryParse(eventTrigger) == null) {
                sender.displayClientMessage(Component.literal("进度 ID 无效，例如 minecraft:story/mine_stone"), false);
                return;
            }
            long publishAt = 0L;
            if ("SCHEDULED".equals(eventType)) {
                try {
                    // The trigger text is read in the server's default time zone with the pattern
                    // yyyy-MM-dd HH:mm, then converted to epoch millis.
                    LocalDateTime local = LocalDateTime.parse(eventTrigger, SCHEDULE_FORMAT);
                    publishAt = local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                } catch (Exception e) {
                    sender.displayClientMessage(Component.literal("定时格式无效，请使用 yyyy-MM-dd HH:mm"), false);
                    return;
                }
                // The time must lie more than five seconds after now; anything earlier or
                // unparseable is refused.
                if (publishAt <= System.currentTimeMillis() + 5_000L) {
                    sender.displayClientMessage(Component.literal("定时发布时间必须晚于当前时间"), false);
                    return;
                }
            }
            // First-join and advancement mails always target ALL; a single player applies only to
            // immediate or scheduled mails with targetType PLAYER.
            String targetType = "FIRST_JOIN".equals(eventType) || "ADVANCEMENT".equals(eventType)
                    ? "ALL" : "PLAYER".equalsIgnoreCase(text(body, "targetType")) ? "PLAYER" : "ALL";
            String target = clean(text(body, "target"), 64);
            if (title.isBlank() || content.isBlank()) {
                sender.displayClientMessage(Component.literal("邮件标题和内容不能为空"), false);
                return;
            }

            String targetUuid = "";
            String targetName = "所有玩家";
            if ("PLAYER".equals(targetType)) {
                // Resolves the target first among online players, then through the server profile
                // cache, then as a literal UUID string. Only the UUID is matched later by
                // visibleTo.
                ServerPlayer onlineTarget = server.getPlayerList().getPlayerByName(target);
                if (onlineTarget != null) {
                    targetUuid = onlineTarget.getUUID().toString();
                    targetName = onlineTarget.getGameProfile().getName();
                } else {
                    Optional<GameProfile> profile = server.getProfileCache().get(target);
                    if (profile.isPresent()) {
                        targetUuid = profile.get().getId().toString();
                        targetName = profile.get().getName();
                    } else {
                        try {
                            targetUuid = UUID.fromString(target).toString();
                            targetName = target;
                        } catch (Exception e) {
                            sender.displayClientMessage(Component.literal("未找到指定玩家，请输入玩家名或 UUID"), false);
                            return;
                        }
                    }
                }
            }

            MailMessageData message = new MailMessageData();
            // Ids come from the store's counter and are not reused after deletion.
            message.id = data.nextId++;
            message.title = title;
            message.content = content;
            message.sender = sender.getGameProfile().getName();
            message.sentAt = System.currentTimeMillis();
            message.eventType = eventType;
            message.eventTrigger = eventTrigger;
            message.publishAt = publishAt;
            // Non-scheduled mails count as published at once; scheduled ones wait for
            // tickScheduled.
            message.scheduledPublished = !"SCHEDULED".equals(eventType);
            boolean permanent = flag(body, "permanent", true);
            int rawExpiryDays = integer(body, "expiryDays", 30);
            // Days are clamped to 1..3650. The cast to long matters: 3650 days is 315,360,000,000
            // ms, far above the int maximum, while 30 days gives 2,592,000,000 ms.
            int expiryDays = Math.max(1, Math.min(3650, rawExpiryDays));
            if (!permanent) {
                long validFor = (long) expiryDays * 24L * 60L * 60L * 1000L;
                // Immediate mails get an absolute expiry now. Other kinds keep the duration, which
                // starts at publication (scheduled) or at each player's activation (event mails).
                if ("IMMEDIATE".equals(eventType)) {
                    message.expiresAt = message.sentAt + validFor;
                } else {
                    message.validForMillis = validFor;
                }
            }
            message.targetType = targetType;
            message.targetUuid = targetUuid;
            message.targetName = targetName;

            // Copy up to nine distinct selected main-inventory stacks into the mail as attachments.
            JsonArray slots = body.has("slots") && body.get("slots").isJsonArray()
                    ? body.getAsJsonArray("slots") : new JsonArray();
            // usedSlots also records out-of-range and empty slots, so the nine-slot cap counts
            // distinct slot numbers read, not attachments added.
            Set<Integer> usedSlots = new HashSet<>();
            for (JsonElement slotElement : slots) {
                if (usedSlots.size() >= 9) break;
                int slotNumber = slotElement.getAsInt();
                if (!usedSlots.add(slotNumber)) continue;
                // Only slots 0..35 are accepted, the same range inventoryJson offers. The sender's
                // inventory is only read here.
                if (slotNumber < 0 || slotNumber >= Math.min(36, sender.getInventory().getContainerSize())) continue;

                ItemStack selected = sender.getInventory().getItem(slotNumber);
                if (selected.isEmpty()) continue;
                MailAttachmentData attachment = new MailAttachmentData();
                attachment.itemId = BuiltInRegistries.ITEM.getKey(selected.getItem()).toString();
                attachment.itemCount = selected.getCount();
                // The full stack is kept as JSON so decodeStack can rebuild it; if encoding fails,
                // only itemId and itemCount remain.
                attachment.itemStack = ItemStack.CODEC.encodeStart(
                        server.registryAccess().createSerializationContext(JsonOps.INSTANCE), selected)
                        .result().orElse(null);
                message.attachments.add(attachment);
            }

            data.messages.add(message);
            while (data.messages.size() > MAX_MAILS) data.messages.removeFirst();
            saveQuietly();
            sender.displayClientMessage(Component.literal("SCHEDULED".equals(eventType)
                    ? "定时邮件已保存，将在指定时间自动发布" : "邮件已发布"), false);
            // Only immediate mails notify now; scheduled mails notify in tickScheduled, and event
            // mails notify on activation.
            if ("IMMEDIATE".equals(eventType)) notifyRecipients(message);
            sendState(sender, true);
        } catch (Exception e) {
            sender.displayClientMessage(Component.literal("邮件数据无效"), false);
        }
    }

    public static void deleteSent(ServerPlayer sender, long id) {
        // Removes the message for everyone. Every online player is then refreshed, since any of
        // them may have had it in their inbox.
        if (!sender.hasPermissions(2) || !data.messages.removeIf(message -> message.id == id)) return;
        saveQuietly();
        if (server != null) for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            sendState(online, false);
            MenuConfigManager.send(online, 0);
        }
    }

    /**
     * Runs the first-join check once per player UUID, recorded in firstJoinProcessed.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        MailPlayerState state = state(player);
        if (state.firstJoinProcessed) return;
        state.firstJoinProcessed = true;
        // Play time under 20 ticks, one second, marks a player as new. Only FIRST_JOIN mails
        // existing at this moment are activated; later ones never reach this player.
        boolean actuallyNewPlayer = player.getStats().getValue(Stats.CUSTOM, Stats.PLAY_TIME) < 20;
        int activated = 0;
        if (actuallyNewPlayer) {
            long now = System.currentTimeMillis();
            for (MailMessageData message : data.messages) {
                if (!"FIRST_JOIN".equals(message.eventType)) continue;
                state.activatedAt.put(message.id, now);
                activated++;
            }
        }
        // Saved even when nothing was activated, so that firstJoinProcessed persists.
        saveQuietly();
        if (activated > 0) {
            player.displayClientMessage(Component.literal("你收到了首次加入服务器邮件"), false);
            sendState(player, false);
            MenuConfigManager.send(player, 0);
        }
    }

    /**
     * Compares the advancement's string form with each mail's trigger. Mails already activated for
     * this player are skipped, so their validity clock does not restart.
     */
    public static void onAdvancementEarned(ServerPlayer player, ResourceLocation advancement) {
        MailPlayerState state = state(player);
        long now = System.currentTimeMillis();
        int activated = 0;
        for (MailMessageData message : data.messages) {
            if (!"ADVANCEMENT".equals(message.eventType)
                    || !advancement.toString().equals(message.eventTrigger)
                    || state.activatedAt.containsKey(message.id)) continue;
            state.activatedAt.put(message.id, now);
            activated++;
        }
        if (activated == 0) return;
        saveQuietly();
        player.displayClientMessage(Component.literal("你因达成进度收到了新邮件"), false);
        sendState(player, false);
        MenuConfigManager.send(player, 0);
    }

    public static void tickScheduled() {
        if (server == null) return;
        long now = System.currentTimeMillis();
        if (now - lastScheduleCheck < 1_000L) return;
        lastScheduleCheck = now;
        // Due means scheduled, not yet published, with publishAt set and not in the future.
        List<MailMessageData> due = data.messages.stream()
                .filter(message -> "SCHEDULED".equals(message.eventType))
                .filter(message -> !message.scheduledPublished && message.publishAt > 0 && message.publishAt <= now)
                .toList();
        if (due.isEmpty()) return;
        for (MailMessageData message : due) {
            message.scheduledPublished = true;
            // sentAt is moved to the real publish time so inboxes sort it as new, and a limited
            // mail's expiry counts from here.
            message.sentAt = now;
            if (message.validForMillis > 0) message.expiresAt = now + message.validForMillis;
        }
        // State is saved before notifying, so a failure while notifying cannot leave these mails
        // marked unpublished on disk.
        saveQuietly();
        for (MailMessageData message : due) notifyRecipients(message);
        // Operators are refreshed so their sent list shows the new published status.
        for (ServerPlayer sender : server.getPlayerList().getPlayers()) {
            if (sender.hasPermissions(2)) sendState(sender, false);
        }
    }

    /**
     * Only online players who can see the mail are told; offline players find it in their inbox
     * later.
     */
    private static void notifyRecipients(MailMessageData message) {
        if (server == null) return;
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            if (!visibleTo(message, online)) continue;
            online.displayClientMessage(Component.literal("你收到了一封新邮件"), false);
            sendState(online, false);
            MenuConfigManager.send(online, 0);
        }
    }

    private static JsonArray inboxJson(ServerPlayer player) {
        MailPlayerState state = state(player);
        JsonArray result = new JsonArray();
        // Newest first by sentAt; each entry carries per-player unread, claimed and expiry values.
        data.messages.stream()
                .filter(message -> visibleTo(message, player))
                .filter(message -> !state.deleted.contains(message.id))
                .sorted(Comparator.comparingLong((MailMessageData message) -> message.sentAt).reversed())
                .forEach(message -> result.add(mailJson(message, !state.read.contains(message.id),
                        state.claimed.contains(message.id), effectiveExpiresAt(message, player))));
        return result;
    }

    /**
     * Lists every stored message regardless of target or visibility, newest first. Event mails
     * report their stored expiresAt, which stays 0.
     */
    private static JsonArray sentJson() {
        JsonArray result = new JsonArray();
        data.messages.stream()
                .sorted(Comparator.comparingLong((MailMessageData message) -> message.sentAt).reversed())
                .forEach(message -> result.add(mailJson(message, false, false, message.expiresAt)));
        return result;
    }

    private static JsonObject mailJson(MailMessageData message, boolean unread, boolean claimed, long expiresAt) {
        JsonObject item = new JsonObject();
        item.addProperty("id", message.id);
        item.addProperty("title", message.title);
        item.addProperty("content", message.content);
        item.addProperty("sender", message.sender);
        item.addProperty("sentAt", message.sentAt);
        item.addProperty("unread", unread);
        item.addProperty("claimed", claimed);
        // A null eventType, possible in older stored data, is treated as IMMEDIATE here as in
        // visibleTo.
        String eventType = message.eventType == null ? "IMMEDIATE" : message.eventType;
        String visibleTarget = switch (eventType) {
            case "FIRST_JOIN" -> "首次加入玩家";
            case "ADVANCEMENT" -> "达成进度的玩家";
            default -> "ALL".equals(message.targetType) ? "所有玩家" : message.targetName;
        };
        item.addProperty("target", visibleTarget);
        item.addProperty("eventType", eventType);
        item.addProperty("eventTrigger", message.eventTrigger == null ? "" : message.eventTrigger);
        item.addProperty("publishAt", message.publishAt);
        item.addProperty("scheduledPublished", message.scheduledPublished);
        item.addProperty("expiresAt", expiresAt);
        item.addProperty("validForMillis", message.validForMillis);
        JsonArray attachments = new JsonArray();
        // Only item IDs and counts go to the client; the encoded stack stays on the server.
        if (message.attachments != null) for (MailAttachmentData attachmentData : message.attachments) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("itemId", attachmentData.itemId == null ? "" : attachmentData.itemId);
            attachment.addProperty("itemCount", attachmentData.itemCount);
            attachments.add(attachment);
        }
        item.add("attachments", attachments);
        return item;
    }

    private static JsonArray inventoryJson(ServerPlayer sender) {
        JsonArray inventory = new JsonArray();
        for (int slot = 0; slot < Math.min(36, sender.getInventory().getContainerSize()); slot++) {
            ItemStack selected = sender.getInventory().getItem(slot);
            if (selected.isEmpty()) continue;
            JsonObject itemJson = new JsonObject();
            itemJson.addProperty("slot", slot);
            itemJson.addProperty("itemId", BuiltInRegistries.ITEM.getKey(selected.getItem()).toString());
            itemJson.addProperty("count", selected.getCount());
            itemJson.addProperty("name", selected.getHoverName().getString());
            inventory.add(itemJson);
        }
        return inventory;
    }

    /**
     * Checks in order: target match, scheduled publication, event activation for this player, then
     * expiry. An expiry of 0 or less means never.
     */
    private static boolean visibleTo(MailMessageData message, ServerPlayer player) {
        boolean targetMatches = "ALL".equals(message.targetType)
                || player.getUUID().toString().equals(message.targetUuid);
        if (!targetMatches) return false;
        String eventType = message.eventType == null ? "IMMEDIATE" : message.eventType;
        if ("SCHEDULED".equals(eventType) && !message.scheduledPublished) return false;
        if ("FIRST_JOIN".equals(eventType) || "ADVANCEMENT".equals(eventType)) {
            if (!state(player).activatedAt.containsKey(message.id)) return false;
        }
        long expiresAt = effectiveExpiresAt(message, player);
        return expiresAt <= 0L || System.currentTimeMillis() < expiresAt;
    }

    /**
     * Immediate and scheduled mails use their stored expiresAt. Event mails return 0 when
     * permanent, otherwise activation time plus validForMillis. The -1 for an unactivated player
     * is only reached by callers that skip visibleTo.
     */
    private static long effectiveExpiresAt(MailMessageData message, ServerPlayer player) {
        String type = message.eventType == null ? "IMMEDIATE" : message.eventType;
        if ("IMMEDIATE".equals(type) || "SCHEDULED".equals(type)) return message.expiresAt;
        if (message.validForMillis <= 0) return 0L;
        Long activatedAt = state(player).activatedAt.get(message.id);
        return activatedAt == null ? -1L : activatedAt + message.validForMillis;
    }

    private static MailPlayerState state(ServerPlayer player) {
        // Creates an empty state the first time a UUID is seen and normalizes it on each access.
        MailPlayerState state = data.players.computeIfAbsent(player.getUUID().toString(), ignored -> new MailPlayerState());
        state.normalize();
        return state;
    }

    /**
     * Linear scan; returns the first message with the id, or null.
     */
    private static MailMessageData find(long id) {
        return data.messages.stream().filter(message -> message.id == id).findFirst().orElse(null);
    }

    /**
     * Decodes the full saved stack; falls back to the item ID and count when no encoded stack is usable.
     */
    private static ItemStack decodeStack(MailAttachmentData attachment) {
        if (server != null && attachment.itemStack != null) {
            ItemStack decoded = ItemStack.CODEC.parse(
                    server.registryAccess().createSerializationContext(JsonOps.INSTANCE),
                    attachment.itemStack).result().orElse(ItemStack.EMPTY);
            // Returns a copy of the decoded stack; a stack that decodes to empty falls through to
            // the ID path.
            if (!decoded.isEmpty()) return decoded.copy();
        }

        ResourceLocation itemId = ResourceLocation.tryParse(attachment.itemId);
        Item item = itemId == null ? null : BuiltInRegistries.ITEM.getOptional(itemId).orElse(null);
        // Unknown or unparsable IDs give EMPTY, which claim skips; a stored count below 1 becomes
        // 1.
        return item == null ? ItemStack.EMPTY : new ItemStack(item, Math.max(1, attachment.itemCount));
    }

    private static void load() {
        try {
            Path source = path != null && Files.isRegularFile(path) ? path : legacyPath;
            if (source != null && Files.isRegularFile(source)) {
                // Gson yields null for empty file content, handled just below.
                data = GSON.fromJson(Files.readString(source, StandardCharsets.UTF_8), MailStoreData.class);
            }
            if (data == null) data = new MailStoreData();
            data.normalize();
            // Saving right after loading writes the normalized data to path, including data read
            // from legacyPath.
            saveQuietly();
        } catch (Exception exception) {
            // On any read or parse error the store starts empty and the error is logged.
            data = new MailStoreData();
            CaldadorMenu.LOGGER.error("Could not load mailbox data", exception);
        }
    }

    /**
     * Failures are logged, not thrown, so callers continue even when disk writes fail.
     */
    private static void saveQuietly() {
        if (path == null) return;
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(data), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            CaldadorMenu.LOGGER.error("Could not save mailbox data", exception);
        }
    }

    /**
     * text, integer and flag return the fallback when the key is missing or its value has the
     * wrong type.
     */
    private static String text(JsonObject object, String key) {
        try {
            return object.has(key) ? object.get(key).getAsString() : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    private static int integer(JsonObject object, String key, int fallback) {
        try {
            return object.has(key) ? object.get(key).getAsInt() : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static boolean flag(JsonObject object, String key, boolean fallback) {
        try {
            return object.has(key) ? object.get(key).getAsBoolean() : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Trims first, then cuts to maxLength UTF-16 chars; for example "  hi  " with a limit of 48
     * becomes "hi", and null becomes empty.
     */
    private static String clean(String value, int maxLength) {
        if (value == null) return "";
        String cleaned = value.trim();
        return cleaned.length() > maxLength ? cleaned.substring(0, maxLength) : cleaned;
    }
}
