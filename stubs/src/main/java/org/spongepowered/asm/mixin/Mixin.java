// Stand-in for Mixin's @Mixin (no mixin runtime is served here: the annotation is only read).
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mixin {
    String[] targets() default {};

    boolean remap() default true;
}
