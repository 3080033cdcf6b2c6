/*
 * Client-to-server message carrying the eight CNI form fields. The server adds the owner's
 * identity itself from the sending player, so no owner data travels in it.
 */
package fr.velsanex.chronotowncni.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SubmitCniPayload(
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
     * Uses the same namespace and path as CniPackets.SUBMIT_CNI_ID.
     */
    public static final Type<SubmitCniPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("chronotowncni", "submit_cni"));

    public static final StreamCodec<FriendlyByteBuf, SubmitCniPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SubmitCniPayload decode(FriendlyByteBuf buf) {
            // Decodes eight strings by position, mirroring encode; a mismatch in order or count
            // corrupts every following field.
            return new SubmitCniPayload(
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
        public void encode(FriendlyByteBuf buf, SubmitCniPayload value) {
            // Writes the fields in declaration order, Nom first and Pays last, which decode
            // expects to read back in the same sequence.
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
