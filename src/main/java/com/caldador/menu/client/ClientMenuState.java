/*
 * A static client-side cache of the menu definition the server sends as JSON, plus whether this
 * player may edit it. update swaps in the whole tree. buttons() rebuilds view records on every
 * call and assigns consecutive indices to buttons and to each button's destinations. Absent or
 * wrongly typed fields fall back to per-field defaults. Unparseable or non-object JSON resets to
 * an empty, non-editable state, so title and subtitle show their defaults.
 */
package com.caldador.menu.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端菜单状态
 *
 * 管理来自服务端的菜单状态数据
 */
public final class ClientMenuState {

    private static JsonObject root = new JsonObject();
    private static boolean canEdit;

    private ClientMenuState() {
    }

    /**
     * 更新菜单状态
     *
     * @param json     JSON 格式的菜单数据
     * @param editable 是否可编辑
     */
    public static void update(String json, boolean editable) {
        try {
            root = JsonParser.parseString(json).getAsJsonObject();
            canEdit = editable;
        } catch (Exception ignored) {
            root = new JsonObject();
            canEdit = false;
        }
    }

    public static String title() {
        return text(root, "title", "方神菜单");
    }

    public static String subtitle() {
        return text(root, "subtitle", "选择你的下一站");
    }

    public static boolean canEdit() {
        return canEdit;
    }

    public static int mailUnread() {
        // Negative counts are clamped to 0, and non-numeric values read as 0.
        try { return root.has("mailUnread") ? Math.max(0, root.get("mailUnread").getAsInt()) : 0; }
        catch (Exception exception) { return 0; }
    }

    public static List<ButtonView> buttons() {
        List<ButtonView> values = new ArrayList<>();
        JsonArray array = root.has("buttons") && root.get("buttons").isJsonArray()
                ? root.getAsJsonArray("buttons") : new JsonArray();
        // The index counts only object entries. A non-object element in the JSON does not use up
        // an index, so for [obj, 5, obj] the views get indices 0 and 1.
        int index = 0;
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject object = element.getAsJsonObject();
            List<DestinationView> destinations = new ArrayList<>();
            JsonArray destinationArray = object.has("destinations") && object.get("destinations").isJsonArray()
                    ? object.getAsJsonArray("destinations") : new JsonArray();
            // Destination indices restart at 0 for each button and, like button indices, skip
            // non-object entries.
            int destinationIndex = 0;
            for (JsonElement item : destinationArray) {
                if (!item.isJsonObject()) {
                    continue;
                }

                JsonObject destination = item.getAsJsonObject();
                // A missing destination field falls back to a default: an unnamed label, a compass
                // item icon, ITEM icon mode, PLAYER executor and enabled true.
                destinations.add(new DestinationView(
                        destinationIndex++,
                        text(destination, "label", "未命名选项"),
                        text(destination, "description", ""),
                        text(destination, "icon", "minecraft:compass"),
                        text(destination, "iconMode", "ITEM"),
                        text(destination, "presetIcon", ""),
                        text(destination, "command", ""),
                        text(destination, "executor", "PLAYER"),
                        flag(destination, "enabled", true)));
            }
            // Buttons add customIcon and actionType (COMMAND by default) to the destination fields
            // and carry their parsed destinations.
            values.add(new ButtonView(
                    index++,
                    text(object, "label", "未命名按钮"),
                    text(object, "description", ""),
                    text(object, "icon", "minecraft:compass"),
                    text(object, "iconMode", "ITEM"),
                    text(object, "customIcon", ""),
                    text(object, "presetIcon", ""),
                    text(object, "command", ""),
                    text(object, "executor", "PLAYER"),
                    flag(object, "enabled", true),
                    text(object, "actionType", "COMMAND"),
                    destinations));
        }
        return values;
    }

    /**
     * The fallback is also used when the value exists but has the wrong type, such as an object or
     * an array.
     */
    private static String text(JsonObject object, String key, String fallback) {
        try {
            return object.has(key) ? object.get(key).getAsString() : fallback;
        } catch (Exception exception) {
            return fallback;
        }
    }

    /**
     * A missing key yields the fallback rather than false, so buttons and destinations count as
     * enabled unless they say otherwise.
     */
    private static boolean flag(JsonObject object, String key, boolean fallback) {
        try {
            return object.has(key) ? object.get(key).getAsBoolean() : fallback;
        } catch (Exception exception) {
            return fallback;
        }
    }

    /**
     * index matches the position counted in buttons(), not necessarily the position in the raw
     * JSON array.
     */
    public record ButtonView(int index, String label, String description, String icon, String iconMode,
                             String customIcon, String presetIcon, String command, String executor,
                             boolean enabled, String actionType, List<DestinationView> destinations) {
    }

    public record DestinationView(int index, String label, String description, String icon, String iconMode,
                                  String presetIcon, String command, String executor, boolean enabled) {
    }
}
