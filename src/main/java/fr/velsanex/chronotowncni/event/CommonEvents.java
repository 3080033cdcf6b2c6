/*
 * Server-side NeoForge event handlers that tie the CNI system together. When the server starts,
 * they create the shared data manager in a static field of the main mod class, which every other
 * handler reads and checks for null. When it stops, they save synchronously. On login, the player
 * is marked as having joined, the stored account name is synced, and a blank card may be given.
 * Two commands are registered: /cni shows a player's card from saved data or, failing that, from
 * the card item they carry, and /cniadmin toggles the three config switches.
 */
package fr.velsanex.chronotowncni.event;

import com.mojang.brigadier.arguments.StringArgumentType;

import fr.velsanex.chronotowncni.Config;
import fr.velsanex.chronotowncni.chronotowncni;
import fr.velsanex.chronotowncni.command.CniCommand;
import fr.velsanex.chronotowncni.data.CniDataManager;
import fr.velsanex.chronotowncni.network.CniPackets;
import fr.velsanex.chronotowncni.network.payload.OpenCniPayload;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The handlers are instance methods, so an instance of this class must be registered on the event
 * bus.
 */
public class CommonEvents {
    
    /**
     * Runs before any player can join, so the manager exists by the time the login handler runs.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Initialise le gestionnaire de données CNI
        chronotowncni.cniDataManager = new CniDataManager(event.getServer());
        
        // Register commands on server start
        CniCommand.register(event.getServer().getCommands().getDispatcher());
        
        chronotowncni.LOGGER.info("Serveur démarré - Gestionnaire de données CNI initialisé");
    }
    
    /**
     * Skips saving when the manager was never created.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Sauvegarde les données avant l'arrêt du serveur
        if (chronotowncni.cniDataManager != null) {
            // saveData is synchronized, so this call waits for any background save that is still
            // writing, then writes the current map on this thread before shutdown goes on.
            chronotowncni.cniDataManager.saveDataSync(); // Synchrone pour s'assurer que c'est sauvé
            chronotowncni.LOGGER.info("Serveur arrêté - Données CNI sauvegardées");
        }
    }
    
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled; other entities fall through with no effect.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Vérifier si le système CNI est activé
            if (!Config.ENABLE_CNI_SYSTEM.get()) {
                return;
            }
            
            // Marque du premier join dans les données persistantes du joueur (lue pour giveOnFirstJoinOnly)
            boolean joinedBefore = player.getPersistentData().getBoolean("chronotowncni_joined");
            player.getPersistentData().putBoolean("chronotowncni_joined", true);
            
            // Met à jour le nom du joueur dans les données CNI (au cas où il aurait changé)
            var dataManager = chronotowncni.getCniDataManager();
            if (dataManager != null) {
                // Rewrites and saves the record only if it exists and the name really differs; the
                // creation date is kept.
                dataManager.updatePlayerName(player.getUUID(), player.getGameProfile().getName());
            }
            
            // Vérifier si l'attribution automatique de CNI vierge est activée
            if (!Config.AUTO_GIVE_BLANK_CNI.get()) {
                return;
            }
            
            // Vérifie si le joueur a déjà une CNI dans son inventaire (vierge ou remplie)
            boolean hasCniInInventory = false;
            // Scans every slot the inventory reports and stops at the first match.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                // A filled card and a blank card both count, so a player holding either one is
                // never given another.
                if (stack.getItem() == chronotowncni.CNI.get() || stack.getItem() == chronotowncni.BLANK_CNI.get()) {
                    hasCniInInventory = true;
                    break;
                }
            }
            
            // Vérifie si le joueur a déjà des données CNI sauvegardées
            boolean hasCniData = dataManager != null && dataManager.hasCniData(player.getUUID());
            
            // Donne une CNI vierge si :
            // 1. Le joueur n'a pas de CNI dans l'inventaire ET
            // 2. Le joueur n'a pas de données CNI sauvegardées
            if (!hasCniInInventory && !hasCniData) {
                // The card is given only when no card is carried, no record is saved and, with
                // first-join-only on, this is the first join. For example, with first-join-only
                // on, a returning player with no card and no record gets nothing, while a player
                // joining for the first time does get one.
                if (Config.GIVE_ON_FIRST_JOIN_ONLY.get() && joinedBefore) {
                    // Un joueur déjà venu (marque dans ses données persistantes) ne reçoit plus de CNI vierge
                    return;
                }
                
                // Unless giveOnFirstJoinOnly is on, given on every login for which both checks fail.
                // For example, a player who drops the blank card without submitting it gets a new one
                // at the next login.
                player.addItem(new ItemStack(chronotowncni.BLANK_CNI.get()));
                chronotowncni.LOGGER.info("CNI vierge donnée à {} (UUID: {}) - Premier join ou pas de CNI existante", 
                    player.getName().getString(), player.getUUID());
            } else {
                chronotowncni.LOGGER.debug("Joueur {} a déjà une CNI (inventaire: {}, données: {}) - pas de nouvelle CNI donnée", 
                    player.getName().getString(), hasCniInInventory, hasCniData);
            }
        }
    }
    
    /**
     * Registers the /cni viewer and the /cniadmin configuration tree on the dispatcher passed with
     * the event.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // /cni <player> command
        var root = Commands.literal("cni")
                .requires(src -> src.hasPermission(0))
                .then(Commands.argument("target", EntityArgument.player())
                        .executes(ctx -> {
                            // The target argument resolves to exactly one online player, so only
                            // online players' cards can be looked up.
                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                            var dataManager = chronotowncni.getCniDataManager();
                            
                            // If the manager is missing, the failure message below is sent instead
                            // of any lookup.
                            if (dataManager != null) {
                                // Chercher d'abord dans les données sauvegardées
                                var cniDataOpt = dataManager.getCniData(target.getUUID());
                                
                                // A saved record takes precedence over any card item the target
                                // carries.
                                if (cniDataOpt.isPresent()) {
                                    // Utiliser les données sauvegardées
                                    var cniData = cniDataOpt.get();
                                    // The account UUID as a string and the account name come
                                    // first, followed by the eight card fields in the record's
                                    // order.
                                    var payload = new OpenCniPayload(
                                            cniData.getPlayerUuid().toString(),
                                            cniData.getPlayerName(),
                                            cniData.getNom(),
                                            cniData.getPrenom(),
                                            cniData.getAge(),
                                            cniData.getTaille(),
                                            cniData.getSexe(),
                                            cniData.getVille(),
                                            cniData.getDepartement(),
                                            cniData.getPays()
                                    );
                                    // The screen opens only when the command is run by a player.
                                    // From the console or a command block nothing is sent, and the
                                    // command still reports success.
                                    var src = ctx.getSource().getEntity();
                                    if (src instanceof ServerPlayer viewer) {
                                        CniPackets.sendOpenCniTo(viewer, payload);
                                    }
                                } else {
                                    // Fallback: chercher dans l'inventaire du joueur (compatibilité)
                                    Inventory inv = target.getInventory();
                                    // Only a filled card is looked for here; a blank card counts
                                    // as not found.
                                    ItemStack found = null;
                                    for (int i = 0; i < inv.getContainerSize(); i++) {
                                        ItemStack s = inv.getItem(i);
                                        if (s.is(chronotowncni.CNI.get())) { found = s; break; }
                                    }
                                    if (found == null) {
                                        ctx.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour ce joueur"));
                                        return 1;
                                    }
                                    // copyTag works on a copy, so the item's own data is left
                                    // untouched. A card with no custom data gives an empty tag and
                                    // therefore default values.
                                    var cd = found.get(DataComponents.CUSTOM_DATA);
                                    CompoundTag tag = cd != null ? cd.copyTag() : new CompoundTag();
                                    // The owner keys sit at the top level of the item's data, and
                                    // the card fields sit in the nested CniData compound.
                                    CompoundTag data = tag.contains("CniData") ? tag.getCompound("CniData") : new CompoundTag();

                                    var payload = new OpenCniPayload(
                                            tag.getString("OwnerUUID"),
                                            tag.getString("OwnerName"),
                                            data.getString("Nom"),
                                            data.getString("Prenom"),
                                            data.getString("Age"),
                                            data.getString("Taille"),
                                            data.getString("Sexe"),
                                            data.getString("Ville"),
                                            data.getString("Departement"),
                                            data.getString("Pays")
                                    );
                                    var src = ctx.getSource().getEntity();
                                    if (src instanceof ServerPlayer viewer) {
                                        CniPackets.sendOpenCniTo(viewer, payload);
                                    }
                                }
                            } else {
                                ctx.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
                            }
                            return 1;
                        }));
        // Level 0 means any player may view any online player's card.
        event.getDispatcher().register(root);
        
        // /cniadmin commands (niveau 4 requis)
        var adminRoot = Commands.literal("cniadmin")
                .requires(src -> src.hasPermission(4))
                .then(Commands.literal("config")
                        .then(Commands.literal("enable")
                                .then(Commands.argument("value", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            // These are only tab-completion hints; the parser
                                            // below also accepts 1 and 0.
                                            builder.suggest("true");
                                            builder.suggest("false");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            // The argument is a single word or a quoted string, so
                                            // odd values reach the parsing below rather than
                                            // failing in the parser.
                                            String valueStr = StringArgumentType.getString(ctx, "value");
                                            boolean value;
                                            // Matching ignores case, so TRUE and 1 both give true,
                                            // False and 0 give false, and anything else such as
                                            // yes fails with a result of 0.
                                            if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("1")) {
                                                value = true;
                                            } else if (valueStr.equalsIgnoreCase("false") || valueStr.equalsIgnoreCase("0")) {
                                                value = false;
                                            } else {
                                                ctx.getSource().sendFailure(Component.literal("§cValeur invalide. Utilisez 'true' ou 'false'"));
                                                return 0;
                                            }
                                            // Takes effect immediately for later logins, because
                                            // the login handler reads the value each time.
                                            Config.ENABLE_CNI_SYSTEM.set(value);
                                            ctx.getSource().sendSuccess(() -> Component.literal("§aSystème CNI " + (value ? "activé" : "désactivé")), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("autogive")
                                .then(Commands.argument("value", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            builder.suggest("true");
                                            builder.suggest("false");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            // Same parsing as enable; this switch controls whether
                                            // blank cards are handed out at login.
                                            String valueStr = StringArgumentType.getString(ctx, "value");
                                            boolean value;
                                            if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("1")) {
                                                value = true;
                                            } else if (valueStr.equalsIgnoreCase("false") || valueStr.equalsIgnoreCase("0")) {
                                                value = false;
                                            } else {
                                                ctx.getSource().sendFailure(Component.literal("§cValeur invalide. Utilisez 'true' ou 'false'"));
                                                return 0;
                                            }
                                            // Turning this off still leaves the join mark and the
                                            // name sync running at login.
                                            Config.AUTO_GIVE_BLANK_CNI.set(value);
                                            ctx.getSource().sendSuccess(() -> Component.literal("§aAttribution automatique CNI " + (value ? "activée" : "désactivée")), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("firstjoinonly")
                                .then(Commands.argument("value", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            builder.suggest("true");
                                            builder.suggest("false");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            // Same parsing again; this switch controls the
                                            // joinedBefore check in the login handler.
                                            String valueStr = StringArgumentType.getString(ctx, "value");
                                            boolean value;
                                            if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("1")) {
                                                value = true;
                                            } else if (valueStr.equalsIgnoreCase("false") || valueStr.equalsIgnoreCase("0")) {
                                                value = false;
                                            } else {
                                                ctx.getSource().sendFailure(Component.literal("§cValeur invalide. Utilisez 'true' ou 'false'"));
                                                return 0;
                                            }
                                            // Takes effect at the next login, when the player's
                                            // join mark is compared against it.
                                            Config.GIVE_ON_FIRST_JOIN_ONLY.set(value);
                                            ctx.getSource().sendSuccess(() -> Component.literal("§aCNI au premier join seulement " + (value ? "activé" : "désactivé")), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Reads the three values live and sends them only to the
                                    // caller; the false flag keeps them from being broadcast to
                                    // other operators.
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a=== Configuration CNI ==="), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§7Système CNI: " + (Config.ENABLE_CNI_SYSTEM.get() ? "§aActivé" : "§cDésactivé")), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§7Attribution auto: " + (Config.AUTO_GIVE_BLANK_CNI.get() ? "§aActivée" : "§cDésactivée")), false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§7Premier join seulement: " + (Config.GIVE_ON_FIRST_JOIN_ONLY.get() ? "§aActivé" : "§cDésactivé")), false);
                                    return 1;
                                })));
        // Only sources with permission level 4 can see or run this tree.
        event.getDispatcher().register(adminRoot);
    }
}
