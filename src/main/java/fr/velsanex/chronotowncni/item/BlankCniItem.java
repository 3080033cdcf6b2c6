package fr.velsanex.chronotowncni.item;

import fr.velsanex.chronotowncni.network.ClientCniHandlers;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * CNI vierge, à remplir par le joueur : un clic droit ouvre le formulaire sur son client.
 */
public class BlankCniItem extends Item {

    public BlankCniItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Cette vérification empêche un serveur dédié de charger ClientCniHandlers.
        if (level.isClientSide() && FMLEnvironment.dist == Dist.CLIENT) {
            ClientCniHandlers.openCreateCni();
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
