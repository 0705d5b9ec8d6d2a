// Stand-in for Curios' SlotContext: which curio slot (slot id, wearer, index, cosmetic, visible) a
// stack is checked or worn in. The origins mod builds one by reflection for CuriosApi.isStackValid.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
