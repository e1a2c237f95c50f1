/*
 * Reads the local player's money from an optional mod through reflection, returning 0 when that
 * mod is not loaded. The value is cached and re-read at most once per 100 ms, and the method
 * lookup runs only once.
 */
package com.caldador.menu.client;

import java.lang.reflect.Method;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.ModList;

/** Optional integration that finds ViScript Shop's public client-side money method only when it exists. */
final class ViScriptShopCompat {
    private static final String MOD_ID = "viscript_shop";
    private static final String CLIENT_UTIL = "com.viscriptshop.util.ViScriptShopClientUtil";
    /**
     * Null until found, and set back to null when lookup or invocation fails, after which balance
     * keeps returning the last cached value.
     */
    private static Method getMoney;
    /**
     * Set before the lookup runs, so a failed lookup is never retried.
     */
    private static boolean lookupAttempted;
    private static long nextRefresh;
    private static int cachedBalance;

    private ViScriptShopCompat() {
    }

    static boolean available() {
        return ModList.get().isLoaded(MOD_ID);
    }

    static int balance() {
        if (!available()) {
            return 0;
        }
        long now = Util.getMillis();
        if (now < nextRefresh) {
            return cachedBalance;
        }
        // Set before the player check, so calls without a player are throttled too.
        nextRefresh = now + 100;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return cachedBalance;
        }
        try {
            if (!lookupAttempted) {
                lookupAttempted = true;
                // Loaded without running static initialisers; only resolving the method is needed
                // here.
                Class<?> type = Class.forName(CLIENT_UTIL, false, ViScriptShopCompat.class.getClassLoader());
                getMoney = type.getMethod("getMoney", LocalPlayer.class);
            }
            if (getMoney != null && getMoney.invoke(null, player) instanceof Number money) {
                // Negative amounts clamp to 0; a non-Number result leaves the cache unchanged.
                cachedBalance = Math.max(0, money.intValue());
            }
        } catch (ReflectiveOperationException | LinkageError exception) {
            getMoney = null;
        }
        return cachedBalance;
    }
}
