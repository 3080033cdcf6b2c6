/*
 * Holds one player's identity-card record: the account UUID and name, eight card fields kept as
 * the strings the client sent, and two millisecond timestamps. Instances are never modified; the
 * data manager replaces a record by building a new one, as it does when a player is renamed. New
 * records come from a client submission through fromPayload. toNbt and fromNbt turn a record into
 * a compound tag and back using the same keys, which is how the manager writes its save file and
 * reads it again.
 */
package fr.velsanex.chronotowncni.data;

import fr.velsanex.chronotowncni.network.payload.SubmitCniPayload;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * Classe représentant les données d'une CNI
 */
public class CniData {
    
    /**
     * Key used by the manager's map, so one record per account.
     */
    private final UUID playerUuid;
    private final String playerName;
    private final String nom;
    private final String prenom;
    /**
     * Age and height are kept as text, exactly as submitted; toString only appends the " ans" and
     * " cm" units around them.
     */
    private final String age;
    private final String taille;
    private final String sexe;
    private final String ville;
    private final String departement;
    private final String pays;
    /**
     * Both timestamps are epoch milliseconds; renaming keeps the creation time and refreshes only
     * the update time.
     */
    private final long creationDate;
    private final long lastUpdateDate;
    
    /**
     * Constructor for brand-new cards, which stamps both dates with the current time.
     */
    public CniData(UUID playerUuid, String playerName, String nom, String prenom, 
                   String age, String taille, String sexe, String ville, 
                   String departement, String pays) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.nom = nom;
        this.prenom = prenom;
        this.age = age;
        this.taille = taille;
        this.sexe = sexe;
        this.ville = ville;
        this.departement = departement;
        this.pays = pays;
        // Two separate clock reads, so the two dates can differ by a millisecond.
        this.creationDate = System.currentTimeMillis();
        this.lastUpdateDate = System.currentTimeMillis();
    }
    
    // Constructeur pour la désérialisation
    public CniData(UUID playerUuid, String playerName, String nom, String prenom, 
                   String age, String taille, String sexe, String ville, 
                   String departement, String pays, long creationDate, long lastUpdateDate) {
        // Constructor that restores both dates unchanged, used by loading and renaming.
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.nom = nom;
        this.prenom = prenom;
        this.age = age;
        this.taille = taille;
        this.sexe = sexe;
        this.ville = ville;
        this.departement = departement;
        this.pays = pays;
        this.creationDate = creationDate;
        this.lastUpdateDate = lastUpdateDate;
    }
    
    // Getters
    public UUID getPlayerUuid() { return playerUuid; }
    public String getPlayerName() { return playerName; }
    public String getNom() { return nom; }
    public String getPrenom() { return prenom; }
    public String getAge() { return age; }
    public String getTaille() { return taille; }
    public String getSexe() { return sexe; }
    public String getVille() { return ville; }
    public String getDepartement() { return departement; }
    public String getPays() { return pays; }
    public long getCreationDate() { return creationDate; }
    public long getLastUpdateDate() { return lastUpdateDate; }
    
    /**
     * Convertit les données en NBT pour la sauvegarde
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        // Every key written here is read back under the same name in fromNbt; renaming one on only
        // one side loses that field on the next load.
        tag.putUUID("PlayerUUID", playerUuid);
        tag.putString("PlayerName", playerName);
        tag.putString("Nom", nom);
        tag.putString("Prenom", prenom);
        tag.putString("Age", age);
        tag.putString("Taille", taille);
        tag.putString("Sexe", sexe);
        tag.putString("Ville", ville);
        tag.putString("Departement", departement);
        tag.putString("Pays", pays);
        tag.putLong("CreationDate", creationDate);
        tag.putLong("LastUpdateDate", lastUpdateDate);
        return tag;
    }
    
    /**
     * Crée une instance depuis les données NBT
     */
    public static CniData fromNbt(CompoundTag tag) {
        // Keys absent from the tag come back as the tag's default values rather than failing.
        UUID playerUuid = tag.getUUID("PlayerUUID");
        String playerName = tag.getString("PlayerName");
        String nom = tag.getString("Nom");
        String prenom = tag.getString("Prenom");
        String age = tag.getString("Age");
        String taille = tag.getString("Taille");
        String sexe = tag.getString("Sexe");
        String ville = tag.getString("Ville");
        String departement = tag.getString("Departement");
        String pays = tag.getString("Pays");
        long creationDate = tag.getLong("CreationDate");
        long lastUpdateDate = tag.getLong("LastUpdateDate");
        
        return new CniData(playerUuid, playerName, nom, prenom, age, taille, 
                          sexe, ville, departement, pays, creationDate, lastUpdateDate);
    }
    
    /**
     * Crée une instance depuis un SubmitCniPayload
     */
    public static CniData fromPayload(UUID playerUuid, String playerName, SubmitCniPayload payload) {
        // The UUID and account name come from the caller, not from the client payload; only the
        // eight card fields come from the submission.
        return new CniData(playerUuid, playerName, payload.nom(), payload.prenom(),
                          payload.age(), payload.taille(), payload.sexe(), payload.ville(),
                          payload.departement(), payload.pays());
    }
    
    @Override
    public String toString() {
        // The nine values fill the placeholders in this order: first name, surname, sex, age,
        // height, city, department, country, then account name.
        return String.format("CNI[%s %s, %s, %s ans, %s cm, %s, %s, %s, %s]", 
                           prenom, nom, sexe, age, taille, ville, departement, pays, playerName);
    }
}
