package fr.velsanex.chronotowncni.data;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

/**
 * Gestionnaire de données CNI pour la sauvegarde persistante
 */
public class CniDataManager {
    
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String CNI_DATA_FILE = "cni_data.dat";
    
    /**
     * One record per UUID, held in memory. The file is only a snapshot of this map, taken on a
     * pool thread while the server thread may change it, hence a concurrent map.
     */
    private final Map<UUID, CniData> cniDataMap;
    private final Path dataDirectory;
    private final Path dataFile;
    
    public CniDataManager(MinecraftServer server) {
        this.cniDataMap = new ConcurrentHashMap<>();
        // The data lives under the world folder, so each world keeps its own cards.
        this.dataDirectory = server.getWorldPath(LevelResource.ROOT).resolve("chronotowncni");
        this.dataFile = dataDirectory.resolve(CNI_DATA_FILE);
        
        // Créer le dossier si il n'existe pas
        try {
            // A failure is only logged. Later saves into the missing folder then fail and are
            // logged by saveData.
            Files.createDirectories(dataDirectory);
        } catch (IOException e) {
            LOGGER.error("Impossible de créer le dossier de données CNI: {}", e.getMessage());
        }
        
        // Charger les données existantes
        loadData();
    }
    
    /**
     * Sauvegarde les données CNI d'un joueur
     */
    public void saveCniData(CniData cniData) {
        // Replaces any earlier record for the same UUID.
        cniDataMap.put(cniData.getPlayerUuid(), cniData);
        // The write happens on another thread, so the file may not yet be updated when this method
        // returns.
        saveDataAsync();
        LOGGER.info("Données CNI sauvegardées pour {} ({})", cniData.getPlayerName(), cniData.getPlayerUuid());
    }
    
    /**
     * Récupère les données CNI d'un joueur par UUID
     */
    public Optional<CniData> getCniData(UUID playerUuid) {
        return Optional.ofNullable(cniDataMap.get(playerUuid));
    }
    
    /**
     * Récupère les données CNI d'un joueur par nom
     */
    public Optional<CniData> getCniDataByName(String playerName) {
        // Linear scan, case-insensitive. If two records share a name, which one is returned
        // depends on the map's order.
        return cniDataMap.values().stream()
            .filter(data -> data.getPlayerName().equalsIgnoreCase(playerName))
            .findFirst();
    }
    
    /**
     * Vérifie si un joueur a des données CNI
     */
    public boolean hasCniData(UUID playerUuid) {
        return cniDataMap.containsKey(playerUuid);
    }
    
    /**
     * Supprime les données CNI d'un joueur avec vérification de sécurité
     * @param targetUuid UUID du joueur dont on supprime la CNI
     * @param requesterUuid UUID de celui qui fait la demande
     * @param requesterPermissionLevel Niveau de permission du demandeur
     * @return true si la suppression a réussi, false sinon
     */
    public boolean removeCniDataSecure(UUID targetUuid, UUID requesterUuid, int requesterPermissionLevel) {
        // Vérifications de sécurité
        if (requesterPermissionLevel < 4 && !requesterUuid.equals(targetUuid)) {
            // Level 4 may delete any card; a lower level may only delete the requester's own card.
            LOGGER.warn("Tentative de suppression non autorisée de CNI: {} par {} (niveau: {})", 
                       targetUuid, requesterUuid, requesterPermissionLevel);
            return false;
        }
        
        return removeCniDataInternal(targetUuid);
    }
    
    /**
     * Suppression interne, sans vérification de sécurité
     */
    private boolean removeCniDataInternal(UUID playerUuid) {
        // The file is rewritten only when a record was actually removed. An unknown UUID returns
        // false and leaves the file untouched.
        CniData removed = cniDataMap.remove(playerUuid);
        if (removed != null) {
            saveDataAsync();
            LOGGER.info("Données CNI supprimées pour {} ({})", removed.getPlayerName(), playerUuid);
            return true;
        }
        return false;
    }
    
    /**
     * Suppression sans vérification de sécurité
     * @deprecated Utiliser removeCniDataSecure à la place
     */
    @Deprecated
    public boolean removeCniData(UUID playerUuid) {
        LOGGER.warn("Utilisation de la méthode dépréciée removeCniData. Utilisez removeCniDataSecure à la place.");
        return removeCniDataInternal(playerUuid);
    }
    
    /**
     * Récupère toutes les données CNI
     */
    public Map<UUID, CniData> getAllCniData() {
        // Returns a copy, so callers can change the map without affecting the manager. The CniData
        // entries themselves are immutable and shared.
        return new HashMap<>(cniDataMap);
    }
    
    /**
     * Charge les données depuis le fichier
     */
    public synchronized void loadData() {
        // With no file the map stays as it is. The first save creates the file.
        if (!Files.exists(dataFile)) {
            LOGGER.info("Aucun fichier de données CNI trouvé, création d'un nouveau fichier");
            return;
        }
        
        try {
            CompoundTag rootTag = NbtIo.read(dataFile);
            // An entry that is not a compound tag, or a missing key, gives an empty list.
            ListTag cniList = rootTag.getList("CniDataList", Tag.TAG_COMPOUND);
            
            // Clearing happens only after a successful read, so an IOException keeps the records
            // already in memory.
            cniDataMap.clear();
            for (int i = 0; i < cniList.size(); i++) {
                CompoundTag cniTag = cniList.getCompound(i);
                CniData cniData = CniData.fromNbt(cniTag);
                // If the file holds duplicate UUIDs, the later entry wins.
                cniDataMap.put(cniData.getPlayerUuid(), cniData);
            }
            
            LOGGER.info("{} données CNI chargées depuis le fichier", cniDataMap.size());
        } catch (IOException e) {
            LOGGER.error("Erreur lors du chargement des données CNI: {}", e.getMessage());
            // Mettre le fichier illisible de côté, pour que la prochaine sauvegarde ne l'écrase pas
            try {
                Files.move(dataFile, dataFile.resolveSibling(CNI_DATA_FILE + ".corrupt"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveError) {
                LOGGER.error("Impossible de mettre de côté le fichier de données CNI: {}", moveError.getMessage());
            }
        }
    }
    
    /**
     * Sauvegarde les données de manière asynchrone
     */
    private void saveDataAsync() {
        CompletableFuture.runAsync(this::saveData);
    }
    
    /**
     * Sauvegarde les données dans le fichier, une sauvegarde à la fois (elles partagent le fichier temporaire)
     */
    private synchronized void saveData() {
        try {
            CompoundTag rootTag = new CompoundTag();
            ListTag cniList = new ListTag();
            
            for (CniData cniData : cniDataMap.values()) {
                cniList.add(cniData.toNbt());
            }
            
            rootTag.put("CniDataList", cniList);
            rootTag.putLong("LastSave", System.currentTimeMillis());
            
            // Sauvegarde atomique avec fichier temporaire
            Path tempFile = dataFile.resolveSibling(CNI_DATA_FILE + ".tmp");
            NbtIo.write(rootTag, tempFile);
            Files.move(tempFile, dataFile, StandardCopyOption.REPLACE_EXISTING);
            
            LOGGER.debug("Données CNI sauvegardées: {} entrées", cniDataMap.size());
        } catch (IOException e) {
            LOGGER.error("Erreur lors de la sauvegarde des données CNI: {}", e.getMessage());
        }
    }
    
    /**
     * Force la sauvegarde immédiate (synchrone)
     */
    public void saveDataSync() {
        // Runs on the caller's thread. The shutdown handler relies on this so the write finishes
        // before the server exits.
        saveData();
    }
    
    /**
     * Met à jour le nom d'un joueur dans les données CNI existantes
     * Utile si un joueur change de nom
     */
    public void updatePlayerName(UUID playerUuid, String newName) {
        CniData existingData = cniDataMap.get(playerUuid);
        // Does nothing when there is no record or the name is unchanged, so a normal login causes
        // no write. The comparison is case-sensitive, so a case-only rename is still saved.
        if (existingData != null && !existingData.getPlayerName().equals(newName)) {
            CniData updatedData = new CniData(
                existingData.getPlayerUuid(),
                newName, // Nouveau nom
                existingData.getNom(),
                existingData.getPrenom(),
                existingData.getAge(),
                existingData.getTaille(),
                existingData.getSexe(),
                existingData.getVille(),
                existingData.getDepartement(),
                existingData.getPays(),
                existingData.getCreationDate(),
                System.currentTimeMillis()
            );
            
            cniDataMap.put(playerUuid, updatedData);
            saveDataAsync();
            LOGGER.info("Nom du joueur mis à jour pour {}: {} -> {}", playerUuid, existingData.getPlayerName(), newName);
        }
    }
}
