/*
 * Top-level mail store holding every message, each player's mail state keyed by a string, and the
 * counter for the next message id.
 */
package com.caldador.menu.mail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MailStoreData {
    public long nextId = 1L;
    public List<MailMessageData> messages = new ArrayList<>();
    public Map<String, MailPlayerState> players = new HashMap<>();

    /**
     * Fills null fields, normalizes nested entries, then raises nextId above the highest stored
     * id: with ids 3 and 7 and nextId 5 it becomes 8, and with no messages it becomes at least 1.
     */
    public void normalize() {
        if (messages == null) messages = new ArrayList<>();
        messages.forEach(MailMessageData::normalize);
        if (players == null) players = new HashMap<>();
        players.values().forEach(MailPlayerState::normalize);

        long highest = messages.stream().mapToLong(m -> m.id).max().orElse(0L);
        nextId = Math.max(nextId, highest + 1L);
    }
}
