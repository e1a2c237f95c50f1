// Stand-in for Minecraft 1.21.1's game client with its integrated server: loads the mods, starts the
// server on <gameDir>/world, joins the local player as an operator, ticks 20 times a second, renders
// the open screen each tick, and carries out the console lines of design.md section 4.
package net.minecraft.client.main;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextArea;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.mojang.authlib.GameProfile;
import com.viscriptshop.util.ViScriptShopClientUtil;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Host {
    private static final long TICK_MS = 50L;
    /** Ticks that pass after each console line, as a player takes a moment between two actions. */
    private static final int TICKS_PER_LINE = 6;
    private static final int KEY_ESCAPE = 256;

    private final PrintStream out;
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerPlayer localServerPlayer;
    private final List<Object> buttons = new ArrayList<>();
    private final List<Object> fields = new ArrayList<>();
    private GuiGraphics lastFrame;
    private int mouseX = -1;
    private int mouseY = -1;
    private long nextTick;
    private boolean running = true;

    public Host(Path gameDir, String username, PrintStream out) {
        this.out = out;
        Console.use(out);
        minecraft = new Minecraft(gameDir.toFile());
        ModLoader.load(Dist.CLIENT);
        ModLoader.modBus().post(new RegisterPayloadHandlersEvent());
        ModLoader.modBus().post(new RegisterKeyMappingsEvent(minecraft.options.keyMappings));

        server = new MinecraftServer(gameDir.resolve("world"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // The game posts ServerAboutToStartEvent and ServerStartingEvent before
        // ServerStartedEvent; here only the last fires.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        GameProfile profile = profile(username);
        localServerPlayer = new ServerPlayer(server, profile);
        localServerPlayer.setMessageListener(this::receiveChat);
        minecraft.player = new LocalPlayer(profile);
        NetworkRegistry.connect(localServerPlayer, minecraft.player);
        // No ClientPlayerNetworkEvent.LoggingIn is posted here, though the game posts one when the
        // local player joins.
        join(localServerPlayer);
        server.getPlayerList().op(localServerPlayer);
        nextTick = System.currentTimeMillis();
    }

    public boolean running() {
        return running;
    }

    /** One game tick at the game's pace: the server, then the client, then a frame of the open screen. */
    public void tick() {
        long wait = nextTick - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
        nextTick = Math.max(nextTick, System.currentTimeMillis() - TICK_MS) + TICK_MS;
        server.tick();
        // Only the Post halves of NeoForge's server and client tick events fire; the game also
        // posts a Pre event before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        minecraft.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        render();
    }

    /** Carries out one console line, then lets the game run for a moment. */
    public void input(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty()) {
            return;
        }
        try {
            handle(trimmed);
        } catch (RuntimeException exception) {
            out.println("[error] " + exception);
        }
        for (int i = 0; running && i < TICKS_PER_LINE; i++) {
            tick();
        }
    }

    private void handle(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(localServerPlayer.createCommandSourceStack(), line.substring(1));
            return;
        }
        String[] words = line.split(" ", 3);
        String verb = words[0];
        String argument = words.length > 1 ? line.substring(verb.length() + 1).strip() : "";
        switch (verb) {
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), argument);
            case "key" -> pressKey(argument);
            case "screen" -> out.print(printout());
            case "click" -> click(number(words, 1));
            case "type" -> type(number(words, 1), words.length > 2 ? words[2] : "");
            case "mouse" -> mouse(number(words, 1), number(words, 2));
            case "esc" -> {
                // With no screen open, Escape does nothing here, whereas the game opens its pause
                // menu.
                if (minecraft.screen != null) minecraft.screen.keyPressed(KEY_ESCAPE, 0, 0);
            }
            case "give" -> give(words);
            case "inv" -> printInventory();
            case "advance" -> NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(localServerPlayer,
                    new AdvancementHolder(ResourceLocation.parse(argument))));
            case "join" -> join(new ServerPlayer(server, profile(argument)));
            case "op" -> player(argument).ifPresent(player -> server.getPlayerList().op(player));
            case "deop" -> player(argument).ifPresent(player -> server.getPlayerList().deop(player));
            case "viscript" -> {
                ModList.get().addLoaded("viscript_shop");
                ViScriptShopClientUtil.setMoney(minecraft.player, number(words, 1));
            }
            case "wait" -> {
                long ticks = Math.round(Double.parseDouble(argument) * 20);
                for (long i = 0; i < ticks; i++) tick();
            }
            case "quit" -> quit();
            default -> out.println("[error] unknown input: " + line);
        }
    }

    /** An offline-mode profile: the UUID comes from the name. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUIDUtil.createOfflinePlayerUUID(name), name);
    }

    private void join(ServerPlayer player) {
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private Optional<ServerPlayer> player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) out.println("[error] no player " + name);
        return Optional.ofNullable(player);
    }

    private void pressKey(String name) {
        int code = name.equalsIgnoreCase("escape") ? KEY_ESCAPE : name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : -1;
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(code, 0, 0);
            return;
        }
        // Escape with no screen open only reaches key mappings bound to it; the game would also
        // open its pause menu.
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.matches(code)) mapping.click();
        }
    }

    private void give(String[] words) {
        ResourceLocation id = ResourceLocation.tryParse(words.length > 1 ? words[1] : "");
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null) {
            out.println("[error] unknown item");
            return;
        }
        int count = words.length > 2 ? Integer.parseInt(words[2].strip()) : 1;
        ItemStack stack = new ItemStack(item, count);
        if (!localServerPlayer.getInventory().add(stack)) localServerPlayer.drop(stack, false);
    }

    private void printInventory() {
        for (int slot = 0; slot < localServerPlayer.getInventory().getContainerSize(); slot++) {
            ItemStack stack = localServerPlayer.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                out.println("[inv] " + slot + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
            }
        }
    }

    private void quit() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.player));
        NetworkRegistry.disconnect();
        minecraft.setScreen(null);
        // The game also posts ServerStoppingEvent and a PlayerLoggedOutEvent for each player while
        // shutting down; neither fires here.
        server.stopServer();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        running = false;
    }

    private void receiveChat(Component message) {
        out.println("[chat] " + message.getString());
    }

    private void render() {
        Screen screen = minecraft.screen;
        if (screen == null) {
            lastFrame = null;
            return;
        }
        GuiGraphics graphics = new GuiGraphics(minecraft);
        // Frames come once per tick with partialTick 0; the game also renders between ticks,
        // passing the fraction of a tick elapsed.
        screen.render(graphics, mouseX, mouseY, 0F);
        lastFrame = graphics;
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words.length > index ? words[index].strip().split(" ")[0] : "0");
    }

    // --- the screen printout and the inputs that refer to it ---

    /** What `screen` prints: class and title, the texts drawn, the numbered buttons and fields. */
    public String printout() {
        StringBuilder text = new StringBuilder();
        buttons.clear();
        fields.clear();
        Screen screen = minecraft.screen;
        if (screen == null) {
            return "[screen] none\n";
        }
        render();
        text.append("[screen] ").append(screen.getClass().getSimpleName())
                .append(" \"").append(screen.getTitle().getString()).append("\"\n");
        boolean vanilla = !(screen instanceof ModularUIScreen);
        for (GuiGraphics.Drawn drawn : lastFrame.drawn()) {
            text.append("  ").append(drawn.kind().name().toLowerCase()).append(' ').append(drawn.value());
            if (vanilla) text.append(" @").append(drawn.x()).append(',').append(drawn.y());
            text.append('\n');
        }
        if (screen instanceof ModularUIScreen modular) {
            collect(modular.getModularUI().getRootElement());
        } else {
            for (Object widget : screen.renderables()) {
                if (widget instanceof AbstractButton) buttons.add(widget);
                if (widget instanceof EditBox || widget instanceof MultiLineEditBox) fields.add(widget);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            text.append("  button ").append(i + 1).append(": ").append(describeButton(buttons.get(i))).append('\n');
        }
        for (int i = 0; i < fields.size(); i++) {
            text.append("  field ").append(i + 1).append(": ").append(describeField(fields.get(i))).append('\n');
        }
        return text.toString();
    }

    private void collect(UIElement element) {
        if (!element.isDisplayed()) return;
        if (element instanceof Button) buttons.add(element);
        if (element instanceof TextField || element instanceof TextArea) fields.add(element);
        for (UIElement child : element.getChildren()) collect(child);
    }

    private String describeButton(Object button) {
        if (button instanceof AbstractWidget widget) {
            return widget.getMessage().getString() + bounds(widget) + (widget.active ? "" : " [inactive]");
        }
        Button element = (Button) button;
        GuiGraphics graphics = new GuiGraphics(minecraft);
        ((ModularUIScreen) minecraft.screen).drawElement(graphics, element);
        StringBuilder text = new StringBuilder();
        List<String> icons = new ArrayList<>();
        for (GuiGraphics.Drawn drawn : graphics.drawn()) {
            if (drawn.kind() == GuiGraphics.Kind.TEXT) {
                text.append(text.isEmpty() ? "" : " ").append(drawn.value());
            } else {
                icons.add(drawn.value());
            }
        }
        var tooltips = element.getStyle().tooltips();
        if (tooltips != null && !tooltips.isEmpty()) {
            text.append(" | tooltip ").append(tooltips.asList().getFirst().getString());
        }
        if (!icons.isEmpty()) text.append(" | icon ").append(String.join(", ", icons));
        List<String> marks = new ArrayList<>();
        marks(element, marks);
        if (!marks.isEmpty()) text.append(" | ").append(String.join(", ", marks));
        if (!element.isActive()) text.append(" [inactive]");
        return text.toString();
    }

    /** The mod's own non-text elements inside a button (a lock, a badge), named by their class. */
    private static void marks(UIElement element, List<String> marks) {
        for (UIElement child : element.getChildren()) {
            String name = child.getClass().getSimpleName();
            if (child.getClass().getName().startsWith("com.caldador") && !name.contains("Text")) marks.add(name);
            marks(child, marks);
        }
    }

    private static String describeField(Object field) {
        String value;
        String placeholder;
        boolean active;
        String where = "";
        if (field instanceof TextField textField) {
            value = textField.getValue();
            placeholder = textField.getTextFieldStyle().placeholder().getString();
            active = textField.isActive();
        } else if (field instanceof TextArea area) {
            value = String.join("\\n", area.getValue());
            placeholder = area.getTextAreaStyle().placeholder().getString();
            active = area.isActive();
        } else if (field instanceof EditBox box) {
            value = box.getValue();
            placeholder = box.getHint() == null ? "" : box.getHint().getString();
            active = box.active;
            where = bounds(box);
        } else {
            MultiLineEditBox box = (MultiLineEditBox) field;
            value = box.getValue();
            placeholder = box.getPlaceholder().getString();
            active = box.active;
            where = bounds(box);
        }
        return (value.isEmpty() ? "(" + placeholder + ")" : value) + where + (active ? "" : " [inactive]");
    }

    private static String bounds(AbstractWidget widget) {
        int[] bounds = widget.screenBounds();
        return " @" + bounds[0] + "," + bounds[1] + " " + bounds[2] + "x" + bounds[3];
    }

    private void click(int number) {
        if (number < 1 || number > buttons.size()) {
            out.println("[error] no button " + number + " in the last printout");
            return;
        }
        Object button = buttons.get(number - 1);
        if (button instanceof AbstractWidget widget) {
            int[] bounds = widget.screenBounds();
            if (minecraft.screen != null) {
                minecraft.screen.mouseClicked(bounds[0] + bounds[2] / 2.0, bounds[1] + bounds[3] / 2.0, 0);
            }
        } else if (!((Button) button).click()) {
            out.println("[click] button " + number + " did not take the click");
        }
    }

    private void type(int number, String value) {
        if (number < 1 || number > fields.size()) {
            out.println("[error] no field " + number + " in the last printout");
            return;
        }
        Object field = fields.get(number - 1);
        String text = value.replace("\\n", "\n");
        boolean typed = switch (field) {
            case TextField textField -> textField.enterText(text);
            case TextArea area -> area.enterText(text);
            case EditBox box -> box.enterText(text);
            default -> ((MultiLineEditBox) field).enterText(text);
        };
        if (!typed) out.println("[type] field " + number + " did not take the text");
    }

    private void mouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (minecraft.screen != null) minecraft.screen.mouseClicked(x, y, 0);
    }
}
