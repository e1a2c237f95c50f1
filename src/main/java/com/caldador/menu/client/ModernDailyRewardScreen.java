/*
 * Shows a modal daily-reward panel built from a JSON reward list and lets the player claim it. The
 * public constructor parses the JSON through readRewards. Then build lays out a title, a status
 * line, a scrolling grid of tiles from rewardTile, and Cancel and Claim buttons. Each tile gets
 * its item from stack, which falls back to a barrier for unknown IDs. Claiming sends a daily_claim
 * message through CaldadorClient and closes the screen.
 */
package com.caldador.menu.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;

public final class ModernDailyRewardScreen extends ModernMenuScreen {
    public ModernDailyRewardScreen(String rewardJson, boolean canClaim) {
        this(readRewards(rewardJson), canClaim);
    }

    private ModernDailyRewardScreen(List<RewardView> rewards, boolean canClaim) {
        // canClaim is forced to false when the list is empty, so an unconfigured reward set can
        // never be claimed, even if the caller allowed it.
        super(build(rewards, canClaim && !rewards.isEmpty()), ModernMenuUi.tr("daily.title"));
    }

    private static ModularUI build(List<RewardView> rewards, boolean canClaim) {
        var root = ModernMenuUi.modalRoot();
        var panel = ModernMenuUi.panel(48, 51);

        var title = ModernMenuUi.centeredLabel(ModernMenuUi.tr("daily.title"), ModernMenuUi.TEXT_DARK);
        title.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(22)).flexShrink(0));
        panel.addChild(title);

        // The empty check comes first, so an empty list shows the unconfigured key whatever
        // canClaim was; otherwise canClaim picks between ready and claimed.
        var status = ModernMenuUi.centeredLabel(
                ModernMenuUi.tr(rewards.isEmpty() ? "daily.unconfigured" : canClaim ? "daily.ready" : "daily.claimed"),
                ModernMenuUi.TEXT_MUTED);
        status.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(18)).flexShrink(0));
        panel.addChild(status);

        var contentScroller = ModernMenuUi.verticalScroller();
        contentScroller.layout(layout -> layout.widthPercent(100).flexGrow(1).flexShrink(1));
        if (rewards.isEmpty()) {
            var empty = ModernMenuUi.centeredLabel(ModernMenuUi.tr("daily.no_rewards"), ModernMenuUi.TEXT_MUTED);
            empty.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(60)));
            contentScroller.addScrollViewChild(empty);
        } else {
            // Four reward tiles per row
            for (int start = 0; start < rewards.size(); start += 4) {
                var row = new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(76))
                        .flexShrink(0)
                        .justifyContent(YogaJustify.SPACE_EVENLY)
                        .alignItems(YogaAlign.CENTER)
                        .flexDirection(YogaFlexDirection.ROW));
                for (int column = 0; column < 4; column++) {
                    int index = start + column;
                    if (index < rewards.size()) {
                        row.addChild(rewardTile(rewards.get(index)));
                    }
                }
                contentScroller.addScrollViewChild(row);
            }
        }
        panel.addChild(contentScroller);

        var actions = new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(29))
                .gapAll(ModernMenuUi.unit(8))
                .justifyContent(YogaJustify.CENTER)
                .flexDirection(YogaFlexDirection.ROW)
                .flexShrink(0));
        var cancel = ModernMenuUi.button(ModernMenuUi.tr("common.cancel"), ModernMenuUi.CARD,
                () -> Minecraft.getInstance().setScreen(null));
        cancel.layout(layout -> layout.width(ModernMenuUi.unit(92)).heightPercent(100));
        // The claim message carries -1 and an empty payload, and the screen closes right after
        // sending without waiting for any reply.
        var claim = ModernMenuUi.button(ModernMenuUi.tr("daily.claim"), ModernMenuUi.SUCCESS, () -> {
            CaldadorClient.send("daily_claim", -1, "");
            Minecraft.getInstance().setScreen(null);
        });
        claim.layout(layout -> layout.width(ModernMenuUi.unit(112)).heightPercent(100));
        // Disabled whenever nothing can be claimed, which includes the empty-list case folded in
        // by the constructor.
        claim.setActive(canClaim);
        actions.addChildren(cancel, claim);
        panel.addChild(actions);
        root.addChild(panel);
        return ModularUI.of(UI.of(root, size -> size));
    }

    private static UIElement rewardTile(RewardView reward) {
        var tile = new UIElement().layout(layout -> layout.width(ModernMenuUi.unit(70)).height(ModernMenuUi.unit(66))
                .paddingAll(ModernMenuUi.unit(5))
                .gapAll(ModernMenuUi.unit(2))
                .alignItems(YogaAlign.CENTER)
                .flexDirection(YogaFlexDirection.COLUMN));
        tile.style(style -> style.background(ModernMenuUi.rect(ModernMenuUi.CARD, ModernMenuUi.ACCENT, 1)));
        // The tile icon uses the clamped count and the barrier fallback from stack.
        ItemStack stack = stack(reward.itemId(), reward.count());
        tile.addChild(new UIElement()
                .layout(layout -> layout.width(ModernMenuUi.unit(35)).height(ModernMenuUi.unit(35)).flexShrink(0))
                .style(style -> style.background(new ItemStackTexture(stack))));
        var count = ModernMenuUi.centeredLabel(Component.literal("×" + reward.count()), ModernMenuUi.TEXT);
        count.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(13)).flexShrink(0));
        tile.addChild(count);
        return tile;
    }

    /**
     * Builds the list leniently: a null string is read as an empty object, a missing or non-array
     * rewards entry gives no rewards, and non-object entries are skipped. Any parse or type error
     * is swallowed and the entries added before it are kept. Malformed input therefore yields a
     * partial or empty list instead of an exception.
     */
    private static List<RewardView> readRewards(String rewardJson) {
        List<RewardView> rewards = new ArrayList<>();
        try {
            JsonObject root = JsonParser.parseString(rewardJson == null ? "{}" : rewardJson).getAsJsonObject();
            JsonArray array = root.has("rewards") && root.get("rewards").isJsonArray()
                    ? root.getAsJsonArray("rewards") : new JsonArray();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                // A missing item becomes the barrier ID. A missing count becomes 1, and a count
                // below 1 is raised to 1, so 0 and -3 both show as ×1.
                String itemId = object.has("item") ? object.get("item").getAsString() : "minecraft:barrier";
                int count = object.has("count") ? Math.max(1, object.get("count").getAsInt()) : 1;
                rewards.add(new RewardView(itemId, count));
            }
        } catch (Exception ignored) {
        }
        return rewards;
    }

    private static ItemStack stack(String itemId, int count) {
        // tryParse gives null for a string that is not a valid resource location, and getOptional
        // is empty for a valid but unregistered ID; both cases fall back to a barrier.
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        Item item = id == null ? Items.BARRIER : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.BARRIER);
        return new ItemStack(item, Math.max(1, count));
    }

    private record RewardView(String itemId, int count) {
    }
}
