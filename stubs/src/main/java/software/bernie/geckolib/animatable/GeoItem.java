// Stand-in for GeckoLib's GeoItem: an animated item; each stack gets an id (tag GeckoLibID) that keys
// its animation state.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.world.item.ItemStack;

public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    /**
     * Restarts at 1 each run, unlike GeckoLib's saved counter.
     */
    AtomicLong NEXT_ID = new AtomicLong(1);

    static long getOrAssignId(ItemStack stack) {
        if (!stack.m_41784_().m_128441_(ID_NBT_KEY)) {
            stack.m_41784_().m_128356_(ID_NBT_KEY, NEXT_ID.getAndIncrement());
        }
        return stack.m_41784_().m_128454_(ID_NBT_KEY);
    }
}
