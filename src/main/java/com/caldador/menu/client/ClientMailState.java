/*
 * A static client-side cache of the mailbox data the server sends as JSON. update replaces the
 * whole tree. Each accessor rebuilds fresh lists of view records from it on every call. Missing or
 * wrongly typed fields become empty strings, 0 or false instead of throwing, and list entries that
 * are not JSON objects are skipped. Invalid JSON leaves an empty, non-editable state.
 */
package com.caldador.menu.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class ClientMailState {

    private static JsonObject root = new JsonObject();
    private static boolean canEdit;

    private ClientMailState() {
    }

    public static void update(String json, boolean editable) {
        try {
            // Also throws when the text parses but is not an object, such as "[]"; that case
            // resets the state too.
            root = JsonParser.parseString(json).getAsJsonObject();
            canEdit = editable;
        } catch (Exception exception) {
            root = new JsonObject();
            canEdit = false;
        }
    }

    public static boolean canEdit() {
        return canEdit;
    }

    public static int unread() {
        try {
            // A non-numeric value falls into the catch and reads as 0.
            return root.has("unread") ? root.get("unread").getAsInt() : 0;
        } catch (Exception exception) {
            return 0;
        }
    }

    public static List<MailView> inbox() {
        return mails("inbox");
    }

    public static List<MailView> sent() {
        return mails("sent");
    }

    public static List<InventoryView> inventory() {
        List<InventoryView> values = new ArrayList<>();
        // Non-object entries are skipped, so the list may be shorter than the JSON array.
        for (JsonElement element : array("inventory")) {
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                values.add(new InventoryView(integer(object, "slot"), text(object, "itemId"),
                        integer(object, "count"), text(object, "name")));
            }
        }
        return values;
    }

    /**
     * Inbox and sent mail share one layout and differ only in their root key.
     */
    private static List<MailView> mails(String key) {
        List<MailView> values = new ArrayList<>();
        for (JsonElement element : array(key)) {
            // Non-object elements are skipped without leaving a placeholder, so list positions
            // follow only the valid entries.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            values.add(new MailView(number(object, "id"), text(object, "title"),
                    text(object, "content"), text(object, "sender"), number(object, "sentAt"),
                    flag(object, "unread"), flag(object, "claimed"), text(object, "target"),
                    text(object, "eventType"), text(object, "eventTrigger"),
                    number(object, "expiresAt"), number(object, "validForMillis"),
                    number(object, "publishAt"), flag(object, "scheduledPublished"),
                    attachments(object)));
        }
        return values;
    }

    /**
     * A missing key or a non-array value becomes an empty array, so callers' loops simply run zero
     * times.
     */
    private static JsonArray array(String key) {
        try {
            return root.has(key) && root.get(key).isJsonArray() ? root.getAsJsonArray(key) : new JsonArray();
        } catch (Exception exception) {
            return new JsonArray();
        }
    }

    private static List<AttachmentView> attachments(JsonObject object) {
        List<AttachmentView> values = new ArrayList<>();
        // Mail without an attachments array gets an empty list, never null.
        if (!object.has("attachments") || !object.get("attachments").isJsonArray()) {
            return values;
        }
        for (JsonElement element : object.getAsJsonArray("attachments")) {
            if (element.isJsonObject()) {
                JsonObject attachment = element.getAsJsonObject();
                values.add(new AttachmentView(text(attachment, "itemId"), integer(attachment, "itemCount")));
            }
        }
        return values;
    }

    private static String text(JsonObject object, String key) {
        // Gson returns the text of numbers and booleans here; objects, arrays and JSON null throw
        // and fall back to "".
        try { return object.has(key) ? object.get(key).getAsString() : ""; } catch (Exception exception) { return ""; }
    }

    private static int integer(JsonObject object, String key) {
        try { return object.has(key) ? object.get(key).getAsInt() : 0; } catch (Exception exception) { return 0; }
    }

    private static long number(JsonObject object, String key) {
        try { return object.has(key) ? object.get(key).getAsLong() : 0L; } catch (Exception exception) { return 0L; }
    }
    private static boolean flag(JsonObject object, String key) {
        // A missing key short-circuits to false without calling getAsBoolean.
        try { return object.has(key) && object.get(key).getAsBoolean(); } catch (Exception exception) { return false; }
    }

    /**
     * A read-only view of one mail entry. Missing numeric fields are 0 and missing flags are
     * false, so 0 cannot be told apart from "absent".
     */
    public record MailView(long id, String title, String content, String sender, long sentAt,
                           boolean unread, boolean claimed, String target, String eventType,
                           String eventTrigger, long expiresAt, long validForMillis,
                           long publishAt, boolean scheduledPublished, List<AttachmentView> attachments) {}

    public record AttachmentView(String itemId, int itemCount) {}

    public record InventoryView(int slot, String itemId, int count, String name) {
    }
}
