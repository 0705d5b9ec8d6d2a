// Stand-in for GeckoLib's GeoItemRenderer: runs the stack's animation controllers, checks the model,
// texture and chosen animation exist as resources, reports them, and emits the geometry's quads
// (24 vertices a cube of the geo json) to the texture's render type. No real drawing.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import host.Client;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    private final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers,
                          int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(GeoItem.getOrAssignId(stack));
        AnimationState<T> state = new AnimationState<>();
        state.setData(DataTickets.ITEMSTACK, stack);
        StringBuilder chosen = new StringBuilder();
        // Each render call counts as one frame for every controller; GeckoLib advances animations
        // by game time instead.
        for (AnimationController<?> c : manager.getAnimationControllers().values()) {
            ((AnimationController<T>) c).process(state);
            RawAnimation anim = c.getCurrentRawAnimation();
            chosen.append(chosen.length() == 0 ? "" : "; ").append(c.getName()).append(": ")
                    .append(anim == null ? "stopped" : anim).append(" (start #").append(c.starts()).append(", frame ").append(c.frames()).append(")");
        }
        ResourceLocation geo = model.getModelResource(animatable);
        ResourceLocation texture = model.getTextureResource(animatable);
        ResourceLocation animations = model.getAnimationResource(animatable);
        // A missing or unparsable file gives null, is reported as missing and yields no quads;
        // GeckoLib throws when it cannot find a model.
        JsonObject geoJson = json(geo);
        JsonObject animJson = json(animations);
        Client.note("geo " + geo + (geoJson == null ? " (missing)" : "") + ", texture " + texture
                + (exists(texture) ? "" : " (missing)") + ", " + context + ", " + chosen);
        for (AnimationController<?> c : manager.getAnimationControllers().values()) {
            RawAnimation anim = c.getCurrentRawAnimation();
            if (anim == null) {
                continue;
            }
            for (RawAnimation.Stage stage : anim.getAnimationStages()) {
                if (animJson == null || !animJson.getAsJsonObject("animations").has(stage.animationName())) {
                    Client.note("missing animation " + stage.animationName() + " in " + animations);
                }
            }
        }
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(texture));
        int cubes = geoJson == null ? 0 : countCubes(geoJson);
        for (int i = 0; i < cubes * 24; i++) {
            vc.m_252986_(poseStack.m_85850_().m_252922_(), 0, 0, 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0)
                    .m_86008_(packedOverlay).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        }
    }

    private static int countCubes(JsonObject geo) {
        int n = 0;
        for (JsonElement g : geo.getAsJsonArray("minecraft:geometry")) {
            for (JsonElement bone : g.getAsJsonObject().getAsJsonArray("bones")) {
                JsonElement cubes = bone.getAsJsonObject().get("cubes");
                n += cubes == null ? 0 : cubes.getAsJsonArray().size();
            }
        }
        return n;
    }

    private static String path(ResourceLocation rl) {
        return "assets/" + rl.m_135827_() + "/" + rl.m_135815_();
    }

    private static boolean exists(ResourceLocation rl) {
        return Thread.currentThread().getContextClassLoader().getResource(path(rl)) != null;
    }

    private static JsonObject json(ResourceLocation rl) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path(rl))) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
