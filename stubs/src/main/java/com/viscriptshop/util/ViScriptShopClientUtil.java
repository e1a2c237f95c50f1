// Stand-in for ViScript Shop's com.viscriptshop.util.ViScriptShopClientUtil: the client's view of each
// player's shop balance, which the launcher sets (`viscript N`).
package com.viscriptshop.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.LocalPlayer;

public final class ViScriptShopClientUtil {
    private static final Map<UUID, Integer> BALANCES = new ConcurrentHashMap<>();

    private ViScriptShopClientUtil() {
    }

    public static int getMoney(LocalPlayer player) {
        return player == null ? 0 : BALANCES.getOrDefault(player.getUUID(), 0);
    }

    /** Launcher: the balance the shop reports for that player. */
    public static void setMoney(LocalPlayer player, int money) {
        BALANCES.put(player.getUUID(), money);
    }
}
