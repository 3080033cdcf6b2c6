/*
 * Unit tests run in-process against a temporary world folder. Records are written through one
 * CniDataManager and read back by a second. An unreadable data file is planted to check that a
 * save leaves its bytes intact. removeCniDataSecure is walked through its permission cases.
 * ItemNbtUtil.getOrCreateData is tried on an empty stack and on a filled one. A ViewCniScreen is
 * initialised twice, then closed, to check which client options it restores.
 */
package fr.velsanex.chronotowncni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import fr.velsanex.chronotowncni.client.screen.ViewCniScreen;
import fr.velsanex.chronotowncni.data.CniData;
import fr.velsanex.chronotowncni.data.CniDataManager;
import fr.velsanex.chronotowncni.util.ItemNbtUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules under the jobs: the records' file, the deletion rule, the item data helper and the card
 * view's client options.
 */
class CniDataTest {
    /**
     * JUnit makes a new empty folder for each test, so no records carry over between tests.
     */
    @TempDir
    Path world;

    /**
     * Only the UUID and the name vary, so two calls with the same arguments give identical NBT,
     * which the round-trip test relies on.
     */
    private static CniData record(UUID id, String name) {
        return new CniData(id, name, "Dupont", "Jean", "30", "180", "M", "Lyon", "Rhône", "France", 1L, 2L);
    }

    @Test
    void aRecordKeepsEveryFieldThroughTheDataFile() {
        UUID id = UUID.randomUUID();
        CniDataManager manager = new CniDataManager(new MinecraftServer(world));
        manager.saveCniData(record(id, "Alice"));
        // Forces the write so that the second manager, built on the same folder, can only find the
        // record by reading the file.
        manager.saveDataSync();
        CniData read = new CniDataManager(new MinecraftServer(world)).getCniData(id).orElseThrow();
        // Compares the NBT text rather than the records, so every field, including the two
        // trailing numbers, must survive the file.
        assertEquals(record(id, "Alice").toNbt().toString(), read.toNbt().toString());
    }

    @Test
    void anUnreadableDataFileIsSetAsideAndNotOverwritten() throws Exception {
        Path file = world.resolve("chronotowncni").resolve("cni_data.dat");
        Files.createDirectories(file.getParent());
        // The manager finds this text where it expects the data file, so loading it fails.
        Files.writeString(file, "illisible");
        CniDataManager manager = new CniDataManager(new MinecraftServer(world));
        manager.saveCniData(record(UUID.randomUUID(), "Alice"));
        manager.saveDataSync();
        // The unreadable bytes must now sit in a .corrupt sibling, unchanged by the save that
        // followed.
        assertEquals("illisible", Files.readString(file.resolveSibling("cni_data.dat.corrupt")));
    }

    @Test
    void onlyLevelFourRemovesAnotherPlayersRecord() {
        UUID alice = UUID.randomUUID(), bob = UUID.randomUUID();
        CniDataManager manager = new CniDataManager(new MinecraftServer(world));
        manager.saveCniData(record(alice, "Alice"));
        manager.saveCniData(record(bob, "Bob"));
        // The arguments are target, requester and permission level. Bob asking at level 3 to
        // remove Alice's record is refused, and her record stays.
        assertFalse(manager.removeCniDataSecure(alice, bob, 3));
        assertTrue(manager.hasCniData(alice));
        // A player may remove their own record even at level 0.
        assertTrue(manager.removeCniDataSecure(alice, alice, 0));
        assertTrue(manager.removeCniDataSecure(bob, alice, 4));
        // The second removal of Bob's record fails because the first already removed it.
        assertFalse(manager.removeCniDataSecure(bob, alice, 4));
    }

    @Test
    void getOrCreateDataGivesTheCompoundAndSavesAMissingOneToTheStack() {
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));
        // A stack with no custom data gets an empty compound, and the call also writes that
        // compound back under the key.
        assertEquals("{}", ItemNbtUtil.getOrCreateData(stack, "CniData").toString());
        assertEquals("{CniData:{}}", stack.get(DataComponents.CUSTOM_DATA).copyTag().toString());

        CompoundTag root = new CompoundTag();
        CompoundTag data = new CompoundTag();
        data.putString("Nom", "Dupont");
        root.put("CniData", data);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        // When the compound already exists it is returned with its content, not replaced by an
        // empty one.
        assertEquals("Dupont", ItemNbtUtil.getOrCreateData(stack, "CniData").getString("Nom"));
    }

    @Test
    void aResizedCardViewStillRestoresTheOptionsOnClose() {
        Minecraft client = new Minecraft(new ServerPlayer(new GameProfile(UUID.randomUUID(), "Alice")), null);
        Minecraft.setInstance(client);
        ViewCniScreen screen = new ViewCniScreen(ItemStack.EMPTY);
        screen.init(client, 480, 270);
        // While open, the view sets the options to 0.0 and 0, as the host test's output shows. The
        // second init must not record those as the values to restore, so closing should bring back
        // 1.0 and 5.
        screen.init(client, 640, 360); // the window is resized
        screen.removed();
        assertEquals(1.0, client.options.screenEffectScale().get());
        assertEquals(5, client.options.menuBackgroundBlurriness().get());
    }
}
