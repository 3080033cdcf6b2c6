/*
 * Declares the mod's server-side config spec: three boolean flags grouped under a "cni_system"
 * section, held in static values that the mod class registers through SPEC as
 * ModConfig.Type.SERVER.
 */
package fr.velsanex.chronotowncni;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue AUTO_GIVE_BLANK_CNI;
    public static final ModConfigSpec.BooleanValue GIVE_ON_FIRST_JOIN_ONLY;
    public static final ModConfigSpec.BooleanValue ENABLE_CNI_SYSTEM;

    public static final ModConfigSpec SPEC;

    static {
        BUILDER.comment("Configuration du système CNI ChronoTown (Serveur uniquement)").push("cni_system");

        ENABLE_CNI_SYSTEM = BUILDER
                .comment("Active ou désactive complètement le système CNI")
                .define("enableCniSystem", true);

        AUTO_GIVE_BLANK_CNI = BUILDER
                .comment("Donne automatiquement une CNI vierge aux joueurs qui n'en ont pas")
                .define("autoGiveBlankCni", true);

        GIVE_ON_FIRST_JOIN_ONLY = BUILDER
                .comment("Ne donne une CNI vierge qu'au premier join du joueur (sinon à chaque connexion)")
                .define("giveOnFirstJoinOnly", false);

        // pop closes the section opened by push, and build must come after every define so all
        // three values belong to SPEC, with keys such as cni_system.enableCniSystem.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private Config() {}
}
