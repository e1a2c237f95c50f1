/*
 * Persisted daily reward settings: reward item stacks as raw JSON, and each player's last claim
 * date as text, keyed by the player's UUID string.
 */
package com.caldador.menu.reward;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DailyRewardData {
    public List<JsonElement> rewards = new ArrayList<>();
    public Map<String, String> lastClaims = new HashMap<>();

    /**
     * Swaps null collections for empty ones so the manager can use both fields directly.
     */
    public void normalize() {
        if (rewards == null) rewards = new ArrayList<>();
        if (lastClaims == null) lastClaims = new HashMap<>();
    }
}
