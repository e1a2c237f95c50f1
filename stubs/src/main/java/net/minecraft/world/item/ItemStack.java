// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemStack: an item and a count (stacks to 64), with its {"id", "count"} codec.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Holds an item and a count; the stack is empty when the item is null or air or the count is not
 * positive, and CODEC reads and writes it as {"id","count"}. Unlike Minecraft, components are left
 * out: the codec neither writes nor reads them, isSameItemSameComponents compares only the items,
 * and getHoverName never uses a custom name. getMaxStackSize gives 64 for every item, where
 * Minecraft asks the item.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** {"id": "minecraft:x", "count": n}; the count may be left out (1) and must lie in 1..99. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) {
                return DataResult.error(() -> "Item must not be minecraft:air");
            }
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put(ops.createString("count"), ops.createInt(stack.getCount()));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            Optional<String> idText = ops.get(input, "id").result().flatMap(id -> ops.getStringValue(id).result());
            if (idText.isEmpty()) {
                return DataResult.error(() -> "No key id in " + input);
            }
            ResourceLocation id = ResourceLocation.tryParse(idText.get());
            Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            if (item == null || item == Items.AIR) {
                return DataResult.error(() -> "Unknown or empty item: " + idText.get());
            }
            DataResult<T> countField = ops.get(input, "count");
            int count = 1;
            if (countField.result().isPresent()) {
                Optional<Number> number = ops.getNumberValue(countField.result().get()).result();
                if (number.isEmpty() || number.get().doubleValue() != number.get().intValue()) {
                    return DataResult.error(() -> "Not a whole number: count in " + input);
                }
                count = number.get().intValue();
            }
            if (count < 1 || count > 99) {
                int bad = count;
                return DataResult.error(() -> "Value " + bad + " outside of range [1:99]");
            }
            return DataResult.success(new ItemStack(item, count));
        }
    };

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return 64;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    /** The item's translated name; with no language entry, its id path in words ("golden_apple": "Golden Apple"). */
    public Component getHoverName() {
        StringBuilder words = new StringBuilder();
        for (String word : BuiltInRegistries.ITEM.getKey(getItem()).getPath().split("[_/]")) {
            if (!word.isEmpty()) {
                words.append(words.isEmpty() ? "" : " ")
                        .append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return Component.translatableWithFallback(getItem().getDescriptionId(), words.toString());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
