/*
 * Registers the mod's four custom packets and routes them. The one client-to-server packet, an
 * action request, is dispatched by its action name to the menu, mail and daily reward managers.
 * The three server-to-client state packets are passed unchanged to the client handler.
 * Registration runs on the mod event bus, so it happens before any of these packets can be sent,
 * and numeric arguments carried as text are parsed here, with unparsable text turned into -1.
 */
package com.caldador.menu.network;

import com.caldador.menu.client.CaldadorClient;
import com.caldador.menu.config.MenuConfigManager;
import com.caldador.menu.mail.MailManager;
import com.caldador.menu.reward.DailyRewardManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "caldador_menu", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {
    private ModNetwork() {
    }

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string "1" is the channel version that client and server must agree on.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(MenuActionPayload.TYPE, MenuActionPayload.STREAM_CODEC, ModNetwork::handleAction);
        registrar.playToClient(MenuStatePayload.TYPE, MenuStatePayload.STREAM_CODEC, ModNetwork::handleState);
        registrar.playToClient(MailStatePayload.TYPE, MailStatePayload.STREAM_CODEC, ModNetwork::handleMailState);
        registrar.playToClient(DailyRewardPayload.TYPE, DailyRewardPayload.STREAM_CODEC, ModNetwork::handleDailyReward);
    }

    private static void handleAction(MenuActionPayload payload, IPayloadContext context) {
        // Drops the packet unless the sender is a server player; a missing player also fails the
        // instanceof test.
        if (!(context.player() instanceof ServerPlayer player)) return;

        // Only the editor branch checks permission here, requiring level 2; unknown action names
        // fall to the empty default and are silently dropped.
        switch (payload.action()) {
            case "open" -> MenuConfigManager.send(player, 1);
            case "editor" -> {
                if (player.hasPermissions(2)) MenuConfigManager.send(player, 2);
            }
            case "execute" -> MenuConfigManager.execute(player, payload.index());
            // The destination arrives as text in data; a malformed value is passed on as -1.
            case "execute_destination" -> MenuConfigManager.executeDestination(player, payload.index(), intValue(payload.data()));
            case "update" -> MenuConfigManager.update(player, payload.index(), payload.data());
            case "update_submenu" -> MenuConfigManager.updateSubmenu(player, payload.index(), payload.data());
            case "add" -> MenuConfigManager.add(player);
            case "delete" -> MenuConfigManager.delete(player, payload.index());
            case "move" -> MenuConfigManager.move(player, payload.index(), payload.data());
            case "mail_open" -> MailManager.sendState(player, true);
            // Message ids come from data as text, so "abc" reaches MailManager.read as -1.
            case "mail_read" -> MailManager.read(player, longValue(payload.data()));
            case "mail_delete" -> MailManager.deleteForPlayer(player, longValue(payload.data()));
            case "mail_claim" -> MailManager.claim(player, longValue(payload.data()));
            case "mail_publish" -> MailManager.publish(player, payload.data());
            case "mail_admin_delete" -> MailManager.deleteSent(player, longValue(payload.data()));
            // Claims through the player's command source, so success and failure messages reach
            // the player the same way as for a command.
            case "daily_claim" -> DailyRewardManager.claim(player.createCommandSourceStack());
            default -> {
            }
        }
    }

    /**
     * The client-bound handlers forward each payload unchanged to the client handler.
     */
    private static void handleState(MenuStatePayload payload, IPayloadContext context) {
        CaldadorClient.receive(payload);
    }

    private static void handleMailState(MailStatePayload payload, IPayloadContext context) {
        CaldadorClient.receiveMail(payload);
    }

    private static void handleDailyReward(DailyRewardPayload payload, IPayloadContext context) {
        CaldadorClient.receiveDailyReward(payload);
    }

    /**
     * Returns the parsed long, or -1 for null or malformed text, since the broad catch also
     * absorbs the exception thrown for null; "42" gives 42 and "4x" gives -1.
     */
    private static long longValue(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception ignored) {
            return -1L;
        }
    }

    /**
     * Works like longValue for ints; text outside int range, such as "3000000000", also yields -1.
     */
    private static int intValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return -1;
        }
    }
}
