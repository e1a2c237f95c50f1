/*
 * Client-side glue between the menu key, the network payloads and the menu screens. A registered
 * key, defaulting to V, is polled every client tick, and each press sends an "open" action to the
 * server. The server replies with state payloads. The receive methods store those payloads in the
 * static client state on the main thread and then open or refresh the matching screen. Logging out
 * clears the cached menu state.
 */
package com.caldador.menu.client;

import com.caldador.menu.CaldadorMenu;
import com.caldador.menu.network.DailyRewardPayload;
import com.caldador.menu.network.MailStatePayload;
import com.caldador.menu.network.MenuActionPayload;
import com.caldador.menu.network.MenuStatePayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Caldador Menu 客户端逻辑
 *
 * 处理客户端按键绑定、菜单状态更新和 GUI 打开
 */
public final class CaldadorClient {

    /**
     * Uses translation keys for its name and category; V is only the default and can be rebound in
     * the controls menu.
     */
    public static final KeyMapping OPEN = new KeyMapping(
            "key.caldador_menu.open",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            "key.categories.caldador_menu");

    private CaldadorClient() {
    }

    /**
     * 发送菜单动作到服务端
     *
     * @param action      动作类型
     * @param buttonIndex 按钮索引
     * @param data        附加参数，null 时按空字符串发送
     */
    public static void send(String action, int buttonIndex, String data) {
        PacketDistributor.sendToServer(new MenuActionPayload(action, buttonIndex, data == null ? "" : data));
    }

    /**
     * 接收服务端菜单状态
     *
     * @param payload 菜单状态数据包
     */
    public static void receive(MenuStatePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // The work is queued onto the client main thread, because screens and the static state are
        // touched there.
        minecraft.execute(() -> {
            // The state is updated before any screen is built, so new screens read the fresh data.
            ClientMenuState.update(payload.json(), payload.canEdit());
            // openMode encodes the target screen. 1 opens the menu. 2 opens the editor at button
            // 0. 1000 and up opens the destination editor, where 1023 means button 2, destination
            // 3. 100 to 999 opens the editor at openMode - 100, so 105 means button 5. The 1000
            // check must come before the 100 check. Editor modes need canEdit; otherwise, or for
            // any other value, an open main menu is simply refreshed.
            if (payload.openMode() == 1) {
                minecraft.setScreen(new MainMenuScreen());
            } else if (payload.openMode() == 2 && payload.canEdit()) {
                minecraft.setScreen(new ModernMenuEditorScreen(0));
            } else if (payload.openMode() >= 1000 && payload.canEdit()) {
                // The ones digit holds the destination index, so this encoding covers destinations
                // 0 to 9 only.
                int encoded = payload.openMode() - 1000;
                minecraft.setScreen(new ModernDestinationEditorScreen(encoded / 10, encoded % 10));
            } else if (payload.openMode() >= 100 && payload.canEdit()) {
                minecraft.setScreen(new ModernMenuEditorScreen(payload.openMode() - 100));
            } else if (minecraft.screen instanceof MainMenuScreen menuScreen) {
                menuScreen.refresh();
            }
        });
    }

    public static void receiveMail(MailStatePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.execute(() -> {
            ClientMailState.update(payload.json(), payload.canEdit());
            // An open mailbox is refreshed in place whatever the open flag says; otherwise a new
            // mailbox opens only when the payload asks for it.
            if (minecraft.screen instanceof ModernMailboxScreen mailboxScreen) {
                mailboxScreen.refreshFromNetwork();
            } else if (payload.open()) {
                minecraft.setScreen(new ModernMailboxScreen());
            }
        });
    }

    public static void receiveDailyReward(DailyRewardPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Every daily reward payload replaces the current screen with a new reward screen.
        minecraft.execute(() -> minecraft.setScreen(new ModernDailyRewardScreen(payload.json(), payload.canClaim())));
    }

    /**
     * 模组事件订阅器
     */
    @EventBusSubscriber(modid = CaldadorMenu.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN);
        }
    }

    /**
     * 游戏事件订阅器
     */
    @EventBusSubscriber(modid = CaldadorMenu.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
    public static final class GameEvents {

        @SubscribeEvent
        public static void clientTick(ClientTickEvent.Post event) {
            // Drains every click queued since the last tick, so several presses in one tick send
            // several requests.
            while (OPEN.consumeClick()) {
                // Presses made while no world is loaded are consumed but not sent.
                if (Minecraft.getInstance().player != null) {
                    send("open", -1, "");
                }
            }
        }

        @SubscribeEvent
        public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Resetting to an empty, non-editable state keeps the previous server's menu out of
            // the next session.
            ClientMenuState.update("{}", false);
        }
    }
}
