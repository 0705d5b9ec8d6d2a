/*
 * Gives GeckoLib the geometry, texture and animation locations for IgnisOrbItem, all under the
 * unstable_orb base name in the pelsarix namespace, and IgnisOrbRenderer passes it to its
 * superclass. Every getter ignores its argument and builds a new ResourceLocation per call.
 */
package com.belbevex.pelsarix.client.model;

import com.belbevex.pelsarix.item.IgnisOrbItem;

import software.bernie.geckolib.model.GeoModel;

public class IgnisOrbModel extends GeoModel<IgnisOrbItem> {
    @Override
    public net.minecraft.resources.ResourceLocation getModelResource(IgnisOrbItem animatable) {
        return new net.minecraft.resources.ResourceLocation("pelsarix", "geo/unstable_orb.geo.json");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getTextureResource(IgnisOrbItem animatable) {
        return new net.minecraft.resources.ResourceLocation("pelsarix", "textures/item/unstable_orb.png");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getAnimationResource(IgnisOrbItem animatable) {
        return new net.minecraft.resources.ResourceLocation("pelsarix", "animations/unstable_orb.animation.json");
    }
}
