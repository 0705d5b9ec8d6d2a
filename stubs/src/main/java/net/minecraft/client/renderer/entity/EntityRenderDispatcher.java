// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type and the camera's
// orientation (which billboards turn to face).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Quaternionf cameraOrientation = new Quaternionf();

    /** cameraOrientation: turns a quad facing +Z to face the camera. */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** Host: the camera turns to a yaw and pitch (degrees). */
    public void setCamera(float yaw, float pitch) {
        cameraOrientation = new Quaternionf().rotationY((float) Math.toRadians(180.0F - yaw))
                .rotateX((float) Math.toRadians(-pitch));
    }

    /** Host: the renderer made for an entity type. */
    public void register(EntityType<?> type, EntityRenderer<?> renderer) {
        renderers.put(type, renderer);
    }

    /** Host: the renderer for an entity, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
