package fr.velsanex.chronotowncni.client.screen;

import fr.velsanex.chronotowncni.network.CniPackets;
import fr.velsanex.chronotowncni.network.payload.SubmitCniPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Formulaire de création de CNI. Les huit champs sont placés là où ViewCniScreen dessine les
 * valeurs, sur le même fond 320x200. Le serveur vérifie la CNI vierge tenue en main.
 */
public class CreateCniScreen extends Screen {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("chronotowncni", "cni/gui_create_cni.png");
    // Positions dans le fond, dans l'ordre nom, prénom, âge, taille, sexe, ville, département, pays
    private static final int[][] FIELDS = {{133, 42}, {133, 72}, {163, 99}, {240, 99}, {240, 154}, {133, 117}, {133, 135}, {133, 154}};
    private final EditBox[] boxes = new EditBox[FIELDS.length];

    public CreateCniScreen() {
        super(Component.translatable("screen.chronotowncni.create"));
    }

    @Override
    protected void init() {
        int left = (this.width - 320) / 2;
        int top = (this.height - 200) / 2;
        for (int i = 0; i < FIELDS.length; i++) {
            boxes[i] = addRenderableWidget(new EditBox(this.font, left + FIELDS[i][0], top + FIELDS[i][1], 70, 12, Component.literal("")));
        }
        addRenderableWidget(Button.builder(Component.translatable("screen.chronotowncni.submit"), button -> {
            CniPackets.sendSubmitCniToServer(new SubmitCniPayload(boxes[0].getValue(), boxes[1].getValue(), boxes[2].getValue(),
                    boxes[3].getValue(), boxes[4].getValue(), boxes[5].getValue(), boxes[6].getValue(), boxes[7].getValue()));
            onClose();
        }).bounds(left + 240, top + 174, 70, 20).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.renderBackground(g, mouseX, mouseY, delta);
        g.blit(BG, (this.width - 320) / 2, (this.height - 200) / 2, 0.0F, 0.0F, 320, 200, 320, 200);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
