/*
 * Draws a slash projectile's look itself at the start of the renderer's preRender step. It sorts
 * the slash into a type from persistent-data flags, two reflectively called methods and a synced
 * mode value, then picks a scale, a rotation and a texture from that type. It draws one or two
 * textured quads with the current pose. The chosen rotation goes to SlashRotationData.store and
 * the sizes are written back into the entity's persistent data. At the end the pose is scaled to
 * zero, so whatever the renderer draws afterwards with that pose collapses. Reflection lookups are
 * cached in static fields that every entity shares.
 */
package net.mcreator.jujutsufaith.mixins;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import net.mcreator.jujutsucraft.client.renderer.ProjectileSlashRenderer;
import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.mcreator.jujutsufaith.client.SlashTextureConfig;
import net.mcreator.jujutsufaith.procedures.SlashRotationData;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * With remap off, the target name "preRender" is matched exactly as written.
 */
@Mixin(value = ProjectileSlashRenderer.class, remap = false)
public abstract class ProjectileSlashRendererMixin {

    /**
     * These textures are picked by slash type or by config modes 1 to 6; the barrage texture is
     * only reached through the DismantleBarrage flag.
     */
    @Unique private static final ResourceLocation TEXTURE_RED = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_red.png");
    @Unique private static final ResourceLocation TEXTURE_ALT = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_alt.png");
    @Unique private static final ResourceLocation TEXTURE_SOUL = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/soul_dismantle.png");
    @Unique private static final ResourceLocation TEXTURE_DISMANTLE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/dismantle.png");
    @Unique private static final ResourceLocation TEXTURE_DISMANTLE_RED = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/dismantle_red.png");
    @Unique private static final ResourceLocation TEXTURE_MAX_CHARGE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_max_charge.png");
    @Unique private static final ResourceLocation TEXTURE_BARRAGE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/dismantle_barrage_4.png");

    /**
     * Colour textures picked only by config modes 7 to 16.
     */
    @Unique private static final ResourceLocation TEXTURE_WHITE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_white.png");
    @Unique private static final ResourceLocation TEXTURE_PINK = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_pink.png");
    @Unique private static final ResourceLocation TEXTURE_LIGHT_GREEN = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_light_green.png");
    @Unique private static final ResourceLocation TEXTURE_LIGHT_BLUE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_light_blue.png");
    @Unique private static final ResourceLocation TEXTURE_PURPLE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_purple.png");
    @Unique private static final ResourceLocation TEXTURE_VIBRANT_RED = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_vibrant_red.png");
    @Unique private static final ResourceLocation TEXTURE_ORANGE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_orange.png");
    @Unique private static final ResourceLocation TEXTURE_YELLOW = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_yellow.png");
    @Unique private static final ResourceLocation TEXTURE_TEAL = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_teal.png");
    @Unique private static final ResourceLocation TEXTURE_BLUE = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/entities/slash_blue.png");

    /**
     * Filled by reflection on the first lookup that succeeds. If the lookup throws, it stays null
     * and every frame tries the reflection again, with the mode left at 0.
     */
    @Unique private static EntityDataAccessor<Integer> DATA_MODE_ACCESSOR = null;

    // Cached method lookups
    @Unique private static Method isSoulDismantleMethod = null;
    /**
     * Both lookups use the runtime class of the first entity rendered and are reused for every
     * later entity. If getMethod throws, the field stays null and that frame uses the NBT
     * fallback.
     */
    @Unique private static Method isStrongDismantleMethod = null;

    /**
     * Runs before the body of preRender each frame and never cancels it, so the original method
     * continues on the pose stack as changed here.
     */
    @Inject(method = "preRender", at = @At("HEAD"), remap = false)
    public void overridePreRender(PoseStack poseStack, ProjectileSlashEntity entity, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
            float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha,
            CallbackInfo ci) {

        // On re-render passes nothing is drawn and the pose is left as it is.
        if (isReRender) return;

        // --- KILL SWITCH CHECK ---
        if (!SlashTextureConfig.isCustomRenderer()) return;

        float finalScale;
        float widthRatio;
        float heightRatio;
        float yaw;
        float pitch;
        float roll;

        // 1. Determine Type
        boolean isDomainSlash = entity.getPersistentData().m_128471_("DomainSureHit");
        boolean isSoulDismantle = false;
        boolean isStrongDismantle = false;
        boolean isDismantleBarrage = entity.getPersistentData().m_128471_("DismantleBarrage");
        boolean isWaffleSlash = entity.getPersistentData().m_128471_("WaffleSlash");
        boolean isCleaveVisual = entity.getPersistentData().m_128471_("CleaveVisual");

        // Any exception here falls back to the SoulDismantle and StrongDismantle NBT keys. That
        // covers a missing method, a failed invoke, and a null result failing to unbox.
        try {
            if (isSoulDismantleMethod == null)
                isSoulDismantleMethod = entity.getClass().getMethod("jujutsufaith$isSoulDismantle");
            if (isStrongDismantleMethod == null)
                isStrongDismantleMethod = entity.getClass().getMethod("jujutsufaith$isStrongDismantle");

            isSoulDismantle = (boolean) isSoulDismantleMethod.invoke(entity);
            isStrongDismantle = (boolean) isStrongDismantleMethod.invoke(entity);
        } catch (Exception e) {
            // Fallback to NBT if jujutsufaith mixin isn't detectable
             isSoulDismantle = entity.getPersistentData().m_128471_("SoulDismantle");
             isStrongDismantle = entity.getPersistentData().m_128471_("StrongDismantle");
        }

        // Get Mode (only 1 and 2 count as world slash)
        int worldSlashMode = 0;
        // Reads the private static DATA_mode field of ProjectileSlashEntity. Any value other than
        // 1 or 2, and any exception, leaves the mode at 0, which means the slash is not a world
        // slash.
        try {
            // Cache the accessor field
            if (DATA_MODE_ACCESSOR == null) {
                Field dataField = ProjectileSlashEntity.class.getDeclaredField("DATA_mode");
                dataField.setAccessible(true);
                DATA_MODE_ACCESSOR = (EntityDataAccessor<Integer>) dataField.get(null);
            }

            if (DATA_MODE_ACCESSOR != null) {
                int val = entity.m_20088_().m_135370_(DATA_MODE_ACCESSOR);
                if (val == 1 || val == 2) worldSlashMode = val; // Only valid modes
            }
        } catch (Exception ignored) {}

        // World Slash = Mode 1 or 2
        boolean isWorldSlash = worldSlashMode > 0;

        // --- SCALING LOGIC ---
        if (isDismantleBarrage) {
            // Barrage is checked before waffle. Both use fixed sizes and skip SizeByNBTProcedure
            // entirely.
            finalScale = 2.5F;
            widthRatio = 0.3F;
            heightRatio = 1.5F;
        } else if (isWaffleSlash) {
            finalScale = 3.0F;
            widthRatio = 0.3F;
            heightRatio = 1.5F;
        } else {
            double ogSize = SizeByNBTProcedure.execute(entity);
            // For example, a size of 1.0 gives 7.5. A world slash doubles that to 15.0, a soul
            // dismantle gives 4.5 and a strong dismantle gives 9.0. The config multiplier is
            // applied afterwards.
            finalScale = 15.0F * (float) ogSize * 0.5F;

            widthRatio = 0.4F; // Normal Thickness
            heightRatio = 1.2F; // Normal Height

            // --- WORLD SLASH OVERRIDES (VERTICAL) ---
            if (isWorldSlash) {
                // DOUBLE SIZE
                finalScale *= 2.0F;

                // Adjust shape to look like a long dismantle
                widthRatio = 0.35F; // Keep it thin
                heightRatio = 1.8F; // Make it long!
            }
            else if (isSoulDismantle) {
                // World slash sizing takes precedence, so a world slash that is also a soul or
                // strong dismantle gets neither of these factors.
                finalScale *= 0.6F;
            }
            else if (isStrongDismantle) {
                finalScale *= 1.2F;
            }
        }

        // Apply Config Multiplier
        finalScale *= SlashTextureConfig.getSizeMultiplier();

        // --- ROTATION LOGIC ---
        Random rng = new Random(entity.m_19879_() * 6328193L);

        // The yaw is the negated entity value and the pitch is taken as is, so these slashes
        // follow the entity's facing.
        if (isDismantleBarrage || isWaffleSlash) {
            // Standard Rotation - follows the entity's facing (no subtle tilt)
            yaw = -entity.m_146908_();
            pitch = entity.m_146909_();
            roll = 0;
            if (isWaffleSlash && entity.getPersistentData().m_128471_("WaffleVertical")) {
                roll = 90.0F;
            }
        } else if (isWorldSlash) {
            // Alignment: vertical cut for mode 2 or the jjf_vertical tag
            yaw = -entity.m_146908_();
            pitch = entity.m_146909_();
            boolean verticalCut = (worldSlashMode == 2) || entity.getPersistentData().m_128471_("jjf_vertical");
            roll = verticalCut ? 90.0F : 0.0F;
            // Adds jitter in the range -3 to +3 degrees, because nextFloat is in [0,1), is shifted
            // by -0.5 and then multiplied by 6.
            roll += (rng.nextFloat() - 0.5f) * 6.0f;
        } else {
            // Random Slash Rotation - subtle tilt for visual variety
            roll = rng.nextFloat() * 360.0F;
            pitch = (rng.nextFloat() - 0.5f) * 30.0F;
            yaw = (rng.nextFloat() - 0.5f) * 30.0F;
        }

        // Store rotation data
        SlashRotationData.store(entity, yaw, pitch, roll);

        // Store slash scale
        entity.getPersistentData().m_128347_("SlashWidth", finalScale);
        // The width is stored as finalScale without widthRatio, and the height includes
        // heightRatio. For example, 7.5 is stored as width 7.5 and height 9.0, and the thickness
        // is always 1.0.
        entity.getPersistentData().m_128347_("SlashHeight", finalScale * heightRatio);
        entity.getPersistentData().m_128347_("SlashThickness", 1.0);

        // The three rotations are applied in the order yaw, pitch, roll, and each later one turns
        // about axes already rotated by the earlier ones. Reordering them changes the final
        // orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(roll));

        // Sizes the unit quad. A standard slash at 7.5 becomes 3.0 wide and 9.0 tall, while the
        // depth stays at 1.
        poseStack.m_85841_(finalScale * widthRatio, finalScale * heightRatio, 1.0F);

        // --- TEXTURE SELECTION ---
        ResourceLocation texture;
        // Soul dismantle normally wins over every other rule. With mode 6, though, the barrage and
        // domain/cleave checks come first, and the soul texture is then only reached through case
        // 6.
        int textureMode = SlashTextureConfig.getMode();

        // Soul dismantle always uses soul texture (unless mode already picks the soul texture)
        if (isSoulDismantle && textureMode != 6) {
            texture = TEXTURE_SOUL;
        }
        // Dismantle barrage uses barrage texture
        else if (isDismantleBarrage) {
            texture = TEXTURE_BARRAGE;
        }
        // Domain slashes and cleave visuals use dismantle texture
        else if (isDomainSlash || isCleaveVisual) {
            texture = TEXTURE_DISMANTLE;
        }
        else {
            switch (textureMode) {
                case 1:
                    texture = TEXTURE_RED;
                    break;
                case 2:
                    texture = TEXTURE_ALT;
                    break;
                case 3:
                    texture = TEXTURE_DISMANTLE;
                    break;
                case 4:
                    texture = TEXTURE_DISMANTLE_RED;
                    break;
                case 5:
                    texture = TEXTURE_MAX_CHARGE;
                    break;
                case 6:
                    texture = TEXTURE_SOUL;
                    break;
                case 7:
                    texture = TEXTURE_WHITE;
                    break;
                case 8:
                    texture = TEXTURE_PINK;
                    break;
                case 9:
                    texture = TEXTURE_LIGHT_GREEN;
                    break;
                case 10:
                    texture = TEXTURE_LIGHT_BLUE;
                    break;
                case 11:
                    texture = TEXTURE_PURPLE;
                    break;
                case 12:
                    texture = TEXTURE_VIBRANT_RED;
                    break;
                case 13:
                    texture = TEXTURE_ORANGE;
                    break;
                case 14:
                    texture = TEXTURE_YELLOW;
                    break;
                case 15:
                    texture = TEXTURE_TEAL;
                    break;
                case 16:
                    texture = TEXTURE_BLUE;
                    break;
                // Mode 0, and any number outside 1 to 16, lands here.
                default:
                    // Random mode (0) and any other value
                    if (isWaffleSlash) {
                        // A waffle slash can only get here if it is not a barrage, because the
                        // barrage check comes earlier.
                        texture = isWorldSlash ? TEXTURE_RED : TEXTURE_ALT;
                    } else if (isWorldSlash || isStrongDismantle) {
                        texture = TEXTURE_RED;
                    } else {
                        // Default fallback (alternating basic slashes by entity id)
                        texture = (entity.m_19879_() % 2 == 0) ? TEXTURE_RED : TEXTURE_ALT;
                    }
                    break;
            }
        }

        // --- RENDER HORIZONTAL PLANE ---
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(texture));
        // A fixed light value built from 15 and 15 replaces the packedLight argument, so the slash
        // does not pick up its surroundings' lighting.
        final int packedLightFinal = LightTexture.m_109885_(15, 15);

        // The first quad uses the full rotation and scale set above.
        renderQuad(poseStack, vertexConsumer, packedLightFinal);

        // --- RENDER 90 DEGREE CROSS (Only for standard slashes) ---
        if (!isWorldSlash && !isDismantleBarrage && !isWaffleSlash) {
            // These transforms stack on top of the first quad's, so the second quad crosses the
            // first at right angles. Scaling the depth to finalScale*heightRatio sizes it along
            // the direction that the 90 degree turn brings into its plane; a depth scale of 1
            // would leave it at unit length there. The same vertex consumer and texture are
            // reused.
            poseStack.m_85841_(1.0F, 1.0F, finalScale * heightRatio);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            renderQuad(poseStack, vertexConsumer, packedLightFinal);
        }

        // --- Collapse the pose so the original model isn't drawn ---
        poseStack.m_85841_(0, 0, 0);
    }

    /**
     * Draws a unit square centred on the origin in the local z = 0 plane, with corners at ±0.5,
     * using the top pose and normal matrices. That means the caller's scale and rotations fully
     * set its final size and placement. The vertices run counter-clockwise when seen from +z. U
     * goes from 0 to 1 left to right and v goes from 1 at the bottom to 0 at the top, so the
     * texture appears upright.
     */
    @Unique
    private void renderQuad(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight) {
        PoseStack.Pose last = poseStack.m_85850_();
        Matrix4f pose = last.m_252922_();
        Matrix3f normal = last.m_252943_();

        drawVertex(vertexConsumer, pose, normal, -0.5f, -0.5f, 0f, 1f, packedLight);
        drawVertex(vertexConsumer, pose, normal, 0.5f, -0.5f, 1f, 1f, packedLight);
        drawVertex(vertexConsumer, pose, normal, 0.5f, 0.5f, 1f, 0f, packedLight);
        drawVertex(vertexConsumer, pose, normal, -0.5f, 0.5f, 0f, 0f, packedLight);
    }

    /**
     * Each vertex gets the pose matrix with z 0, four fixed 255 components, the u/v pair,
     * OverlayTexture.f_118083_, the light value, and the normal matrix with the vector (0,1,0).
     * Because the 255 values are fixed, the red, green, blue and alpha passed to preRender have no
     * effect on the quad.
     */
    @Unique
    private void drawVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float u, float v, int light) {
        consumer.m_252986_(pose, x, y, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0, 1, 0)
                .m_5752_();
    }
}
