/*
 * Returns the compound stored under a key in an item's custom data, adding an empty one when the
 * key is absent.
 */
package fr.velsanex.chronotowncni.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class ItemNbtUtil {
    private ItemNbtUtil() {}

    public static CompoundTag getOrCreateData(ItemStack stack, String key) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // The root is a copy of the stored tag, so the stack itself changes only through the set
        // call below, when the key was missing.
        CompoundTag root = custom != null ? custom.copyTag() : new CompoundTag();
        if (!root.contains(key)) {
            root.put(key, new CompoundTag());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        }
        return root.getCompound(key);
    }
}
