// Stand-in for Minecraft's Inventory: 36 main slots (0 to 8 the hotbar), 4 armour and 1 offhand, 41 in all.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    /** The selected hotbar slot: the main hand. */
    public int selected;

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
    public ItemStack getSelected() { return slots[selected]; }

    /** Puts the stack in the first main slot that fits: a same, componentless stack with room, else an empty one. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            ItemStack s = slots[i];
            if (s.getItem() == stack.getItem() && s.get(DataComponents.CUSTOM_DATA) == null
                    && stack.get(DataComponents.CUSTOM_DATA) == null
                    && s.getCount() + stack.getCount() <= s.getItem().getMaxStackSize()) {
                s.grow(stack.getCount());
                return true;
            }
        }
        for (int i = 0; i < 36; i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
