// Stand-in for Minecraft's NbtIo: reads and writes a compound in the NBT binary format, uncompressed.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Covers only NBT types 1, 4, 8, 9, 10 and 11 (byte, long, string, list, compound, int array),
 * where Minecraft's NbtIo handles every NBT type.
 */
public class NbtIo {
    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writeValue(out, tag);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) readValue(in, Tag.TAG_COMPOUND);
        }
    }

    static int typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Long) return 4;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        // Any other value falls through to here, and writeValue then casts it to int[], so a
        // short, int, float, double or other array fails, unlike Minecraft.
        return 11; // int[]
    }

    private static void writeValue(DataOutput out, Object value) throws IOException {
        switch (typeOf(value)) {
            case 1 -> out.writeByte((Byte) value);
            case 4 -> out.writeLong((Long) value);
            case 8 -> out.writeUTF((String) value);
            case 9 -> {
                ListTag list = (ListTag) value;
                out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Tag element : list) writeValue(out, element);
            }
            case 10 -> {
                for (Map.Entry<String, Object> e : ((CompoundTag) value).values.entrySet()) {
                    out.writeByte(typeOf(e.getValue()));
                    out.writeUTF(e.getKey());
                    writeValue(out, e.getValue());
                }
                out.writeByte(0);
            }
            default -> {
                int[] ints = (int[]) value;
                out.writeInt(ints.length);
                for (int i : ints) out.writeInt(i);
            }
        }
    }

    private static Object readValue(DataInput in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 4: return in.readLong();
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add((Tag) readValue(in, elementType));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, readValue(in, t));
                }
                return tag;
            }
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                return ints;
            }
            // Short, int, float, double, byte-array and long-array tags end here, though Minecraft
            // reads them.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }

    static Object copy(Object value) {
        if (value instanceof CompoundTag c) return c.copy();
        if (value instanceof int[] ints) return ints.clone();
        if (value instanceof ListTag list) {
            ListTag copy = new ListTag();
            list.forEach(e -> copy.add((Tag) copy(e)));
            return copy;
        }
        return value;
    }

    /** SNBT-like text, for printing. */
    static String toText(Object value) {
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (value instanceof Byte b) return b + "b";
        if (value instanceof Long l) return l + "L";
        if (value instanceof int[] ints) return "[I;" + Arrays.stream(ints).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]";
        if (value instanceof ListTag list) return list.stream().map(NbtIo::toText).collect(Collectors.joining(",", "[", "]"));
        return value.toString();
    }
}
