// Stand-in for NeoForge's PacketDistributor: encodes a payload with its codec, decodes it and runs the other side's handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** From the client being handled to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, Minecraft.getInstance().connection, true);
    }

    /** To that player's client, which is the one handled while the payload runs. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.CLIENTS.get(player.getUUID());
        Minecraft previous = Minecraft.setInstance(client);
        try {
            deliver(payload, client.player, false);
        } finally {
            Minecraft.setInstance(previous);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "-bound handler for " + payload.type().id());
        }
        // The handler runs within this call; NeoForge sends the bytes over the connection instead.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ((StreamCodec) registration.codec()).encode(buf, payload);
        ((BiConsumer) registration.handler()).accept(registration.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() { return receiver; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs at once, where NeoForge queues it for the main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
