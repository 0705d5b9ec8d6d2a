// Stand-in for Minecraft's ItemRenderer: draws an item stack through the item's custom renderer
// (IClientItemExtensions) when it has one, else through its baked model (flat quads per texture
// layer, on the block atlas), into the given buffers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ItemRenderer {
    private final ModelManager models;

    public ItemRenderer(ModelManager models) {
        this.models = models;
    }

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        // The level and seed are ignored here, while Minecraft passes them on to pick the model's
        // item overrides.
        render(stack, context, poseStack, buffers, packedLight, packedOverlay);
    }

    /** Host: draws a stack: the custom renderer if the item has one, else its item model. */
    public void render(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight, int packedOverlay) {
        if (stack.m_41619_()) {
            return;
        }
        BlockEntityWithoutLevelRenderer custom = stack.m_41720_().clientExtensions().getCustomRenderer();
        if (custom != null) {
            custom.m_108829_(stack, context, poseStack, buffers, packedLight, packedOverlay);
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The model's display transform for the context is never applied here, unlike Minecraft,
        // which turns and scales the pose to suit the context before drawing.
        BakedModel model = id == null ? models.missingModel() : models.m_119422_(new ModelResourceLocation(id, "inventory"));
        m_115189_(model, stack, packedLight, packedOverlay, poseStack,
                m_115222_(buffers, RenderType.m_110458_(TextureAtlas.f_118259_), true, stack.m_41790_()));
    }

    /** getFoilBufferDirect: the type's buffer, with the glint's buffer too for a foil stack. */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean foil) {
        VertexConsumer base = buffers.m_6299_(type);
        return foil ? new Both(buffers.m_6299_(RenderType.glint()), base) : base;
    }

    /** renderModelLists: a front and a back quad for each texture layer of the model. */
    public void m_115189_(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack,
                          VertexConsumer consumer) {
        // Draws two unit quads per texture layer with UVs from 0 to 1, not the model's baked quads
        // on their atlas sprites as Minecraft does.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int layer = 0; layer < model.layers().size(); layer++) {
            for (int side = -1; side <= 1; side += 2) {
                float z = 0.5F + side / 32.0F;
                float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
                for (float[] c : corners) {
                    consumer.m_252986_(pose, c[0], c[1], z).m_6122_(255, 255, 255, 255).m_7421_(c[0], 1 - c[1])
                            .m_86008_(packedOverlay).m_85969_(packedLight).m_252939_(normal, 0, 0, side).m_5752_();
                }
            }
        }
    }

    /** Two consumers fed the same vertices (a stack's buffer and its glint). */
    private record Both(VertexConsumer a, VertexConsumer b) implements VertexConsumer {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            a.m_5483_(x, y, z);
            b.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int bl, int al) {
            a.m_6122_(r, g, bl, al);
            b.m_6122_(r, g, bl, al);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            a.m_7421_(u, v);
            b.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            a.m_86008_(overlay);
            b.m_86008_(overlay);
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            a.m_85969_(light);
            b.m_85969_(light);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            a.m_5601_(x, y, z);
            b.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            a.m_5752_();
            b.m_5752_();
        }
    }
}
