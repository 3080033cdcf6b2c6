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
 * CNI remplie. Le propriétaire et les champs du formulaire sont dans ses données personnalisées ;
 * un clic droit l'affiche sur le client du joueur.
 */
public class CniItem extends Item {

    public CniItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Cette vérification empêche un serveur dédié de charger ClientCniHandlers.
        if (level.isClientSide() && FMLEnvironment.dist == Dist.CLIENT) {
            ClientCniHandlers.openViewCni(stack);
        }
        return InteractionResultHolder.success(stack);
    }
}
