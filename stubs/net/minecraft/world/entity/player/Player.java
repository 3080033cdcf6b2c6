// Stand-in for Minecraft's Player: an account's body on one side, with its inventory and NeoForge's persistent data.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public abstract class Player {
    /** Replaced by the host when a logged-out account takes a new name. */
    public GameProfile gameProfile;
    private final Inventory inventory;
    private final CompoundTag persistentData = new CompoundTag();

    protected Player(GameProfile gameProfile, Inventory inventory) {
        this.gameProfile = gameProfile;
        this.inventory = inventory;
    }

    public UUID getUUID() { return gameProfile.getId(); }
    public GameProfile getGameProfile() { return gameProfile; }
    public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public CompoundTag getPersistentData() { return persistentData; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : inventory.getItem(40);
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
}
