/*
 * Checks the menu and mail rules from start to finish. It covers how button and option data is
 * cleaned and how the config is normalized. It covers the checks on publishing mail, who can see
 * mail and that it can be claimed only once, and the refusal of operator actions once the player
 * is no longer an operator. It also covers the editor's limits, daily rewards when the inventory
 * is full, and client state on broken JSON. Most tests open a Game on the temporary directory
 * inside try-with-resources. They drive it with run (commands), send (an action name, an index and
 * a JSON payload) and click, then read the results back from stored JSON files, the client mail
 * and menu state, or the returned output.
 */
package com.caldador.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldador.menu.client.ClientMailState;
import com.caldador.menu.client.ClientMenuState;
import com.caldador.menu.config.MenuButtonData;
import com.caldador.menu.config.MenuConfigData;
import com.caldador.menu.config.MenuDestinationData;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: sanitizing, publishing checks, visibility, limits and refusals. */
class RulesTest {
    /**
     * JUnit gives each test a fresh directory, so files saved by one test never reach another;
     * Game.store writes files here before a Game is opened on it.
     */
    @TempDir
    Path dir;

    @Test
    void buttonsAndOptionsAreSanitized() {
        // Each field holds a bad value. The null label falls back to a default, the newline in the
        // description becomes a space and the blank icon becomes the compass. The icon fields end
        // in ITEM mode with an empty custom icon, the leading slashes are stripped from the
        // command and the executor is upper-cased.
        MenuButtonData button = new MenuButtonData(null, "a\nb", " ", "PRESET", "custom", "Bad Icon!", "///warp", "server", true);
        button.actionType = "submenu";
        // Collections.nCopies repeats one shared option object ten times, and index 0 is then
        // replaced by null. The cleaned list holds only 8 options, and its first entry is one of
        // the copies, not a default built from the null.
        button.destinations = new ArrayList<>(Collections.nCopies(10,
                new MenuDestinationData("x".repeat(40), null, null, "preset", "Treasure", "", "console", false)));
        button.destinations.set(0, null);
        MenuButtonData clean = button.sanitized();
        assertEquals("未命名按钮", clean.label);
        assertEquals("a b", clean.description);
        assertEquals("minecraft:compass", clean.icon);
        assertEquals("ITEM", clean.iconMode);
        assertEquals("", clean.customIcon);
        assertEquals("warp", clean.command);
        assertEquals("SERVER", clean.executor);
        assertEquals("SUBMENU", clean.actionType);
        assertEquals(8, clean.destinations.size());
        MenuDestinationData option = clean.destinations.getFirst();
        // The 40-character label is cut to 32.
        assertEquals("x".repeat(32), option.label);
        assertEquals("PRESET", option.iconMode);
        assertEquals("treasure", option.presetIcon);
        // An empty command falls back to help, and the executor console is not accepted, so it
        // falls back to PLAYER.
        assertEquals("help", option.command);
        assertEquals("PLAYER", option.executor);

        MenuButtonData plain = new MenuButtonData("名", "d".repeat(80), "minecraft:chest", "/", "player", false);
        plain.actionType = "other";
        MenuButtonData cleanPlain = plain.sanitized();
        // The 80-character description is cut to 72.
        assertEquals(72, cleanPlain.description.length());
        // A bare slash leaves an empty command, which falls back to help; the unknown action type
        // other falls back to COMMAND.
        assertEquals("help", cleanPlain.command);
        assertEquals("COMMAND", cleanPlain.actionType);
        assertEquals("未命名选项", new MenuDestinationData().sanitized().label);
    }

    @Test
    void configIsNormalized() {
        MenuConfigData config = new MenuConfigData();
        config.title = "星路导航";
        config.subtitle = "选择你的下一站";
        config.buttons = null;
        // The title and subtitle set above come back as the values asserted below, and a null
        // button list becomes 8 buttons.
        config.normalize();
        assertEquals("方神菜单", config.title);
        assertEquals("方块世界，自由探索", config.subtitle);
        assertEquals(8, config.buttons.size());

        // A leading space plus 60 characters ends at 48 characters.
        config.title = " " + "题".repeat(60);
        // There are 40 entries, one of them null, and the result is capped at MAX_BUTTONS.
        config.buttons = new ArrayList<>(Collections.nCopies(40, new MenuButtonData()));
        config.buttons.set(0, null);
        config.normalize();
        assertEquals(48, config.title.length());
        assertEquals(MenuConfigData.MAX_BUTTONS, config.buttons.size());

        // A list holding only null does not stay empty: its first button comes out labelled 生存传送.
        config.buttons = new ArrayList<>(Collections.singletonList(null));
        config.normalize();
        assertEquals("生存传送", config.buttons.getFirst().label);
    }

    @Test
    void publishingChecksEachField() throws IOException {
        try (Game game = new Game(dir)) {
            // 640 stone is ten stacks of 64, so inventory slots 0 to 9 are filled for the slot
            // attachments below.
            game.run("join Alex", "give minecraft:stone 640");
            assertTrue(publish(game, "{\"title\": \" \", \"content\": \"c\"}").contains("[chat] 邮件标题和内容不能为空"));
            assertTrue(publish(game, "{\"title\": \"t\", \"content\": \"c\", \"eventType\": \"advancement\", \"eventTrigger\": \"Bad Id!\"}")
                    .contains("[chat] 进度 ID 无效"));
            assertTrue(publish(game, "{\"title\": \"t\", \"content\": \"c\", \"eventType\": \"SCHEDULED\", \"eventTrigger\": \"tomorrow\"}")
                    .contains("[chat] 定时格式无效"));
            // A well-formed time that is already past is refused; the one in the 2999 case is
            // saved as scheduled.
            assertTrue(publish(game, "{\"title\": \"t\", \"content\": \"c\", \"eventType\": \"SCHEDULED\", \"eventTrigger\": \"2020-01-01 10:00\"}")
                    .contains("[chat] 定时发布时间必须晚于当前时间"));
            assertTrue(publish(game, "{\"title\": \"t\", \"content\": \"c\", \"targetType\": \"PLAYER\", \"target\": \"Nobody\"}")
                    .contains("[chat] 未找到指定玩家"));
            assertTrue(publish(game, "{\"title\": \"t\", \"content\": \"c\", \"eventType\": \"SCHEDULED\", \"eventTrigger\": \"2999-01-01 10:00\"}")
                    .contains("[chat] 定时邮件已保存"));
            assertTrue(publish(game, "not json").contains("[chat] 邮件数据无效"));

            // The target is a UUID that never joined, yet the mail is published and the store
            // keeps that targetUuid.
            UUID stranger = UUID.randomUUID();
            // The slot list holds a duplicate 0 plus slots 9 and 40. Only nine stone entries are
            // stored and slot 9 is still full, so the duplicate counts once and neither 9 nor 40
            // is attached. The expiry of 99999 days is capped.
            String out = publish(game, "{\"title\": \"礼物\", \"content\": \"c\", \"targetType\": \"PLAYER\", \"target\": \"" + stranger
                    + "\", \"permanent\": false, \"expiryDays\": 99999, \"slots\": [0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 40]}");
            assertTrue(out.contains("[chat] 邮件已发布"), out);
            String store = game.store("caldador_mail.json");
            assertTrue(store.contains("\"targetUuid\": \"" + stranger + "\""), store);
            assertEquals(9, store.split("\"itemId\": \"minecraft:stone\"", -1).length - 1, store);
            assertTrue(game.run("inv").contains("9: minecraft:stone x64"));
            // An expiry of 0 days is raised to one day: 24 × 60 × 60 × 1000 = 86,400,000 ms
            // between sending and expiry.
            assertTrue(publish(game, "{\"title\": \"到期\", \"content\": \"c\", \"permanent\": false, \"expiryDays\": 0}")
                    .contains("[chat] 邮件已发布"));
            ClientMailState.MailView shortLived = ClientMailState.inbox().getFirst();
            assertEquals(24L * 60 * 60 * 1000, shortLived.expiresAt() - shortLived.sentAt());
            // The gift targets the stranger, so the sender finds it only in the sent list. Its
            // expiry is capped at 3650 days, which is 315,360,000,000 ms.
            ClientMailState.MailView longLived = ClientMailState.sent().stream()
                    .filter(mail -> mail.title().equals("礼物")).findFirst().orElseThrow();
            assertEquals(3650L * 24 * 60 * 60 * 1000, longLived.expiresAt() - longLived.sentAt());
        }
    }

    @Test
    void mailIsVisibleToItsTargetsOnlyAndClaimedOnce() {
        try (Game game = new Game(dir)) {
            game.run("join Alex");
            // Of these five mails, only the one with an attachment can show in the viewer's inbox.
            // The others target Alex, target first joins or an advancement not yet earned, or are
            // scheduled for the future.
            publish(game, "{\"title\": \"给Alex\", \"content\": \"c\", \"targetType\": \"PLAYER\", \"target\": \"Alex\"}");
            publish(game, "{\"title\": \"新人\", \"content\": \"c\", \"eventType\": \"FIRST_JOIN\"}");
            publish(game, "{\"title\": \"进度\", \"content\": \"c\", \"eventType\": \"ADVANCEMENT\", \"eventTrigger\": \"minecraft:story/mine_stone\"}");
            publish(game, "{\"title\": \"以后\", \"content\": \"c\", \"eventType\": \"SCHEDULED\", \"eventTrigger\": \"2999-01-01 10:00\"}");
            game.run("give minecraft:diamond 2");
            publish(game, "{\"title\": \"附件\", \"content\": \"c\", \"slots\": [0]}");
            // The first-join mail reaches Carl the moment he joins.
            String joined = game.run("join Carl");
            assertTrue(joined.contains("[to Carl] 你收到了首次加入服务器邮件"), joined);

            assertEquals("附件", String.join(",", ClientMailState.inbox().stream().map(ClientMailState.MailView::title).toList()));
            long id = ClientMailState.inbox().getFirst().id();
            game.send("mail_claim", -1, Long.toString(id));
            // Claiming the same id a second time must add nothing; the check expects four diamonds
            // in all.
            game.send("mail_claim", -1, Long.toString(id));
            assertTrue(game.run("inv").contains("minecraft:diamond x4"));
            assertTrue(ClientMailState.inbox().getFirst().claimed());
            game.send("mail_delete", -1, Long.toString(id));
            assertTrue(ClientMailState.inbox().isEmpty());
        }
    }

    @Test
    void operatorActionsAreRefusedToOthers() throws IOException {
        try (Game game = new Game(dir)) {
            // Published while Dev is still an operator, so this mail exists before the admin
            // delete below is tried.
            publish(game, "{\"title\": \"保留\", \"content\": \"c\"}");
            game.run("deop Dev");
            // A snapshot of the menu file, compared after the refused edits to prove that nothing
            // was written.
            String json = game.store("caldador_menu.json");
            String out = game.send("update", 0, "{\"label\": \"x\"}") + game.send("update_submenu", 0, "{\"label\": \"x\"}")
                    + game.send("add", -1, "") + game.send("delete", 0, "") + game.send("move", 0, "{\"toIndex\": 1}")
                    + game.send("editor", -1, "") + publish(game, "{\"title\": \"t\", \"content\": \"c\"}")
                    + game.send("mail_admin_delete", -1, "1");
            // Only the five menu edits (update, update_submenu, add, delete, move) answer with the
            // permission message. The editor, publish and admin delete must give no screen and
            // publish nothing.
            assertEquals(5, out.split("\\[chat] 你没有权限修改菜单", -1).length - 1, out);
            assertFalse(out.contains("邮件已发布") || out.contains("[screen]"), out);
            assertEquals(json, game.store("caldador_menu.json"));
            assertTrue(game.store("caldador_mail.json").contains("保留"));
            // Without operator rights, the edit and reload subcommands are rejected as incorrect
            // arguments.
            assertTrue(game.run("/bm edit", "/bm reload").contains("Incorrect argument for command"));
        }
    }

    @Test
    void editorKeepsItsLimits() throws IOException {
        // Writes 32 buttons, b0 to b31, before the Game opens, so the menu loads already at its
        // 32-button limit.
        StringBuilder many = new StringBuilder("{\"buttons\": [");
        for (int i = 0; i < 32; i++) many.append(i == 0 ? "" : ",").append("{\"label\": \"b").append(i).append("\"}");
        Game.store(dir, "caldador_menu.json", many.append("]}").toString());
        try (Game game = new Game(dir)) {
            game.run("/bm edit");
            assertTrue(game.click("新增功能").contains("[chat] 功能数量已达上限（最多 32 个）"));
            // With indexes 0 to 31, moving to 32 is out of range and answers as invalid data, as
            // does updating index 40.
            assertTrue(game.send("move", 0, "{\"toIndex\": 32, \"button\": {}}").contains("[chat] 菜单数据无效"));
            assertTrue(game.send("update", 40, "{}").contains("[chat] 菜单数据无效"));
        }
        // One SUBMENU button with 8 empty options: the only button, and the most options a button
        // keeps.
        Game.store(dir, "caldador_menu.json", "{\"buttons\": [{\"label\": \"唯一\", \"actionType\": \"SUBMENU\", \"destinations\": ["
                + "{},{},{},{},{},{},{},{}]}]}");
        try (Game game = new Game(dir)) {
            game.run("/bm edit");
            game.click("删除功能");
            // Deleting the last remaining button is refused.
            assertTrue(game.click("确认删除").contains("[chat] 菜单至少需要保留一个功能"));
            game.click("编辑关联选项");
            // With 8 options already present, the add control in the options editor is inactive.
            assertTrue(game.screen().contains("新增 [inactive]"));
        }
    }

    @Test
    void dailyRewardIsDroppedWhenTheInventoryIsFull() {
        try (Game game = new Game(dir)) {
            // 64 stone are set as the daily reward, then 2240 more are given. 64 + 2240 = 2304 =
            // 36 stacks of 64, which fills every main inventory slot, so /daily must drop the
            // reward.
            String out = game.run("give minecraft:stone 64", "/bm daily setfrominventory", "give minecraft:stone 2240", "/daily");
            assertTrue(out.contains("[server] Dev dropped 64 minecraft:stone"), out);
        }
    }

    @Test
    void clientStateFallsBackOnBadJson() {
        // Input that is not JSON turns editing off even though true is passed; it also leaves no
        // buttons and the default title.
        ClientMenuState.update("not json", true);
        assertFalse(ClientMenuState.canEdit());
        assertTrue(ClientMenuState.buttons().isEmpty());
        assertEquals("方神菜单", ClientMenuState.title());
        // Each wrongly typed field falls back: a negative unread count becomes 0, an object label
        // gives the default label, an array for enabled gives true and an array executor gives
        // PLAYER.
        ClientMenuState.update("{\"mailUnread\": -3, \"buttons\": [1, {\"label\": {}, \"enabled\": [], "
                + "\"destinations\": [{\"executor\": []}]}]}", true);
        ClientMenuState.ButtonView button = ClientMenuState.buttons().getFirst();
        assertEquals(0, ClientMenuState.mailUnread());
        assertEquals("未命名按钮", button.label());
        assertTrue(button.enabled());
        assertEquals("PLAYER", button.destinations().getFirst().executor());

        ClientMailState.update("[", true);
        assertFalse(ClientMailState.canEdit());
        assertEquals(0, ClientMailState.unread());
        // A string unread count gives 0, a string id gives 0, a number for attachments gives an
        // empty list, and an object where the sent list should be gives an empty sent list.
        ClientMailState.update("{\"unread\": \"x\", \"inbox\": [2, {\"id\": \"a\", \"attachments\": 3}], \"sent\": {}}", true);
        assertEquals(0, ClientMailState.unread());
        assertEquals(0L, ClientMailState.inbox().getFirst().id());
        assertTrue(ClientMailState.inbox().getFirst().attachments().isEmpty());
        assertTrue(ClientMailState.sent().isEmpty());
    }

    /**
     * Sends a mail_publish action with index -1 and the given JSON, and returns the output it
     * produced.
     */
    private static String publish(Game game, String json) {
        return game.send("mail_publish", -1, json);
    }
}
