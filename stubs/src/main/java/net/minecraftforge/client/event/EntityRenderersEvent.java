// Stand-in for Forge's EntityRenderersEvent: mods register a renderer provider per entity type; the
// renderer is made from the shared context.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;
        private final EntityRendererProvider.Context context;

        public RegisterRenderers(EntityRenderDispatcher dispatcher, EntityRendererProvider.Context context) {
            this.dispatcher = dispatcher;
            this.context = context;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Creates the renderer at once; Forge only records the provider, and the game builds
            // renderers later.
            dispatcher.register(type, provider.create(context));
        }
    }
}
