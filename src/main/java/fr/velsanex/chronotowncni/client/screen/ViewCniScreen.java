package fr.velsanex.chronotowncni.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Read-only card view. Its fields come from the stack's custom data under the "CniData" compound
 * and are drawn over a 320x200 background.
 */
public class ViewCniScreen extends Screen {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("chronotowncni", "cni/gui_create_cni.png");
    private final ItemStack stack;

    // sauvegarde des options pour restaurer plus tard
    private Double previousScreenEffectScale;
    /**
     * Boxed so null can mean "not captured". removed() only restores a value that init() actually
     * read.
     */
    private Integer previousMenuBackgroundBlurriness;

    public ViewCniScreen(ItemStack stack) {
        super(Component.translatable("screen.chronotowncni.view"));
        this.stack = stack;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // le fond du jeu d'abord, pour qu'il ne recouvre pas la carte
        super.render(g, mouseX, mouseY, delta);
        // fond semi-transparent pour assurer la lisibilité sur n'importe quel décor
        g.fill(0, 0, this.width, this.height, 0xCC000000);
        RenderSystem.enableBlend();
        // Centers the card. For example, a 480x270 screen gives left = (480-320)/2 = 80 and top =
        // (270-200)/2 = 35.
        int left = (this.width - 320) / 2;
        int top = (this.height - 200) / 2;
        // The texture size equals the drawn size (320x200), so the background is drawn at 1:1 with
        // no scaling.
        g.blit(BG, left, top, 0.0F, 0.0F, 320, 200, 320, 200);
    // dessiner infos avec mapping précis
    CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
    String nomV = null, prenomV = null, ageV = null, tailleV = null, sexeV = null, villeV = null, deptV = null, paysV = null;
        // A missing compound or a missing key leaves that value null, and nothing is drawn for it.
        if (cd != null && cd.copyTag().contains("CniData")) {
            CompoundTag tag = cd.copyTag().getCompound("CniData");
            nomV = tag.contains("Nom") ? tag.getString("Nom") : null;
            prenomV = tag.contains("Prenom") ? tag.getString("Prenom") : null;
            ageV = tag.contains("Age") ? tag.getString("Age") : null;
            tailleV = tag.contains("Taille") ? tag.getString("Taille") : null;
            sexeV = tag.contains("Sexe") ? tag.getString("Sexe") : null;
            villeV = tag.contains("Ville") ? tag.getString("Ville") : null;
            deptV = tag.contains("Departement") ? tag.getString("Departement") : null;
            paysV = tag.contains("Pays") ? tag.getString("Pays") : null;
        }

    // couleur sobre gris foncé pour lisibilité
    int color = 0x222222;
        // These offsets are positions inside the 320x200 background image. Changing the texture
        // layout means updating them.
        if (nomV != null) g.drawString(this.font, nomV, left + 133, top + 42, color, false);
        if (prenomV != null) g.drawString(this.font, prenomV, left + 133, top + 72, color, false);
        if (ageV != null) g.drawString(this.font, ageV, left + 163, top + 99, color, false);
        if (tailleV != null) g.drawString(this.font, tailleV, left + 240, top + 99, color, false);
        if (sexeV != null) g.drawString(this.font, sexeV, left + 240, top + 154, color, false);
        if (villeV != null) g.drawString(this.font, villeV, left + 133, top + 117, color, false);
        if (deptV != null) g.drawString(this.font, deptV, left + 133, top + 135, color, false);
        if (paysV != null) g.drawString(this.font, paysV, left + 133, top + 154, color, false);

            // dessiner la tête 2D du propriétaire dans la zone de l'icône CNI (12,45 -> 92x92)
            drawOwnerFace(g, left + 12, top + 45, 92, 92);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        super.init();
        // Désactiver les effets visuels (blur / transformations) pendant que l'ecran est ouvert
        Options opts = Minecraft.getInstance().options;
        // A failure is swallowed. If it happens before a value is read, that value stays null and
        // is not restored later.
        try {
            // screenEffectScale : 0 => désactive les effets visuels (ex : nausée/distorsions)
            // Only the first init() reads them: a resize runs init() again, once the options are at 0.
            if (previousScreenEffectScale == null) previousScreenEffectScale = opts.screenEffectScale().get();
            // These are global client options, not per-screen ones. They stay changed for the
            // whole game until removed() puts them back.
            opts.screenEffectScale().set(0.0);
            // menuBackgroundBlurriness : 0 => pas de blur sur fond
            if (previousMenuBackgroundBlurriness == null) previousMenuBackgroundBlurriness = opts.menuBackgroundBlurriness().get();
            opts.menuBackgroundBlurriness().set(0);
        } catch (Throwable ignored) {}
    }

    @Override
    public void removed() {
        // Restaurer les options visuelles
        if (previousScreenEffectScale != null) {
            // Each restore is guarded on its own, so a failure on one option still lets the other
            // be restored.
            try { Minecraft.getInstance().options.screenEffectScale().set(previousScreenEffectScale); } catch (Throwable ignored) {}
        }
        if (previousMenuBackgroundBlurriness != null) {
            try { Minecraft.getInstance().options.menuBackgroundBlurriness().set(previousMenuBackgroundBlurriness); } catch (Throwable ignored) {}
        }
        super.removed();
    }

    // Dessine la face (8x8 du haut) depuis la skin du joueur propriétaire si disponible, sinon Steve
    private void drawOwnerFace(GuiGraphics g, int x, int y, int w, int h) {
        // Steve is the fallback when there is no owner UUID, the UUID does not parse, there is no
        // level, or the owner is not loaded on this client. The face is the 8x8 region at u=8, v=8
        // of the 64x64 skin, stretched to 92x92, about 11.5x.
        ResourceLocation skin = ResourceLocation.withDefaultNamespace("textures/entity/steve.png");
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        UUID ownerId = null;
        if (cd != null && cd.copyTag().contains("OwnerUUID")) {
            // A malformed UUID string makes fromString throw, which keeps the Steve fallback.
            try { ownerId = UUID.fromString(cd.copyTag().getString("OwnerUUID")); } catch (Exception ignored) {}
        }

        Minecraft mc = Minecraft.getInstance();
        if (ownerId != null && mc.level != null) {
            // Only players present in the client's level are found, so an offline or far-away
            // owner shows as Steve.
            Player p = mc.level.getPlayerByUUID(ownerId);
            if (p instanceof AbstractClientPlayer acp) {
                try { skin = acp.getSkin().texture(); } catch (Throwable ignored) {}
            }
        }

        // Dessiner la face 8x8 depuis la skin (u=8,v=8) étirée à w x h
        // On dessine une région source de 8x8 (u=8, v=8, width=8, height=8) sur une cible w x h
        g.blit(skin, x, y, w, h, 8.0f, 8.0f, 8, 8, 64, 64);
    }
}
