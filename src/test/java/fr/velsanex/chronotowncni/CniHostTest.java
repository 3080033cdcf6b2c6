/*
 * End-to-end tests drive the mod through a separate example.CniHost process. For each test, run
 * starts that process on a fresh world folder and writes the given console lines to its input,
 * followed by stop. It then returns everything the process printed, standard error included. Each
 * printed line starts with the speaker in brackets, such as [Alice] or [console]. Player lines
 * start with the player's name and use host verbs such as join, use, type, click, inv and screen,
 * or a slash command. Assertions look for substrings with assertHas or count occurrences with
 * count.
 */
package fr.velsanex.chronotowncni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the mod, played through the example host's console lines.
 */
class CniHostTest {
    /**
     * A new folder per test, so every run starts on an empty world unless a test runs the host
     * twice on the same folder.
     */
    @TempDir
    Path world;

    /** Starts the example host on the world folder, feeds it the lines then stop, and returns what it printed. */
    private String run(String... lines) throws Exception {
        // Uses the running JVM's java binary and the test's class path, so the host loads the same
        // mod and library classes, with the world folder as its only argument.
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "example.CniHost", world.toString())
                .redirectErrorStream(true).start();
        // Closing the stream ends the host's input once every line is written. The trailing stop
        // lets the host shut down, which is also when the records get saved.
        try (OutputStream in = host.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps the host from blocking on a full output pipe.
        // The read ends only when the host closes its output.
        String out = new String(host.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        host.waitFor();
        return out;
    }

    /** The lines with which that player fills in the blank card held in the main hand. */
    private static String fill(String name) {
        // The eight values follow the form's field order: name, first name, age, height, sex,
        // town, department, country. For fill("Bob") the lines are "Bob use", "Bob type 1 Dupont"
        // and so on up to "Bob type 8 France", then "Bob click 1" for the form's only button.
        String[] values = {"Dupont", "Jean", "30", "180", "M", "Lyon", "Rhône", "France"};
        StringBuilder lines = new StringBuilder(name + " use");
        for (int i = 0; i < values.length; i++) lines.append('\n').append(name).append(" type ").append(i + 1).append(' ').append(values[i]);
        return lines.append('\n').append(name).append(" click 1").toString();
    }

    private static void assertHas(String out, String... expected) {
        // On failure the message names the missing text and prints the whole output.
        for (String e : expected) assertTrue(out.contains(e), "missing <" + e + "> in:\n" + out);
    }

    private static int count(String out, String text) {
        // The text is a regular expression, hence the escaped brackets in callers. A limit of -1
        // keeps trailing empty pieces, so "a x b x" split on "x" gives three pieces and a count of
        // 2.
        return out.split(text, -1).length - 1;
    }

    @Test
    void loadLogsTheClientSetupOnceAndLoadsTheConfigAtItsDefaults() throws Exception {
        String out = run("/cniadmin config status");
        // Counting exactly one line catches the client setup running twice.
        assertEquals(1, count(out, "Client setup for chronotowncni"), out);
        assertHas(out, "[console] Système CNI: Activé\n[console] Attribution auto: Activée\n[console] Premier join seulement: Désactivé");
    }

    @Test
    void bothCardsAreInTheModTabAndInToolsAndUtilities() throws Exception {
        assertHas(run("tabs"), "tab chronotowncni:tab \"itemGroup.chronotowncni\" icon chronotowncni:blank_cni x1: chronotowncni:blank_cni, chronotowncni:cni",
                "tab minecraft:tools_and_utilities: chronotowncni:blank_cni, chronotowncni:cni");
    }

    @Test
    void aNewWorldStartsWithNoRecordsAndTheCniCommands() throws Exception {
        String out = run("/cni list");
        assertHas(out, "Aucun fichier de données CNI trouvé", "[console] Aucune CNI enregistrée sur le serveur");
        assertFalse(out.contains("ERROR"), out);
    }

    @Test
    void loginGivesOneBlankCardOnlyToAPlayerWithNoCardAndNoRecord() throws Exception {
        // Alice's second login must add no second card. Bob fills in a card, which saves a record,
        // then drops it and comes back renamed. He gets nothing even with an empty inventory,
        // because the record remains, and the list shows his new name.
        String out = run("join Alice", "leave Alice", "join Alice", "Alice inv",
                "join Bob", fill("Bob"), "Bob drop", "leave Bob", "rename Bob Robert", "join Robert", "Robert inv", "/cni list");
        assertHas(out, "[Alice] slot 0: chronotowncni:blank_cni x1", "[Robert] inventory empty", "[console] - Jean Dupont (Robert)");
        assertFalse(out.contains("[Alice] slot 1"), out);
    }

    @Test
    void loginGivesNothingWithTheSystemOrAutoGiveOff() throws Exception {
        // "autogive 0" is accepted as false, as the config test also shows.
        String out = run("/cniadmin config enable false", "join Alice", "Alice inv",
                "/cniadmin config enable true", "/cniadmin config autogive 0", "join Bob", "Bob inv");
        assertHas(out, "[Alice] inventory empty", "[Bob] inventory empty");
    }

    @Test
    void firstJoinOnlyGivesTheCardAtTheFirstLoginAlone() throws Exception {
        String out = run("/cniadmin config firstjoinonly true", "join Alice", "Alice inv", "Alice drop", "leave Alice", "join Alice", "Alice inv",
                "leave Alice", "/cniadmin config firstjoinonly false", "join Alice", "Alice inv");
        // (?s) lets .* cross lines. The order checked is: a card at the first login, none at the
        // second, and a card again once firstjoinonly is off.
        assertTrue(out.matches("(?s).*slot 0: chronotowncni:blank_cni.*\\[Alice] inventory empty.*slot 0: chronotowncni:blank_cni.*"), out);
    }

    @Test
    void theFormSwapsTheBlankCardForAFilledOneAndSavesTheRecord() throws Exception {
        String out = run("join Alice", fill("Alice"), "Alice inv", "/cni list");
        // The owner UUID is the one the host gives Alice; the view test finds the same value in
        // her skin's name.
        assertHas(out, "[Alice] screen: screen.chronotowncni.create", "[Alice] slot 0: chronotowncni:cni x1 {OwnerUUID:\"10920508-d5d8-3eed-93d2-92f193afe7d7\","
                + "OwnerName:\"Alice\",CniData:{Nom:\"Dupont\",Prenom:\"Jean\",Age:\"30\",Taille:\"180\",Sexe:\"M\",Ville:\"Lyon\",Departement:\"Rhône\",Pays:\"France\"}}",
                "[console] - Jean Dupont (Alice)");
        // A single slot line shows the blank card was replaced, not kept beside the filled one.
        assertEquals(1, count(out, "\\[Alice] slot"), out);
    }

    @Test
    void aSubmissionWithoutABlankCardInTheMainHandDoesNothing() throws Exception {
        // "select 1" moves the main hand off slot 0, so the submitted form finds no blank card and
        // nothing changes.
        String out = run("join Alice", "Alice use", "Alice select 1", "Alice type 1 Dupont", "Alice click 1", "Alice inv", "/cni list");
        assertHas(out, "[Alice] slot 0: chronotowncni:blank_cni x1", "[console] Aucune CNI enregistrée sur le serveur");
        assertFalse(out.contains("chronotowncni:cni x1"), out);
    }

    @Test
    void aFilledCardShowsItsValuesAndOwnerAndClosingRestoresTheOptions() throws Exception {
        String out = run("join Alice", fill("Alice"), "Alice use", "Alice screen", "Alice close", "Alice screen");
        // The host's screen is 480x270, so the 320x200 background lands at (80,35). Each value
        // sits at that origin plus its form position: Dupont at 80+133, 35+42 = 213,77, and "30"
        // at 80+163, 35+99 = 243,134. While open, the options are 0.0 and 0. After close they are
        // 1.0 and 5 again.
        assertHas(out, "fill 0,0 to 480,270 #C0101010\n[Alice]   fill 0,0 to 480,270 #CC000000\n[Alice]   blit chronotowncni:cni/gui_create_cni.png at 80,35 size 320x200", "text \"Dupont\" at 213,77", "text \"Jean\" at 213,107",
                "text \"30\" at 243,134", "text \"180\" at 320,134", "text \"M\" at 320,189", "text \"Lyon\" at 213,152", "text \"Rhône\" at 213,170",
                "text \"France\" at 213,189", "blit minecraft:skins/10920508-d5d8-3eed-93d2-92f193afe7d7 at 92,80 size 92x92 from 8,8 8x8 of 64x64",
                "options: screenEffectScale=0.0 menuBackgroundBlurriness=0", "[Alice] no screen\n[Alice] options: screenEffectScale=1.0 menuBackgroundBlurriness=5");
    }

    @Test
    void cniPlayerOpensTheRecordElseTheCardInTheInventoryElseFails() throws Exception {
        // Before filling, /cni Alice fails. Once filled, it opens the record. After Alice deletes
        // her record, it still opens from the card in her inventory, hence two view screens.
        String out = run("join Alice", "join Bob", "Bob /cni Alice", fill("Alice"), "Bob /cni Alice", "Alice /cni deleteown", "Bob /cni Alice", "Bob screen");
        assertHas(out, "[Bob] (failure) Aucune CNI trouvée pour ce joueur", "[Bob]   text \"Dupont\" at 213,77");
        assertEquals(2, count(out, "\\[Bob] screen: screen.chronotowncni.view"), out);
    }

    @Test
    void cniViewOpensTheSavedCardOrFails() throws Exception {
        // The failure text here names the player, unlike the bare /cni form.
        String out = run("join Alice", "join Bob", "Bob /cni view Alice", fill("Alice"), "Bob /cni view Alice", "Bob screen");
        assertHas(out, "[Bob] (failure) Aucune CNI trouvée pour Alice", "[Bob] CNI de Alice affiché", "[Bob]   text \"Dupont\" at 213,77");
    }

    @Test
    void viewByNameOpensAnOfflinePlayersCardWithSteveAndTabOffersOnlineNames() throws Exception {
        // Tab offers only online names, so just Bob once Alice has left. Her lowercase name still
        // finds her record. She is offline, so the view draws the default steve skin.
        String out = run("join Alice", fill("Alice"), "leave Alice", "join Bob", "Bob tab /cni viewbyname ",
                "Bob /cni viewbyname alice", "Bob screen", "Bob /cni viewbyname Zoe");
        assertHas(out, "[Bob] completions: Bob\n", "[Bob] CNI de alice affiché", "[Bob]   text \"Dupont\" at 213,77",
                "blit minecraft:textures/entity/steve.png at 92,80", "[Bob] (failure) Aucune CNI trouvée pour Zoe");
    }

    @Test
    void listGivesTheCountAndOneLineARecord() throws Exception {
        String out = run("join Alice", "join Bob", "Bob /cni list", fill("Alice"), fill("Bob"), "Bob /cni list");
        assertHas(out, "[Bob] Aucune CNI enregistrée sur le serveur", "[Bob] === Liste des CNI (2) ===", "[Bob] - Jean Dupont (Alice)", "[Bob] - Jean Dupont (Bob)");
    }

    @Test
    void infoShowsTheRecordsFields() throws Exception {
        // Age and height are printed with " ans" and " cm" added to the stored values.
        assertHas(run("join Alice", fill("Alice"), "Alice /cni info Alice"), "[Alice] === Informations CNI de Alice ===\n[Alice] Nom: Dupont\n"
                + "[Alice] Prénom: Jean\n[Alice] Âge: 30 ans\n[Alice] Taille: 180 cm\n[Alice] Sexe: M\n[Alice] Ville: Lyon\n[Alice] Département: Rhône\n[Alice] Pays: France");
    }

    @Test
    void deleteNeedsLevelFourAndFailsWithoutARecord() throws Exception {
        // "join Admin 4" joins at permission level 4. Below that level the delete literal is
        // unreachable, so Alice gets the unknown-command failure rather than a refusal.
        String out = run("join Alice", "join Admin 4", fill("Alice"), "Alice /cni delete Alice", "Admin /cni delete Alice", "Admin /cni delete Alice", "/cni list");
        assertHas(out, "[Alice] (failure) Unknown or incomplete command", "[Admin] CNI de Alice supprimée",
                "[Admin] (failure) Aucune CNI trouvée pour Alice", "[console] Aucune CNI enregistrée sur le serveur");
    }

    @Test
    void deleteOwnRemovesTheCallersRecord() throws Exception {
        // The second deleteown finds nothing left to delete.
        String out = run("join Alice", fill("Alice"), "Alice /cni deleteown", "Alice /cni deleteown", "/cni list");
        assertHas(out, "[Alice] Votre CNI a été supprimée", "[Alice] (failure) Aucune CNI trouvée pour votre compte", "[console] Aucune CNI enregistrée sur le serveur");
    }

    @Test
    void recordsSavedAtStopAreReadAtTheNextStartAndByReload() throws Exception {
        // The first host run saves Alice's record when it stops. The second run loads it at start
        // and again on the console's reload, hence two load lines.
        run("join Alice", fill("Alice"));
        String out = run("/cni reload", "join Alice", "Alice /cni reload", "/cni info Alice");
        // Below level 4 the reload literal is out of reach, so "reload" is read as a player name
        assertHas(out, "[Alice] (failure) No player was found", "[console] Données CNI rechargées depuis le fichier",
                "[console] Nom: Dupont", "[console] Pays: France");
        assertEquals(2, count(out, "1 données CNI chargées depuis le fichier"), out);
    }

    @Test
    void cniAdminConfigSetsTheThreeValuesAndRejectsOthers() throws Exception {
        // Values 0 and 1 are read as false and true, while "maybe" is rejected. Bob, below level
        // 4, cannot reach cniadmin at all. The admin's completion offers both boolean words.
        String out = run("join Bob", "Bob /cniadmin config status", "/cniadmin config enable 0", "/cniadmin config autogive false",
                "/cniadmin config firstjoinonly 1", "/cniadmin config enable maybe", "/cniadmin config status", "join Admin 4", "Admin tab /cniadmin config enable ");
        assertHas(out, "[Bob] (failure) Unknown or incomplete command", "[console] (failure) Valeur invalide. Utilisez 'true' ou 'false'",
                "[console] Système CNI: Désactivé\n[console] Attribution auto: Désactivée\n[console] Premier join seulement: Activé", "[Admin] completions: true, false");
    }

    @Test
    void playerOnlyCommandsFailAtTheConsole() throws Exception {
        // The console has no player, so view fails once Alice is found. For an unknown name the
        // lookup fails first.
        assertHas(run("join Alice", "/cni view Alice", "/cni view Zoe"),
                "[console] (failure) A player is required to run this command here", "[console] (failure) No player was found");
    }
}
