package fr.velsanex.chronotowncni;

import com.mojang.logging.LogUtils;

import fr.velsanex.chronotowncni.data.CniDataManager;
import fr.velsanex.chronotowncni.event.CommonEvents;
import fr.velsanex.chronotowncni.item.BlankCniItem;
import fr.velsanex.chronotowncni.item.CniItem;
import fr.velsanex.chronotowncni.network.CniPackets;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Mod entry point. FML builds this class once and passes the mod event bus and container to the
 * constructor.
 */
@Mod(chronotowncni.MODID)
public class chronotowncni {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "chronotowncni";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
    
    // Gestionnaire de données CNI global
    public static CniDataManager cniDataManager;

    // Create a Deferred Register to hold Items which will all be registered under the "chronotowncni" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "chronotowncni" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Blank CNI item
    public static final DeferredItem<Item> BLANK_CNI = ITEMS.register("blank_cni", rl -> new BlankCniItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    
    // Completed CNI item
    public static final DeferredItem<Item> CNI = ITEMS.register("cni", rl -> new CniItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    // Creative tab for CNI items
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_TABS.register("tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.chronotowncni")) //The language key for the title of your CreativeModeTab
            .withTabsBefore(CreativeModeTabs.TOOLS_AND_UTILITIES)
            .icon(() -> BLANK_CNI.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // These are the contents of the mod's own tab. addCreative also lists the same two
                // items in the vanilla Tools and Utilities tab.
                output.accept(BLANK_CNI.get());
                output.accept(CNI.get());
            }).build());

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public chronotowncni(IEventBus modEventBus, ModContainer modContainer) {
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_TABS.register(modEventBus);

        // Enregistrer la config (serveur uniquement)
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        // Register networking payloads
        modEventBus.addListener(CniPackets::onRegisterPayloads);

        // Register the item additions to the vanilla tabs
        modEventBus.addListener(this::addCreative);

        // Register the common game event handlers
        NeoForge.EVENT_BUS.register(new CommonEvents());
    }

    // Add the CNI items to the tools and utilities tab
    @SubscribeEvent
    public void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are interned ResourceKey instances, so reference comparison matches the vanilla
        // constant.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) { // tool and util tab named Outils et Utilitaire
            // DeferredItem is accepted directly. It resolves the registered item when the tab is
            // built, which is after registration.
            event.accept(BLANK_CNI);
            event.accept(CNI);
        }
    }

    
    /**
     * Retourne le gestionnaire de données CNI
     */
    public static CniDataManager getCniDataManager() {
        // Returns null until something assigns cniDataManager. Every CniCommand handler checks for
        // null and fails with a message instead of throwing.
        return cniDataManager;
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientInit {
        /**
         * Subscribed only on the client dist, so this client setup hook never runs on a dedicated
         * server.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Some client setup code
            LOGGER.info("Client setup for {}", MODID);
        }
    }
}
