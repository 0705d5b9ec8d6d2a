/*
 * Renders IgnisOrbItem through GeckoLib with IgnisOrbModel, except in the GUI display context,
 * where a separate baked model is drawn.
 */
package com.belbevex.pelsarix.client.renderer;

import com.belbevex.pelsarix.client.model.IgnisOrbModel;
import com.belbevex.pelsarix.item.IgnisOrbItem;
import com.belbevex.pelsarix.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class IgnisOrbRenderer extends GeoItemRenderer<IgnisOrbItem> {
    public IgnisOrbRenderer() {
        super(new IgnisOrbModel());
    }

    // In the GUI the orb is drawn with a flat baked item model instead of the animated geo model
    @Override
    public void m_108829_(net.minecraft.world.item.ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (transformType == ItemDisplayContext.GUI) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            ItemRenderer itemRenderer = mc.m_91291_();
            // A new UNSTABLE_ORB_GUI stack is used rather than the stack passed in, so the passed
            // stack plays no part in the GUI image.
            net.minecraft.world.item.ItemStack guiStack = new net.minecraft.world.item.ItemStack(ModItems.UNSTABLE_ORB_GUI.get());
            // The baked model is fetched by the inventory variant of pelsarix:unstable_orb_gui.
            net.minecraft.client.resources.model.BakedModel model = mc.m_91304_().m_119422_(new net.minecraft.client.resources.model.ModelResourceLocation("pelsarix", "unstable_orb_gui", "inventory"));
            // The final argument comes from guiStack, not from the passed stack.
            com.mojang.blaze3d.vertex.VertexConsumer vc = ItemRenderer.m_115222_(bufferSource, net.minecraft.client.renderer.RenderType.m_110458_(net.minecraft.client.renderer.texture.TextureAtlas.f_118259_), true, guiStack.m_41790_());
            itemRenderer.m_115189_(model, guiStack, packedLight, packedOverlay, poseStack, vc);
            // Returning here keeps the geo model from also being drawn over the flat one.
            return;
        }
        // Every other display context takes the animated GeckoLib path.
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
