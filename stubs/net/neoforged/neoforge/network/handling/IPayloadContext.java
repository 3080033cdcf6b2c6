// Stand-in for NeoForge's IPayloadContext: who a payload is handled for, and that side's main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server, the receiving player on a client. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
