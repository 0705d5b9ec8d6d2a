package com.pelsarix.origins.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels the Bosses Rise dodge roll action. The target class is named as a
 * string so no compile-time dependency on that mod is needed.
 */
@Mixin(targets = "net.unusual.block_factorys_bosses.network.DodgeRollMessage", remap = false)
public class BossesRiseDodgeRollMixin {

    /**
     * Cancelling at HEAD skips the whole roll action for every caller; remap is off because the
     * target is outside the game's mapped names.
     */
    @Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
    private static void crispers$killRoll(Player player, int type, float leftImpulse,
                                          float forwardImpulse, CallbackInfo ci) {
        ci.cancel();
    }
}
