package com.caldador.menu.mail;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class MailMessageData {
    public long id;
    public String title;
    public String content;
    public String sender;
    public long sentAt;
    /**
     * Absolute expiry in epoch millis, where zero means none. Event mails keep zero here and
     * expire per player from their activation.
     */
    public long expiresAt;
    /** Validity duration for event and scheduled mails. Zero means permanent. */
    public long validForMillis;
    public long publishAt;
    /**
     * True from creation for every non-scheduled mail. Scheduled mails flip it once publishAt has
     * passed.
     */
    public boolean scheduledPublished;
    public String eventType;
    public String eventTrigger;
    public String targetType;
    public String targetUuid;
    public String targetName;

    /** Legacy single-attachment fields remain readable so older JSON files still load. */
    public String itemId;
    public int itemCount;
    public JsonElement itemStack;
    public List<MailAttachmentData> attachments = new ArrayList<>();

    /** Moves legacy single-item fields into the attachment list when no attachments exist. */
    public void normalize() {
        if (attachments == null) attachments = new ArrayList<>();
        if (attachments.isEmpty() && itemId != null && !itemId.isBlank() && itemCount > 0) {
            MailAttachmentData migrated = new MailAttachmentData();
            migrated.itemId = itemId;
            migrated.itemCount = itemCount;
            migrated.itemStack = itemStack;
            attachments.add(migrated);
        }
    }
}
