/*
 * Wires NeoForge game-bus events to the menu config, mail and daily-reward managers and registers
 * the mod's commands. Server start initializes all three managers with the running server, and
 * server stop clears them. Player logins, earned advancements and post-tick events are forwarded
 * only to the mail manager. Commands either open a menu page for the calling player or call into
 * the reward and config managers.
 */
package com.caldador.menu.server;

import com.caldador.menu.config.MenuConfigManager;
import com.caldador.menu.mail.MailManager;
import com.caldador.menu.reward.DailyRewardManager;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "caldador_menu", bus = EventBusSubscriber.Bus.GAME)
public final class ServerEvents {
  private ServerEvents() {}

  @SubscribeEvent
  public static void serverStarted(ServerStartedEvent event) {
    // Each manager receives the same server instance, in the same order that the stop handler
    // later clears them.
    MenuConfigManager.initialize(event.getServer());
    MailManager.initialize(event.getServer());
    DailyRewardManager.initialize(event.getServer());
  }

  @SubscribeEvent
  public static void serverStopped(ServerStoppedEvent event) {
    MenuConfigManager.clear();
    MailManager.clear();
    DailyRewardManager.clearRuntime();
  }

  @SubscribeEvent
  public static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    // The pattern match passes on only ServerPlayer entities; any other entity type is ignored.
    if (event.getEntity() instanceof ServerPlayer player) MailManager.onPlayerLogin(player);
  }

  @SubscribeEvent
  public static void advancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
    // Only the advancement's id is forwarded, not the whole advancement holder.
    if (event.getEntity() instanceof ServerPlayer player) MailManager.onAdvancementEarned(player, event.getAdvancement().id());
  }

  @SubscribeEvent
  public static void serverTick(ServerTickEvent.Post event) {
    // The Post phase runs once per server tick, after that tick's work, so scheduled mail is
    // checked every tick.
    MailManager.tickScheduled();
  }

  @SubscribeEvent
  public static void registerCommands(RegisterCommandsEvent event) {
    registerRoot(event.getDispatcher(), "bm");
    // The standalone /daily and /bm daily both lead to the same claim call.
    event.getDispatcher().register(net.minecraft.commands.Commands.literal("daily").executes(context -> DailyRewardManager.claim(context.getSource())));
  }

  /**
   * The bare root opens page 1 for anyone; edit opens page 2. Edit, reload and the daily admin
   * subcommands need permission level 2, while claiming needs none.
   */
  private static void registerRoot(CommandDispatcher<CommandSourceStack> dispatcher, String rootName) {
    dispatcher.register(net.minecraft.commands.Commands.literal(rootName)
        .executes(context -> open(context.getSource(), 1))
        .then(net.minecraft.commands.Commands.literal("edit")
            .requires(source -> source.hasPermission(2))
            .executes(context -> open(context.getSource(), 2)))
        .then(net.minecraft.commands.Commands.literal("reload")
            .requires(source -> source.hasPermission(2))
            .executes(context -> {
              MenuConfigManager.load();
              // The broadcast runs after the reload so it sends the newly loaded config.
              MenuConfigManager.broadcastUpdate();
              context.getSource().sendSuccess(() -> Component.translatable("message.caldador_menu.reloaded"), true);
              return 1;
            }))
        .then(net.minecraft.commands.Commands.literal("daily")
            .executes(context -> DailyRewardManager.claim(context.getSource()))
            .then(net.minecraft.commands.Commands.literal("setfrominventory")
                .requires(source -> source.hasPermission(2))
                .executes(context -> DailyRewardManager.setFromInventory(context.getSource())))
            .then(net.minecraft.commands.Commands.literal("clear")
                .requires(source -> source.hasPermission(2))
                .executes(context -> DailyRewardManager.clearRewards(context.getSource())))
            .then(net.minecraft.commands.Commands.literal("status")
                .requires(source -> source.hasPermission(2))
                .executes(context -> DailyRewardManager.status(context.getSource())))));
  }

  /**
   * Returns 0 with a failure message when the source has no player, such as the console; otherwise
   * it sends the page and returns 1.
   */
  private static int open(CommandSourceStack source, int page) {
    ServerPlayer player = source.getPlayer();
    if (player == null) {
      source.sendFailure(Component.translatable("command.caldador_menu.player_only"));
      return 0;
    }
    MenuConfigManager.send(player, page);
    return 1;
  }
}
