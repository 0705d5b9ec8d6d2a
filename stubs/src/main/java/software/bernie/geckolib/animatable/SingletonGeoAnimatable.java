// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable object (an item) animated per stack.
package software.bernie.geckolib.animatable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Marks the animatable as one whose animations the server may trigger. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED.add(animatable);
    }
}
