/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for AdminOrbItem, and
 * AdminOrbRenderer passes it to its superclass. Each getter ignores the animatable argument, so
 * every admin orb shares the same assets.
 */
package com.belbevex.pelsarix.client.model;

import com.belbevex.pelsarix.item.AdminOrbItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the admin orb. All three resources share the unstable_orb_admin base name
 * under the pelsarix namespace.
 */
public class AdminOrbModel extends GeoModel<AdminOrbItem> {
    @Override
    public net.minecraft.resources.ResourceLocation getModelResource(AdminOrbItem animatable) {
        // Paths are relative to the pelsarix namespace, under the geo, textures/item and
        // animations folders.
        return new net.minecraft.resources.ResourceLocation("pelsarix", "geo/unstable_orb_admin.geo.json");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getTextureResource(AdminOrbItem animatable) {
        return new net.minecraft.resources.ResourceLocation("pelsarix", "textures/item/unstable_orb_admin.png");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getAnimationResource(AdminOrbItem animatable) {
        return new net.minecraft.resources.ResourceLocation("pelsarix", "animations/unstable_orb_admin.animation.json");
    }
}
