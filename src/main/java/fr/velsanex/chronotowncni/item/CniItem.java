package fr.velsanex.chronotowncni.item;

import net.minecraft.world.item.Item;

/**
 * CNI remplie. Le propriétaire et les champs du formulaire sont dans ses données personnalisées.
 */
public class CniItem extends Item {

    public CniItem(Properties properties) {
        super(properties);
    }
}
