/*
 * Holds one mail attachment: item ID, count and encoded full stack.
 */
package com.caldador.menu.mail;

import com.google.gson.JsonElement;

public final class MailAttachmentData {
    public String itemId;
    public int itemCount;
    public JsonElement itemStack;
}
