/*
 * Registers the two CNI payloads and holds the server's handler for form submissions. A client
 * sends a SubmitCniPayload, and the handler runs on the server thread. It checks that the main
 * hand holds a blank CNI and builds a filled CNI whose custom data carries the player's UUID and
 * name plus the eight form fields. It records the same data through CniDataManager when one
 * exists, consumes one blank and gives the filled card. OpenCniPayload travels the other way and
 * is handed to the client handlers.
 */
package fr.velsanex.chronotowncni.network;

import fr.velsanex.chronotowncni.chronotowncni;
import fr.velsanex.chronotowncni.data.CniData;
import fr.velsanex.chronotowncni.data.CniDataManager;
import fr.velsanex.chronotowncni.network.payload.OpenCniPayload;
import fr.velsanex.chronotowncni.network.payload.SubmitCniPayload;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class CniPackets {

    public static final ResourceLocation SUBMIT_CNI_ID = ResourceLocation.fromNamespaceAndPath("chronotowncni", "submit_cni");

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads are declared through this one registrar, so they share the same namespace
        // and version string.
        final PayloadRegistrar registrar = event.registrar("chronotowncni").versioned("1");

        // Server-bound: form submission
        registrar.playToServer(
            SubmitCniPayload.TYPE,
            SubmitCniPayload.STREAM_CODEC,
            CniPackets::handleSubmitCni
        );

        // Client-bound: open CNI screen for owner
        registrar.playToClient(
            OpenCniPayload.TYPE,
            OpenCniPayload.STREAM_CODEC,
            (payload, ctx) -> {
                // The handler class is client-only, so it is called only on the physical client;
                // anywhere else the payload is dropped.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    ClientCniHandlers.handleOpenCni(payload, ctx);
                }
            }
        );
    }

    private static void handleSubmitCni(SubmitCniPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The handler is registered as server-bound, so the context player is the sending
            // ServerPlayer and the cast holds.
            ServerPlayer player = (ServerPlayer) ctx.player();

            // A blank CNI must be held to fill in the form
            ItemStack heldStack = player.getMainHandItem();
            // Any other held item, or an empty hand, ends the request silently: nothing is
            // consumed, saved or given.
            if (heldStack.isEmpty() || !heldStack.is(chronotowncni.BLANK_CNI.get())) {
                return;
            }

            // Build a filled CNI with owner info
            ItemStack cniStack = new ItemStack(chronotowncni.CNI.get());
            // The resulting shape is root {OwnerUUID, OwnerName, CniData {Nom, Prenom, Age,
            // Taille, Sexe, Ville, Departement, Pays}}. ClientCniHandlers.handleOpenCni builds the
            // same shape, so both kinds of stack read alike.
            CompoundTag root = new CompoundTag();
            root.putString("OwnerUUID", player.getUUID().toString());
            root.putString("OwnerName", player.getGameProfile().getName());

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
            cniStack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));

            // Persister dans le CniDataManager
            CniDataManager dataManager = chronotowncni.getCniDataManager();
            // With no manager available, the card is still created and handed over, but nothing is
            // recorded outside the item.
            if (dataManager != null) {
                CniData cniData = CniData.fromPayload(
                    player.getUUID(), 
                    player.getGameProfile().getName(), 
                    payload
                );
                // Saving happens before the blank is shrunk and the filled card is added; a held
                // stack of three blanks leaves two after one submission.
                dataManager.saveCniData(cniData);
            }

            // Consume the held blank CNI
            heldStack.shrink(1);

            // Give filled CNI
            player.addItem(cniStack);
        });
    }

    // Client -> Server
    public static void sendSubmitCniToServer(SubmitCniPayload payload) {
        // Sends the form to the server, where handleSubmitCni picks it up.
        PacketDistributor.sendToServer(payload);
    }

    // Server -> Client
    public static void sendOpenCniTo(ServerPlayer client, OpenCniPayload payload) {
        // Sends the card data to one player, whose client opens the viewer through
        // ClientCniHandlers.handleOpenCni.
        PacketDistributor.sendToPlayer(client, payload);
    }
}
