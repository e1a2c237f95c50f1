/*
 * Runs end-to-end checks against the launcher host. Each test writes JSON stores into a fresh
 * temporary game directory, drives a Game by typed commands, clicks and key or mouse input, then
 * checks the printed screens, chat lines and the stores written back to disk. Game.click and
 * Game.type reprint the screen first, so button and field numbers come from the current printout.
 * The player Dev can use operator features until a test runs "deop Dev", which is how the
 * non-operator paths are checked.
 */
package com.caldador.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldador.menu.client.ClientMenuState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the design, each run from the launcher's host as a player runs it. */
class JobsTest {
    /**
     * One immediate mail for all players, holding two diamonds, with nextId one past its id; j01
     * and j13 load it, and j16 stores it under a legacy file name.
     */
    static final String MAIL = """
            {"nextId": 2, "messages": [{"id": 1, "title": "欢迎", "content": "你好", "sender": "Dev",
              "sentAt": 1000, "eventType": "IMMEDIATE", "targetType": "ALL", "scheduledPublished": true,
              "attachments": [{"itemId": "minecraft:diamond", "itemCount": 2}]}]}""";

    /**
     * JUnit gives each test a new directory, so stores written by one test never reach another.
     */
    @TempDir
    Path dir;

    @Test
    void j01MenuOpensByCommandWithButtonsBadgeAndOperatorEntry() throws IOException {
        Game.store(dir, "caldador_menu.json", """
                {"buttons": [{"label": "生存传送", "description": "返回服务器出生点", "icon": "minecraft:compass",
                  "command": "spawn", "enabled": true},
                  {"label": "暂停中", "icon": "minecraft:chest", "command": "x", "enabled": false}]}""");
        Game.store(dir, "caldador_mail.json", MAIL);
        try (Game game = new Game(dir)) {
            game.run("/bm");
            String menu = game.screen();
            assertTrue(menu.startsWith("[screen] MainMenuScreen"), menu);
            assertTrue(menu.contains("生存传送 | tooltip 返回服务器出生点 | icon minecraft:compass\n"), menu);
            assertTrue(menu.contains("暂停中 | tooltip 暂停中 | icon minecraft:chest | DisabledLockElement"), menu);
            // The ": 1" before the tooltip is the unread count for the single mail in the store.
            assertTrue(menu.contains(": 1 | tooltip 邮箱"), menu);
            assertTrue(menu.contains("tooltip 菜单管理"), menu);

            game.run("deop Dev", "/bm");
            assertFalse(game.screen().contains("菜单管理"));
            // Run from the console, the command is refused because it needs a player.
            assertTrue(game.run("console bm").contains("[server] 该命令只能由玩家执行"));
        }
    }

    @Test
    void j02KeyVOpensTheMenu() {
        try (Game game = new Game(dir)) {
            assertTrue(game.run("key v").contains("[screen] MainMenuScreen"));
            assertTrue(game.screen().contains("帮助指南"));
        }
    }

    @Test
    void j03ButtonRunsItsCommandAsPlayerOrServerAndTheMenuCloses() throws IOException {
        Game.store(dir, "caldador_menu.json", """
                {"buttons": [{"label": "状态", "command": "/bm daily status {player} {uuid}", "enabled": true},
                  {"label": "重载", "command": "bm reload", "executor": "SERVER", "enabled": true},
                  {"label": "关着", "command": "bm reload", "enabled": false},
                  {"label": "签到", "command": "bm  daily", "enabled": true}]}""");
        try (Game game = new Game(dir)) {
            game.run("deop Dev", "/bm");
            String out = game.click("状态");
            // The expected UUID is the offline-mode one, derived from "OfflinePlayer:" plus the
            // name.
            UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
            assertTrue(out.contains("Dev issued server command: /bm daily status Dev " + uuid), out);
            assertTrue(out.contains("[screen] none"), out);

            game.run("/bm");
            out = game.click("重载");
            assertTrue(out.contains("[server] 菜单配置已重新加载"), out);

            game.run("/bm");
            out = game.click("关着");
            assertFalse(out.contains("issued server command"), out);
            // After the disabled click the menu stays open, because no command ran.
            assertTrue(game.screen().startsWith("[screen] MainMenuScreen"));

            out = game.click("签到");
            assertTrue(out.contains("[screen] ModernDailyRewardScreen"), out);
        }
    }

    @Test
    void j04SubMenuListsItsOptionsAndRunsTheChosenOne() throws IOException {
        Game.store(dir, "caldador_menu.json", """
                {"buttons": [{"label": "传送", "actionType": "SUBMENU", "enabled": true, "destinations": [
                  {"label": "主城", "command": "bm daily status", "enabled": true},
                  {"label": "矿场", "command": "bm reload", "enabled": false}]},
                  {"label": "空的", "actionType": "SUBMENU", "enabled": true}]}""");
        try (Game game = new Game(dir)) {
            game.run("/bm");
            assertTrue(game.click("传送").contains("[screen] DestinationSelectionScreen"));
            String options = game.screen();
            assertTrue(options.contains("text 主城 @"), options);
            assertTrue(options.contains("text 未开放 @"), options);
            // Skips the 9 characters of "text 主城 @" to reach the coordinates; if the line reads
            // "text 主城 @120,80", the input becomes "mouse 120 80".
            String at = options.substring(options.indexOf("text 主城 @") + 9).split("\n")[0];
            String out = game.run("mouse " + at.replace(',', ' '));
            assertTrue(out.contains("issued server command: /bm daily status"), out);

            game.run("/bm");
            game.click("传送");
            assertTrue(game.click("返回").contains("[screen] MainMenuScreen"));
            game.click("空的");
            assertTrue(game.screen().contains("text 管理员尚未配置选项"));
        }
    }

    @Test
    void j05DailyRewardOncePerDay() {
        try (Game game = new Game(dir)) {
            assertTrue(game.run("/daily").contains("[chat] 管理员尚未配置每日奖励"));
            game.run("give minecraft:diamond 3", "/bm daily setfrominventory");
            String out = game.run("/daily", "inv");
            assertTrue(out.contains("[chat] 每日奖励领取成功，共 1 组物品"), out);
            assertTrue(out.contains("minecraft:diamond x6"), out);
            assertTrue(game.run("/bm daily").contains("[chat] 今天已经领取过每日奖励了"));
        }
    }

    @Test
    void j06DailyRewardAdminFromInventory() throws IOException {
        try (Game game = new Game(dir)) {
            assertTrue(game.run("/bm daily setfrominventory").contains("背包中没有可保存为奖励的物品"));
            String out = game.run("give minecraft:bread 5", "give minecraft:iron_ingot", "/bm daily setfrominventory", "inv");
            assertTrue(out.contains("已将当前背包中的 2 组物品保存为每日奖励"), out);
            assertTrue(out.contains("minecraft:bread x5"), out);
            assertTrue(game.store("caldador_daily_reward.json").contains("\"id\": \"minecraft:bread\""));
            assertTrue(game.run("/bm daily status").contains("当前每日奖励包含 2 组物品"));
            assertTrue(game.run("/bm daily clear").contains("每日奖励配置已清空"));
            assertTrue(game.run("/bm daily status").contains("当前每日奖励包含 0 组物品"));
            game.run("deop Dev");
            assertTrue(game.run("/bm daily clear").contains("Incorrect argument for command"));
        }
    }

    @Test
    void j07DailyPreviewShowsTilesAndClaims() {
        try (Game game = new Game(dir)) {
            game.run("give minecraft:diamond 3", "/bm daily setfrominventory", "/bm");
            game.click("每日奖励");
            String preview = game.screen();
            assertTrue(preview.startsWith("[screen] ModernDailyRewardScreen"), preview);
            assertTrue(preview.contains("item minecraft:diamond\n  text ×3"), preview);
            assertTrue(preview.contains("text 今日奖励可以领取"), preview);
            assertTrue(game.click("领取奖励").contains("每日奖励领取成功"));

            game.run("/bm");
            game.click("每日奖励");
            preview = game.screen();
            assertTrue(preview.contains("text 今天已经领取过每日奖励了"), preview);
            assertTrue(preview.contains("领取奖励 [inactive]"), preview);
        }
    }

    @Test
    void j08ProfileCardIsChosenAndKeptAfterARestart() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("/bm");
            assertTrue(game.click("更换玩家名片").contains("[screen] ModernAssetPickerScreen"));
            String picker = game.screen();
            assertTrue(picker.contains("终末成就") && picker.contains("星港"), picker);
            assertTrue(game.click("星港").contains("[screen] MainMenuScreen"));
            assertTrue(game.screen().contains("texture caldador_menu:textures/menu/cards/starry_harbor.png"));
        }
        assertEquals("starry_harbor", Files.readString(
                dir.resolve("config/caldador_menu/selected-card.txt"), StandardCharsets.UTF_8));

        // A new process on the same classpath and game directory starts with no static state left
        // from the first run.
        Process restarted = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--gameDir", dir.toString()).redirectErrorStream(true).start();
        restarted.getOutputStream().write("/bm\nscreen\nquit\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the scripted input after quit, so readAllBytes can return.
        restarted.getOutputStream().close();
        String out = new String(restarted.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(restarted.waitFor(60, TimeUnit.SECONDS));
        assertTrue(out.contains("texture caldador_menu:textures/menu/cards/starry_harbor.png"), out);
    }

    @Test
    void j09MenuEditorEditsSavesAddsDeletesAndMoves() throws IOException {
        try (Game game = new Game(dir)) {
            assertTrue(game.run("/bm edit").contains("[screen] ModernMenuEditorScreen"));
            game.type("生存传送", "新的传送");
            game.type("spawn", "/spawn {player}");
            game.click("执行：玩家");
            String out = game.click("保存修改");
            assertTrue(out.contains("[chat] 菜单已保存") && out.contains("[screen] ModernMenuEditorScreen"), out);
            String json = game.store("caldador_menu.json");
            assertTrue(json.contains("\"label\": \"新的传送\"") && json.contains("\"command\": \"spawn {player}\"")
                    && json.contains("\"executor\": \"SERVER\""), json);

            assertTrue(game.click("新增功能").contains("[chat] 已新增功能"));
            assertTrue(game.screen().contains("9. 新功能"));
            game.click("删除功能");
            assertTrue(game.screen().contains("确认删除"));
            assertTrue(game.click("确认删除").contains("[chat] 菜单功能已删除"));

            game.click("1. 新的传送");
            assertTrue(game.click("置底").contains("[chat] 菜单顺序已保存"));
            assertTrue(game.screen().contains("8. 新的传送"));

            game.run("deop Dev");
            // After deop the editor stays open, but saving is refused.
            assertTrue(game.click("保存修改").contains("[chat] 你没有权限修改菜单"));
        }
    }

    @Test
    void j10PresetIconIsPickedAndShownInTheMenu() throws IOException {
        try (Game game = new Game(dir)) {
            game.run("/bm edit");
            assertTrue(game.click("选择预设图标").contains("[screen] ModernAssetPickerScreen"));
            String picker = game.screen();
            assertTrue(picker.contains("传送门") && picker.contains("宝藏") && picker.contains("长剑"), picker);
            game.click("宝藏");
            String json = game.store("caldador_menu.json");
            assertTrue(json.contains("\"iconMode\": \"PRESET\"") && json.contains("\"presetIcon\": \"treasure\""), json);
            game.run("/bm");
            assertTrue(game.screen().contains("icon caldador_menu:textures/menu/icons/treasure.png"));
        }
    }

    @Test
    void j11OptionEditorAddsEditsAndDeletesOptions() throws IOException {
        try (Game game = new Game(dir)) {
            game.run("/bm edit");
            game.click("类型：执行命令");
            game.click("编辑关联选项");
            assertTrue(game.screen().startsWith("[screen] ModernDestinationEditorScreen"));
            String out = game.click("新增");
            assertTrue(out.contains("[chat] 菜单已保存") && out.contains("[screen] ModernDestinationEditorScreen"), out);
            assertTrue(game.screen().contains("1. 新选项"));
            game.type("新选项", "主城");
            game.click("执行：玩家");
            game.click("保存选项");
            String json = game.store("caldador_menu.json");
            assertTrue(json.contains("\"actionType\": \"SUBMENU\"") && json.contains("\"label\": \"主城\"")
                    && json.contains("\"executor\": \"SERVER\""), json);
            assertTrue(game.click("预览选择页").contains("[screen] DestinationSelectionScreen"));
            assertTrue(game.screen().contains("text 主城 @"));

            game.run("/bm edit");
            game.click("编辑关联选项");
            game.click("删除");
            assertTrue(game.screen().contains("还没有选项"));
        }
    }

    @Test
    void j12ReloadReadsNormalizesAndRefreshes() throws IOException {
        try (Game game = new Game(dir)) {
            game.run("/bm");
            Files.writeString(dir.resolve("world/serverconfig/caldador_menu.json"), """
                    {"title": "星路导航", "subtitle": "选择你的下一站",
                     "buttons": [{"label": "  %s  ", "executor": "server", "command": "///warp"}]}"""
                    .formatted("长".repeat(40)), StandardCharsets.UTF_8);
            String out = game.run("/bm reload");
            assertTrue(out.contains("[chat] 菜单配置已重新加载"), out);
            // An open menu is reopened by the reload, so the new labels show without reopening it
            // by hand.
            assertTrue(out.contains("[screen] MainMenuScreen"), out);
            assertTrue(game.screen().contains("长".repeat(32) + " |"));
            String json = game.store("caldador_menu.json");
            assertTrue(json.contains("\"title\": \"方神菜单\"") && json.contains("\"subtitle\": \"方块世界，自由探索\"")
                    && json.contains("\"icon\": \"minecraft:compass\"") && json.contains("\"executor\": \"SERVER\"")
                    && json.contains("\"command\": \"warp\""), json);
        }
    }

    @Test
    void j13MailboxReadsClaimsDeletesAndRecalls() throws IOException {
        Game.store(dir, "caldador_mail.json", MAIL);
        try (Game game = new Game(dir)) {
            game.run("/bm");
            assertTrue(game.click("tooltip 邮箱").contains("[screen] ModernMailboxScreen"));
            String box = game.screen();
            assertTrue(box.contains("text 未读 1") && box.contains("text 选择左侧邮件查看详情"), box);
            game.click("欢迎");
            box = game.screen();
            // Selecting the mail drops the unread count to 0 and shows the sender, body and
            // attachment tile.
            assertTrue(box.contains("text 未读 0") && box.contains("text 发件人：Dev") && box.contains("text 你好")
                    && box.contains("item minecraft:diamond\n  text ×2"), box);
            String out = game.click("领取附件");
            assertTrue(out.contains("[chat] 邮件附件已领取"), out);
            assertTrue(game.screen().contains("附件已领取 [inactive]"));
            assertTrue(game.run("inv").contains("minecraft:diamond x2"));
            game.click("删除邮件");
            assertTrue(game.screen().contains("text 邮箱为空"));

            game.click("返回菜单");
            assertFalse(game.screen().contains(": 1 | tooltip 邮箱"));

            game.click("tooltip 邮箱");
            // The mail deleted from the inbox is still on the sent tab, and only the recall there
            // empties it.
            game.click("已发送");
            game.click("欢迎");
            game.click("撤回邮件");
            assertTrue(game.screen().contains("text 还没有已发送的邮件"));
            assertTrue(game.click("写邮件").contains("[screen] ModernMailComposeScreen"));

            game.run("deop Dev", "/bm");
            game.click("tooltip 邮箱");
            String plain = game.screen();
            // Without operator rights, the sent tab and compose buttons are gone.
            assertFalse(plain.contains("已发送") || plain.contains("写邮件"), plain);
        }
    }

    @Test
    void j14ComposerPublishesWithAttachmentsCopied() {
        try (Game game = new Game(dir)) {
            game.run("join Alex", "give minecraft:diamond 3", "/bm");
            game.click("tooltip 邮箱");
            game.click("写邮件");
            game.type("邮件标题", "补给");
            game.type("在此输入邮件正文", "第一行\\n第二行");
            game.click("收件人：全部玩家");
            game.type("指定玩家名或 UUID", "Alex");
            game.click("Diamond ×3");
            assertTrue(game.screen().contains("text 已选择 1/9 组；再次点击即可移除"));
            String out = game.click("发布邮件");
            assertTrue(out.contains("[chat] 邮件已发布") && out.contains("[to Alex] 你收到了一封新邮件"), out);
            assertFalse(out.contains("[chat] 你收到了一封新邮件"), out);
            assertTrue(game.run("inv").contains("minecraft:diamond x3"));
        }
    }

    @Test
    void j15EventMailsFirstJoinAdvancementScheduledAndExpiry() throws IOException {
        long past = System.currentTimeMillis() - 60_000L;
        Game.store(dir, "caldador_mail.json", """
                {"nextId": 5, "messages": [
                 {"id": 1, "title": "新人礼", "content": "c", "sender": "Dev", "sentAt": 1, "eventType": "FIRST_JOIN",
                  "targetType": "ALL", "scheduledPublished": true},
                 {"id": 2, "title": "挖石头", "content": "c", "sender": "Dev", "sentAt": 2, "eventType": "ADVANCEMENT",
                  "eventTrigger": "minecraft:story/mine_stone", "targetType": "ALL", "scheduledPublished": true},
                 {"id": 3, "title": "定时", "content": "c", "sender": "Dev", "sentAt": 3, "eventType": "SCHEDULED",
                  "publishAt": %d, "targetType": "ALL", "scheduledPublished": false},
                 {"id": 4, "title": "过期", "content": "c", "sender": "Dev", "sentAt": 4, "expiresAt": %d,
                  "eventType": "IMMEDIATE", "targetType": "ALL", "scheduledPublished": true}]}""".formatted(past, past));
        try (Game game = new Game(dir)) {
            String out = game.run("wait 1.2");
            // Searched in the whole output, because the first-join notice can be printed before
            // run starts counting.
            assertTrue(game.output().contains("[chat] 你收到了首次加入服务器邮件"), out);
            assertTrue(out.contains("[chat] 你收到了一封新邮件"), out);
            assertTrue(game.run("advance minecraft:story/mine_stone").contains("[chat] 你因达成进度收到了新邮件"));
            // A different advancement must not trigger the advancement mail.
            assertFalse(game.run("advance minecraft:story/smelt_iron").contains("进度收到"));
            game.run("/bm");
            game.click("tooltip 邮箱");
            String box = game.screen();
            assertTrue(box.contains("新人礼") && box.contains("挖石头") && box.contains("定时"), box);
            // The expired mail does not appear in the inbox, while the due scheduled mail does.
            assertFalse(box.contains("过期"), box);
        }
    }

    @Test
    void j16StoresLoadFromLegacyFilesAndLeavingClearsTheClientState() throws IOException {
        Game.store(dir, "wayfinder_menu.json", "{\"buttons\": [{\"label\": \"旧按钮\", \"enabled\": true}]}");
        Game.store(dir, "wayfinder_daily_reward.json", "{\"rewards\": [{\"id\": \"minecraft:apple\", \"count\": 4}]}");
        Game.store(dir, "wayfinder_mail.json", MAIL);
        try (Game game = new Game(dir)) {
            game.run("/bm");
            assertTrue(game.screen().contains("旧按钮"));
            assertTrue(game.run("/daily", "inv").contains("minecraft:apple x4"));
            assertTrue(game.store("caldador_menu.json").contains("旧按钮"));
            assertTrue(game.store("caldador_mail.json").contains("欢迎"));
            game.run("quit");
            // The host has already quit here, so close() skips sending quit again.
            assertTrue(ClientMenuState.buttons().isEmpty());
        }
        try (Game game = new Game(dir)) {
            assertTrue(game.run("/daily").contains("今天已经领取过每日奖励了"));
        }
    }

    @Test
    void j17ViScriptShopBalanceInTheProfileHeader() {
        try (Game game = new Game(dir)) {
            game.run("viscript 1234567", "/bm", "wait 0.2");
            assertTrue(game.screen().contains("text 1,234,567"));
        }
    }
}
