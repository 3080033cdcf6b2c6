/*
 * Registers the /cni command tree and implements its seven subcommands against the CniDataManager
 * returned by chronotowncni.getCniDataManager(). The view subcommands look a record up by UUID or
 * by name, copy its fields into an OpenCniPayload and send it to the player who ran the command,
 * so the screen opens on the sender's client rather than the target's. The list and info
 * subcommands write to chat, the delete subcommands go through removeCniDataSecure, and reload
 * re-reads the store. Every handler first checks that the manager is non-null and returns 0 if it
 * is not; past that check they return 1 even when no record is found.
 */
package fr.velsanex.chronotowncni.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.velsanex.chronotowncni.chronotowncni;
import fr.velsanex.chronotowncni.data.CniData;
import fr.velsanex.chronotowncni.data.CniDataManager;
import fr.velsanex.chronotowncni.network.CniPackets;
import fr.velsanex.chronotowncni.network.payload.OpenCniPayload;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CniCommand {
    
    // Suggestions pour les noms de joueurs connectés
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (context, builder) -> {
        // SharedSuggestionProvider.suggest filters the online names against what has been typed so
        // far, so only connected players are offered, though the argument itself accepts any
        // string.
        return SharedSuggestionProvider.suggest(
            context.getSource().getOnlinePlayerNames(),
            builder
        );
    };

    /**
     * Builds the whole tree in one register call, so every subcommand hangs under the same root
     * literal and its permission check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The level-2 check on the root applies to every subcommand, and delete and reload add a
        // level-4 check on top, so deleteown, which passes level 0 to the manager, is still
        // reachable only by sources holding level 2.
        dispatcher.register(Commands.literal("cni")
            .requires(source -> source.hasPermission(2)) // Permission minimale requise
            // /cni view <player> - Ouvre l'écran CNI d'un joueur en ligne
            .then(Commands.literal("view")
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(CniCommand::viewCni)))
            
            // /cni viewbyname <playername> - Ouvre l'écran CNI d'un joueur par son nom (même hors ligne)
            .then(Commands.literal("viewbyname")
                .then(Commands.argument("playername", StringArgumentType.string())
                    .suggests(PLAYER_SUGGESTIONS)
                    .executes(CniCommand::viewCniByName)))
            
            // /cni list - Liste toutes les CNI enregistrées
            .then(Commands.literal("list")
                .executes(CniCommand::listCnis))
            
            // /cni delete <player> - Supprime la CNI d'un joueur (admin uniquement)
            .then(Commands.literal("delete")
                .requires(source -> source.hasPermission(4)) // Admin uniquement
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(CniCommand::deleteCni)))
            
            // /cni deleteown - Supprime sa propre CNI
            .then(Commands.literal("deleteown")
                .executes(CniCommand::deleteOwnCni))
            
            // /cni info <player> - Affiche les informations CNI dans le chat
            .then(Commands.literal("info")
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(CniCommand::infoCni)))
            
            // /cni reload - Recharge la base de données CNI depuis le fichier
            .then(Commands.literal("reload")
                .requires(source -> source.hasPermission(4)) // Admin uniquement
                .executes(CniCommand::reloadData))
        );
    }
    
    /**
     * Ouvre l'écran de CNI pour un joueur
     */
    private static int viewCni(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // EntityArgument.player() resolves only online players, and getPlayer throws a
        // CommandSyntaxException when the selector matches none or several, which Brigadier
        // reports to the sender.
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");
        // getPlayerOrException throws when the command comes from the console or a command block,
        // because the payload needs a ServerPlayer to receive it.
        ServerPlayer sourcePlayer = context.getSource().getPlayerOrException();
        
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // One branch sends the screen payload and a confirmation, the other a failure message, and
        // neither changes the return value; the payload arguments are positional, so this order
        // (UUID string, account name, then the eight record fields) must match the OpenCniPayload
        // constructor and the identical block in viewCniByName.
        dataManager.getCniData(targetPlayer.getUUID()).ifPresentOrElse(cniData -> {
            // Envoyer le packet pour ouvrir l'écran de visualisation côté client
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
            // The packet goes to sourcePlayer, the command sender, so the target never sees the
            // screen open.
            CniPackets.sendOpenCniTo(sourcePlayer, payload);
            context.getSource().sendSuccess(() -> Component.literal("§aCNI de " + targetPlayer.getName().getString() + " affiché"), false);
        }, () -> {
            context.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour " + targetPlayer.getName().getString()));
        });
        
        // Returns 1 on both the found and the not-found paths; only a missing manager yields 0.
        return 1;
    }
    
    /**
     * Ouvre l'écran de CNI pour un joueur par son nom (même hors ligne)
     */
    private static int viewCniByName(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // StringArgumentType.string() takes one unquoted word or a quoted string, so a name
        // containing characters outside the unquoted set must be typed in quotes.
        String playerName = StringArgumentType.getString(context, "playername");
        ServerPlayer sourcePlayer = context.getSource().getPlayerOrException();
        
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // The lookup goes through the data manager by stored name, not through the online player
        // list, so the named player need not be connected.
        dataManager.getCniDataByName(playerName).ifPresentOrElse(cniData -> {
            // Envoyer le packet pour ouvrir l'écran de visualisation côté client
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
            CniPackets.sendOpenCniTo(sourcePlayer, payload);
            // The confirmation echoes the typed name, not the name stored in the record.
            context.getSource().sendSuccess(() -> Component.literal("§aCNI de " + playerName + " affiché"), false);
        }, () -> {
            context.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour " + playerName));
        });
        
        return 1;
    }
    
    /**
     * Liste toutes les CNI enregistrées
     */
    private static int listCnis(CommandContext<CommandSourceStack> context) {
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // values() gives the records of the manager's map; the header line counts them and each
        // record gets its own line, so a store of 3 records sends 4 messages.
        Collection<CniData> allCnis = dataManager.getAllCniData().values();
        
        if (allCnis.isEmpty()) {
            // The § codes are Minecraft legacy formatting: §e yellow here, §a green for success,
            // §c red for failures, §7 gray and §f white for labels and values.
            context.getSource().sendSuccess(() -> Component.literal("§eAucune CNI enregistrée sur le serveur"), false);
        } else {
            context.getSource().sendSuccess(() -> Component.literal("§a=== Liste des CNI (" + allCnis.size() + ") ==="), false);
            for (CniData cniData : allCnis) {
                // The loop variable is effectively final in each iteration, so each message
                // supplier captures its own record; the line prints getPrenom, getNom, then
                // getPlayerName in gray parentheses.
                context.getSource().sendSuccess(() -> Component.literal("§7- §f" + cniData.getPrenom() + " " + cniData.getNom() + " §7(" + cniData.getPlayerName() + ")"), false);
            }
        }
        
        return 1;
    }
    
    /**
     * Supprime la CNI d'un joueur
     */
    private static int deleteCni(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The target must be online for EntityArgument to resolve it, so a record whose player is
        // offline cannot be deleted through this subcommand.
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");
        ServerPlayer sourcePlayer = context.getSource().getPlayerOrException();
        
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // Supprimer avec vérification des permissions (niveau 4 = admin)
        boolean success = dataManager.removeCniDataSecure(
            targetPlayer.getUUID(), 
            sourcePlayer.getUUID(), 
            4
        );
        
        // The boolean from removeCniDataSecure, called with the target UUID, the requester UUID
        // and level 4, is reported as deleted or as not found; there is no other failure message.
        if (success) {
            context.getSource().sendSuccess(() -> Component.literal("§aCNI de " + targetPlayer.getName().getString() + " supprimée"), false);
        } else {
            context.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour " + targetPlayer.getName().getString()));
        }
        
        return 1;
    }
    
    /**
     * Supprime sa propre CNI
     */
    private static int deleteOwnCni(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Requester and target are the same UUID here, and the level passed is 0 whatever the
        // sender's real permission level is.
        ServerPlayer player = context.getSource().getPlayerOrException();
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // Suppression de sa propre CNI avec le niveau de permission 0
        boolean success = dataManager.removeCniDataSecure(
            player.getUUID(),
            player.getUUID(),
            0
        );
        
        if (success) {
            context.getSource().sendSuccess(() -> Component.literal("§aVotre CNI a été supprimée"), false);
        } else {
            context.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour votre compte"));
        }
        
        return 1;
    }
    
    /**
     * Affiche les informations CNI dans le chat
     */
    private static int infoCni(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Unlike view, info needs no ServerPlayer sender, so it also runs from the console; every
        // line goes back to the command source.
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        dataManager.getCniData(targetPlayer.getUUID()).ifPresentOrElse(cniData -> {
            context.getSource().sendSuccess(() -> Component.literal("§a=== Informations CNI de " + targetPlayer.getName().getString() + " ==="), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Nom: §f" + cniData.getNom()), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Prénom: §f" + cniData.getPrenom()), false);
            // Age and height get fixed " ans" and " cm" suffixes, and a null field is concatenated
            // as the text "null".
            context.getSource().sendSuccess(() -> Component.literal("§7Âge: §f" + cniData.getAge() + " ans"), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Taille: §f" + cniData.getTaille() + " cm"), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Sexe: §f" + cniData.getSexe()), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Ville: §f" + cniData.getVille()), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Département: §f" + cniData.getDepartement()), false);
            context.getSource().sendSuccess(() -> Component.literal("§7Pays: §f" + cniData.getPays()), false);
        }, () -> {
            context.getSource().sendFailure(Component.literal("§cAucune CNI trouvée pour " + targetPlayer.getName().getString()));
        });
        
        return 1;
    }
    
    /**
     * Recharge la base de données depuis le fichier
     */
    private static int reloadData(CommandContext<CommandSourceStack> context) {
        CniDataManager dataManager = chronotowncni.getCniDataManager();
        if (dataManager == null) {
            context.getSource().sendFailure(Component.literal("§cErreur: Gestionnaire de données CNI non initialisé"));
            return 0;
        }
        
        // loadData runs inline in the command handler; the success message follows as soon as it
        // returns, and nothing here inspects its outcome.
        dataManager.loadData();
        context.getSource().sendSuccess(() -> Component.literal("§aDonnées CNI rechargées depuis le fichier"), false);
        
        return 1;
    }
}
