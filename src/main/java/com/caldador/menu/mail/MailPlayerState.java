/*
 * Per-player mail bookkeeping keyed by message id: which messages were read, deleted or claimed,
 * when each was activated, and a flag for first-join handling.
 */
package com.caldador.menu.mail;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MailPlayerState {
    public Set<Long> read = new HashSet<>();
    public Set<Long> deleted = new HashSet<>();
    public Set<Long> claimed = new HashSet<>();
    public Map<Long, Long> activatedAt = new HashMap<>();
    public boolean firstJoinProcessed;

    /**
     * Swaps any collection left null for an empty one, so later code can use each field without
     * null checks.
     */
    public void normalize() {
        if (read == null) read = new HashSet<>();
        if (deleted == null) deleted = new HashSet<>();
        if (claimed == null) claimed = new HashSet<>();
        if (activatedAt == null) activatedAt = new HashMap<>();
    }
}
