/*
 * Server-to-client message that carries a card owner's UUID and name as strings plus the eight CNI
 * form fields, which the client turns into a viewable CNI item. Each field goes over the wire as a
 * length-prefixed UTF-8 string, in declaration order.
 */
package fr.velsanex.chronotowncni.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenCniPayload(
        String ownerUuid,
        String ownerName,
        String nom,
        String prenom,
        String age,
        String taille,
        String sexe,
        String ville,
        String departement,
        String pays
) implements CustomPacketPayload {

    /**
     * Registered as client-bound in CniPackets; this id must be identical on both sides for the
     * payload to be routed to its handler.
     */
    public static final Type<OpenCniPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("chronotowncni", "open_cni"));

    public static final StreamCodec<FriendlyByteBuf, OpenCniPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public OpenCniPayload decode(FriendlyByteBuf buf) {
            // Reads the ten strings in exactly the order encode writes them. The fields carry no
            // tags, so reordering either side shifts values into the wrong components.
            return new OpenCniPayload(
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf()
            );
        }

        @Override
        public void encode(FriendlyByteBuf buf, OpenCniPayload value) {
            // The order here defines the wire format: owner UUID, owner name, then the form fields
            // from Nom to Pays.
            buf.writeUtf(value.ownerUuid());
            buf.writeUtf(value.ownerName());
            buf.writeUtf(value.nom());
            buf.writeUtf(value.prenom());
            buf.writeUtf(value.age());
            buf.writeUtf(value.taille());
            buf.writeUtf(value.sexe());
            buf.writeUtf(value.ville());
            buf.writeUtf(value.departement());
            buf.writeUtf(value.pays());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
