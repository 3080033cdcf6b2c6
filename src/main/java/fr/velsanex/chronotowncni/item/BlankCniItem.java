package fr.velsanex.chronotowncni.item;

import net.minecraft.world.item.Item;

/**
 * CNI vierge, à remplir par le joueur.
 */
public class BlankCniItem extends Item {

    public BlankCniItem(Properties properties) {
        super(properties);
    }
}
