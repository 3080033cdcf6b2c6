/*
 * Client-side handlers that switch the current screen to the CNI creation form or to the CNI
 * viewer. handleOpenCni receives an OpenCniPayload from the server and rebuilds a filled CNI item
 * locally. It uses the same custom-data layout that the server's submit handler writes, with owner
 * fields at the root and form fields under CniData. It then shows that item in ViewCniScreen
 * without touching the inventory.
 */
package fr.velsanex.chronotowncni.network;

import fr.velsanex.chronotowncni.chronotowncni;
import fr.velsanex.chronotowncni.client.screen.CreateCniScreen;
import fr.velsanex.chronotowncni.client.screen.ViewCniScreen;
import fr.velsanex.chronotowncni.network.payload.OpenCniPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@OnlyIn(Dist.CLIENT)
public class ClientCniHandlers {

    // Clic droit avec une CNI vierge : ouvre le formulaire
    public static void openCreateCni() {
        Minecraft.getInstance().setScreen(new CreateCniScreen());
    }

    // Clic droit avec une CNI remplie : l'affiche
    public static void openViewCni(ItemStack stack) {
        Minecraft.getInstance().setScreen(new ViewCniScreen(stack));
    }

    public static void handleOpenCni(OpenCniPayload payload, IPayloadContext ctx) {
        // enqueueWork runs the body on the client's main thread, where item stacks are built and
        // screens are changed, rather than in the packet handling context.
        ctx.enqueueWork(() -> {
            // This stack exists only to be displayed and is never added to any inventory, so the
            // viewer can show a card the local player does not hold.
            ItemStack stack = new ItemStack(chronotowncni.CNI.get());
            CompoundTag root = new CompoundTag();
            root.putString("OwnerUUID", payload.ownerUuid());
            root.putString("OwnerName", payload.ownerName());

            CompoundTag data = new CompoundTag();
            data.putString("Nom", payload.nom());
            data.putString("Prenom", payload.prenom());
            data.putString("Age", payload.age());
            data.putString("Taille", payload.taille());
            data.putString("Sexe", payload.sexe());
            data.putString("Ville", payload.ville());
            data.putString("Departement", payload.departement());
            data.putString("Pays", payload.pays());

            root.put("CniData", data);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));

            Minecraft.getInstance().setScreen(new ViewCniScreen(stack));
        });
    }
}
