/*
 * Renders AdminOrbItem through GeckoLib's item renderer with AdminOrbModel's assets.
 */
package com.belbevex.pelsarix.client.renderer;

import com.belbevex.pelsarix.client.model.AdminOrbModel;
import com.belbevex.pelsarix.item.AdminOrbItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class AdminOrbRenderer extends GeoItemRenderer<AdminOrbItem> {
    public AdminOrbRenderer() {
        super(new AdminOrbModel());
    }
}
