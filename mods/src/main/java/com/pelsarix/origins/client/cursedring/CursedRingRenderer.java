/*
 * Draws a CursedRingEntity on the client as a spinning, bobbing item stack plus one or two
 * camera-facing halos from CursedRingMesh.renderHalo. The entity supplies visibility, scale, glow,
 * spin speed, phase and animation ticks. The phase and tick count shape the bob, a brief scale
 * swell and a pulse that enlarges both the item and the halo. The item and the halos sit in
 * separate push/pop blocks, so the item's spin and tilt never reach the halo.
 */
package com.pelsarix.origins.client.cursedring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelsarix.origins.cursedring.CursedRingEntity;
import com.pelsarix.origins.cursedring.CursedRingGrant;
import com.pelsarix.origins.cursedring.CursedRingPhase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Renders the cursed ring entity as its item model with a billboard halo.
 */
public class CursedRingRenderer extends EntityRenderer<CursedRingEntity> {
    /**
     * Stays empty until ringStack finds the ring item in the registry, and is shared by every
     * renderer instance.
     */
    private static ItemStack cachedRing = ItemStack.f_41583_;

    public CursedRingRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(CursedRingEntity entity, float entityYaw, float partialTicks, PoseStack pose,
            MultiBufferSource buffer, int packedLight) {
        // Returns before any pose push, so the stack stays balanced when the entity is hidden.
        if (!entity.shouldLocalClientSee()) {
            return;
        }
        float alpha = entity.clientVisibility();
        float scale = entity.clientScale();
        if (alpha <= 0.02F || scale <= 0.02F) {
            return;
        }

        // age includes partialTicks so motion is smooth between ticks; spin grows with age times
        // 4.2 times clientSpinSpeed.
        float age = entity.f_19797_ + partialTicks;
        float spin = age * 4.2F * entity.clientSpinSpeed();
        float bob = Mth.m_14031_(age * 0.085F) * 0.07F;

        CursedRingPhase phase = entity.getPhase();
        int ticks = entity.getAnimTicks();
        // Bob is damped to 15% during the first 5 ACCEPTING ticks and to 25% throughout REJECTED.
        if (phase == CursedRingPhase.ACCEPTING && ticks < 5) {
            bob *= 0.15F;
        }
        if (phase == CursedRingPhase.REJECTED) {
            bob *= 0.25F;
        }
        // For the first 16 IDLE ticks, scale is multiplied by 1 plus an m_14031_ term of
        // (ticks/16)·3.1415927, times 0.08 and times fade, which falls from 1 at tick 0 to 1/16 at
        // tick 15.
        if (phase == CursedRingPhase.IDLE && ticks < 16) {
            float fade = 1.0F - ticks / 16.0F;
            scale *= 1.0F + Mth.m_14031_((ticks / 16.0F) * 3.1415927F) * 0.08F * fade;
        }

        float glow = entity.clientGlow() * alpha;
        float pulse = 0.0F;
        // ACCEPTING peaks at tick 25 (pulse 1) and is 0 at tick 20, while 27.5 gives 0.5. REJECTED
        // falls linearly, so tick 4 gives 0.5. Any other phase or tick range leaves pulse at 0.
        if (phase == CursedRingPhase.ACCEPTING && ticks >= 20 && ticks < 30) {
            pulse = 1.0F - Math.abs((ticks + partialTicks - 25.0F) / 5.0F);
            pulse = Mth.m_14036_(pulse, 0.0F, 1.0F);
        } else if (phase == CursedRingPhase.REJECTED && ticks < 8) {
            pulse = 1.0F - ticks / 8.0F;
        } else if (phase == CursedRingPhase.IDLE && ticks < 16) {
            pulse = Mth.m_14031_((ticks / 16.0F) * 3.1415927F) * 0.65F;
        }

        ItemStack ring = ringStack();
        pose.m_85836_();
        pose.m_85837_(0.0, 0.18 + bob, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(spin));
        pose.m_252781_(Axis.f_252529_.m_252977_(70.0F));
        // With scale 1, glow 0 and pulse 0 gives itemScale 0.95; glow 1 and pulse 1 give 1.15.
        float itemScale = (0.95F + glow * 0.12F + pulse * 0.08F) * scale;
        pose.m_85841_(itemScale, itemScale, itemScale);

        // An integer max, so the item is never drawn with a packed light below 0xF000F0.
        int light = Math.max(packedLight, 0xF000F0);
        Minecraft.m_91087_().m_91291_().m_269128_(
                ring,
                ItemDisplayContext.GROUND,
                light,
                OverlayTexture.f_118083_,
                pose,
                buffer,
                entity.m_9236_(),
                entity.m_19879_());
        pose.m_85849_();

        // Rebuilds the same vertical offset without the spin, then rotates by f_114476_'s
        // quaternion so the halo square's facing follows that orientation.
        pose.m_85836_();
        pose.m_85837_(0.0, 0.18 + bob, 0.0);
        pose.m_252781_(this.f_114476_.m_253208_());
        // With scale 1, glow 0 and pulse 0, haloScale is 0.357 and haloA is alpha times 0.10.
        float haloScale = 0.42F * scale * (0.85F + glow * 0.45F + pulse * 0.25F);
        float haloA = alpha * (0.10F + glow * 0.18F + pulse * 0.16F);
        CursedRingMesh.renderHalo(pose, buffer, haloScale, haloA, 0.38F, 0.08F, 0.55F);
        // The second, reddish halo is 0.62 times the size and fades with pulse, appearing only
        // while pulse exceeds 0.05.
        if (pulse > 0.05F) {
            CursedRingMesh.renderHalo(pose, buffer, haloScale * 0.62F, haloA * pulse * 0.8F,
                    0.72F, 0.08F, 0.18F);
        }
        pose.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    /**
     * Only a successful lookup is cached. When the lookup yields null or Items.f_41852_, a fresh
     * fallback stack is returned and the lookup runs again on the next call.
     */
    private static ItemStack ringStack() {
        if (!cachedRing.m_41619_()) {
            return cachedRing;
        }
        Item item = ForgeRegistries.ITEMS.getValue(CursedRingGrant.RING_ID);
        if (item == null || item == Items.f_41852_) {
            return new ItemStack(Items.f_42584_);
        }
        cachedRing = new ItemStack(item);
        return cachedRing;
    }

    @Override
    public ResourceLocation m_5478_(CursedRingEntity entity) {
        return CursedRingMesh.TEXTURE;
    }

    @Override
    public boolean m_5523_(CursedRingEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Returns false whenever shouldLocalClientSee is false, and otherwise defers to the
        // superclass test.
        return entity.shouldLocalClientSee() && super.m_5523_(entity, frustum, camX, camY, camZ);
    }
}
