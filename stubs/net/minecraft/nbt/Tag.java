// Stand-in for Minecraft's Tag: a compound or a list of the NBT format (strings, numbers and int arrays are kept as plain Java values).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
}
