/*
 * Each frame after the level renders, the handler checks the config switch and the game rule,
 * gathers distortion sources from nearby entities, and then either loads the distortion post chain
 * or reuses the active chain if it is recognised as its own. Sources come from rips, the
 * first-person viewer, orbs and living entities with an Infinity-like effect or a matching type
 * id, each projected to screen UV with a hand-built perspective basis. Uniforms are written
 * through reflection handles that are resolved once from the first chain examined and kept in
 * static fields. Static flags track chain ownership and a failure cooldown, and a world unload
 * resets them.
 */
package net.mcreator.jujutsufaith.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Space-distortion post-shader for Infinity and Uro rips, driven over Minecraft's
 * post-effect pipeline.
 *
 *  - Client-side and cosmetic only.
 *  - The shader is loaded while there are sources to show and unloaded again when
 *    there are none. Another post effect that is already active is never replaced.
 *  - Each frame the visible sources are projected into screen UV and pushed to the
 *    shader as up to {@link #MAX_SOURCES} (centre, axis, mode) uniform slots.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class InfinityDistortionShaderHandler {

    /**
     * Loaded only when no other post effect is active; a chain counts as this one only if one of
     * its pass effects exposes a CenterCount uniform, not by this location.
     */
    private static final ResourceLocation INFINITY_POST =
            new ResourceLocation("jujutsufaith", "shaders/post/infinity_distort.json");

    // Number of Center/Axis/Mode uniform slots filled in the post shader.
    private static final int MAX_SOURCES = 12;
    /**
     * Maximum camera distance in blocks for any source; entities farther than this, or nearer than
     * 0.6, are skipped.
     */
    private static final double SCAN_RADIUS = 48.0;
    /**
     * Subtracted from both the top and bottom points of a body source before projection, lowering
     * its axis by 0.01 blocks.
     */
    private static final double LENS_DROP = 0.01;

    /**
     * True while the active post chain is believed to be this handler's; the disable paths only
     * try to unload when it is set.
     */
    private static boolean ourEffectActive = false;
    /**
     * Frames to skip loading and pushing after a setup exception; set to 100 on failure and
     * counted down only on frames that have sources.
     */
    private static int failCooldown = 0;
    private static int tickCounter = 0;

    // Cached reflection handles for the post chain, its passes, effects and uniforms.
    private static Field chainPassesField = null;
    private static Method passGetEffectMethod = null;
    private static Field passEffectField = null;
    private static Method effectGetUniformMethod = null;
    private static Field effectUniformMapField = null;
    private static Method uniformSet1Method = null;   // void (float)
    private static Method uniformSet4Method = null;   // void (float, float, float, float)
    /**
     * Set once every handle, including both uniform setters, has been resolved; isOurEffect and
     * pushUniforms do nothing useful until then.
     */
    private static boolean reflectionReady = false;
    /**
     * Sticky: once set it is never cleared in this class, so resolution is not retried.
     */
    private static boolean reflectionFailed = false;

    /** One bending source to push to the shader. */
    private static final class Source {
        float u, v;      // screen UV 0..1
        float radiusUv;  // radius in UV
        float strength;
        int mode;        // 0 = body/orb, 1 = rip, 2 = rip of kind 3
        float topU, topV; // head UV, or the rip's screen yank direction
        float botU, botV; // feet UV, or the rip kind
    }

    /**
     * The disable checks and the empty-source check come before the cooldown, so a disabled or
     * empty frame still unloads the chain while a failure cooldown is counting.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returns before any work when any of these client objects is null.
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91063_ == null) return;
        if (mc.f_91063_.m_109153_() == null) return;
        tickCounter++;

        // Turning the config switch off unloads the chain only if the flag says it is ours.
        if (!ModConfig.INFINITY_DISTORT_ENABLED) {
            if (ourEffectActive) unloadIfOurs(mc);
            return;
        }

        // Respect the new-visuals game rule.
        try {
            // If the game rule lookup throws, the exception is swallowed and the frame continues
            // as if the rule allowed the effect.
            if (mc.f_91073_ != null && !ModGameRules.areNewVisualsEnabled(mc.f_91073_)) {
                if (ourEffectActive) unloadIfOurs(mc);
                return;
            }
        } catch (Exception ignored) {
        }

        List<Source> sources = collectSources(mc, event.getPartialTick());
        // No visible sources means nothing to bend, so the chain is dropped rather than left
        // running with zero centres.
        if (sources.isEmpty()) {
            if (ourEffectActive) unloadIfOurs(mc);
            return;
        }

        // While cooling down, sources are still collected, but no loading or uniform writes
        // happen.
        if (failCooldown > 0) { failCooldown--; return; }

        // Load our chain if no post effect is active; only drive a chain that is ours.
        try {
            Object current = mc.f_91063_.m_109149_();
            if (current == null) {
                mc.f_91063_.m_109128_(INFINITY_POST);          // load our chain
                ourEffectActive = true;
                // The chain is re-read after the load; a null result means no chain was installed,
                // so the flag is reset and the frame ends.
                current = mc.f_91063_.m_109149_();
                if (current == null) { ourEffectActive = false; return; }
            } else if (!isOurEffect(current)) {
                ourEffectActive = false;               // someone else's effect: hands off
                return;
            } else {
                ourEffectActive = true;
            }
            // Pushing happens on the same frame as loading or recognition; pushUniforms returns
            // quietly if the reflection handles are not ready.
            pushUniforms(current, sources);
        } catch (Exception e) {
            // Any exception from loading or pushing drops ownership and starts a 100-frame
            // cooldown, so a failing chain is not reloaded every frame.
            JujutsuFaith.LOGGER.error("[InfinityDistort] post setup failed: {}", e.getMessage());
            ourEffectActive = false;
            failCooldown = 100;
        }
    }

    /**
     * Ownership and cooldown are reset at once while the unload itself is queued; unloadIfOurs
     * re-checks the chain before clearing it.
     */
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // Our chain is cleared on the client thread. The cooldown reset lets the next world try
        // loading immediately.
        Minecraft mc = Minecraft.m_91087_();
        if (ourEffectActive && mc != null && mc.f_91063_ != null) mc.execute(() -> unloadIfOurs(mc));
        ourEffectActive = false;
        failCooldown = 0;
    }

    // ------------------------------------------------------------------
    // Candidate collection + screen projection
    // ------------------------------------------------------------------

    private static List<Source> collectSources(Minecraft mc, float partialTick) {
        // Sources are added in entity iteration order and the loop stops at MAX_SOURCES, so when
        // more are visible the earliest iterated ones are kept.
        List<Source> out = new ArrayList<>(MAX_SOURCES);

        Camera camera = mc.f_91063_.m_109153_();
        Vec3 camPos = camera.m_90583_();

        // Look direction from the camera's own orientation vector.
        Vec3 look;
        try {
            Vector3f lv = camera.m_253058_();
            look = new Vec3(lv.x(), lv.y(), lv.z());
        } catch (Exception e) {
            return out; // no orientation => don't drive the shader
        }
        // A near-zero look vector cannot be normalised, so no sources are produced.
        if (look.m_82556_() < 1e-6) return out;
        Vec3 lookN = look.m_82541_();

        // tan of half the vertical FOV, taken from the FOV option with a fallback.
        double fovDeg;
        try {
            // The FOV option is read as a whole number of degrees; any exception falls back to 70.
            fovDeg = mc.f_91066_.m_231837_().m_231551_().intValue();
        } catch (Exception e) {
            fovDeg = 70.0;
        }
        // Example: 70 degrees gives tan(35°) ≈ 0.700, the value used in the worked numbers below.
        double tanHalf = Math.tan(Math.toRadians(fovDeg * 0.5));
        // The negated comparison also catches NaN, replacing any unusable result with 0.7.
        if (!(tanHalf > 1.0e-4)) tanHalf = 0.7;

        // Build a stable screen basis: right = lookN x worldUp (worldUp = +Y, or -Z when
        // the camera looks straight up/down to avoid a degenerate cross), up = right x look.
        Vec3 worldUp = Math.abs(lookN.f_82480_) > 0.98 ? new Vec3(0.0, 0.0, -1.0) : new Vec3(0.0, 1.0, 0.0);
        // right is checked before it is normalised, so a near-zero cross product ends the scan
        // instead of producing NaN directions.
        Vec3 right = lookN.m_82537_(worldUp);
        if (right.m_82556_() < 1.0e-8) return out;
        right = right.m_82541_();
        // up is perpendicular to both right and lookN, so the three form the orthonormal basis
        // that projectToUV measures against.
        Vec3 up = right.m_82537_(lookN).m_82541_();

        Iterable<Entity> entities;
        try {
            // Any failure to get the level's entity list yields an empty result.
            entities = mc.f_91073_.m_104735_();
        } catch (Exception e) {
            return out;
        }

        // Sources: Uro rips, the first-person self, clash orbs and Infinity/Uro bodies,
        // capped to MAX_SOURCES.
        double aspectVal = aspect(mc);
        // Aspect is read once before the loop and only scales horizontal offsets in every
        // projection.
        for (Entity e : entities) {
            if (out.size() >= MAX_SOURCES) break;
            if (e == null || e.m_213877_()) continue;

            // Every path through the rip branch ends in continue, so rips never reach the self or
            // body checks.
            if (e instanceof UroRipEntity rip) {
                float ripR = 2.5F;
                float ripS = 1.0F;
                try {
                    // Radius is floored at 0.5 blocks and strength kept within 0 to 1.5; a
                    // throwing getter leaves the defaults 2.5 and 1.0.
                    ripR = Math.max(0.5F, rip.getRipRadius());
                } catch (Exception ignored) {
                }
                try {
                    ripS = Math.max(0.0F, Math.min(1.5F, rip.getRipStrength()));
                } catch (Exception ignored) {
                }
                double dist = Math.sqrt(distToSqr(rip.m_20182_(), camPos));
                if (dist < 0.6 || dist > SCAN_RADIUS) continue;

                float[] ripUv = projectToUV(camPos, lookN, right, up, tanHalf, aspectVal,
                        rip.m_20185_(), rip.m_20186_(), rip.m_20189_());
                if (ripUv == null) continue;
                // A 0.3 UV margin beyond each screen edge keeps rips whose centre is just
                // off-screen, so their ring can still reach into view.
                if (ripUv[0] < -0.3F || ripUv[0] > 1.3F || ripUv[1] < -0.3F || ripUv[1] > 1.3F) continue;

                // World ring -> screen ring: subtended half-angle/tan(halfFov) over screen half.
                float ripThick = (float) ((ripR / dist / tanHalf) * 0.5);
                // Example: radius 2.5 at 10 blocks with tanHalf 0.700 gives 2.5 / 10 / 0.7 × 0.5 ≈
                // 0.179 UV before the config scale; the result is then held between 0.03 and 0.35.
                ripThick = clamp(ripThick * ModConfig.INFINITY_DISTORT_RADIUS, 0.03F, 0.35F);

                // Project one block along the rip's yank direction to get its screen
                // direction (center -> tip UV delta, normalized).
                float dirU = 0.0F, dirV = 0.0F;
                try {
                    Vec3 yank = rip.getYankDir();
                    if (yank != null && yank.m_82556_() > 1.0e-6) {
                        Vec3 n = yank.m_82541_();
                        // Projecting a point one block along the normalised yank gives a second
                        // UV; the difference is the on-screen direction, left at zero if the tip
                        // cannot be projected or lands on the centre.
                        float[] tipUv = projectToUV(camPos, lookN, right, up, tanHalf, aspectVal,
                                rip.m_20185_() + n.f_82479_, rip.m_20186_() + n.f_82480_,
                                rip.m_20189_() + n.f_82481_);
                        if (tipUv != null) {
                            float du = tipUv[0] - ripUv[0];
                            float dv = tipUv[1] - ripUv[1];
                            float len = (float) Math.sqrt(du * du + dv * dv);
                            if (len > 1.0e-5F) { dirU = du / len; dirV = dv / len; }
                        }
                    }
                } catch (Exception ignored) {
                }

                Source s = new Source();
                s.u = ripUv[0];
                s.v = ripUv[1];
                s.radiusUv = ripThick;
                s.strength = ripS;
                s.mode = 1;
                s.topU = dirU;       // yank direction (screen dir)
                s.topV = dirV;
                float ripKind = 0.0F;
                try {
                    // The kind is clamped to 0..3 before being stored as a float in botU.
                    ripKind = Math.max(0, Math.min(3, rip.getKind()));
                } catch (Exception ignored) {
                }
                s.botU = ripKind; // rip kind 0..3

                // A clamped kind of 2.5 or above switches the slot to mode 2; otherwise it stays
                // mode 1.
                if (ripKind >= 2.5F) s.mode = 2;
                out.add(s);
                continue;
            }

            // First-person self: a fixed source centred on the screen.
            boolean isSelf = (e == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_())
                    || (e == mc.f_91075_ && mc.f_91075_ == mc.f_91074_
                    && mc.f_91066_.m_92176_().m_90612_()); // only in FIRST person
            // The centred source of radius 0.55 and strength 0.35 is added only when the viewer
            // has the Infinity effect; either way the viewer then skips the body path, while
            // outside first person it falls through like any other entity.
            if (isSelf) {
                if (mc.f_91074_ != null && hasInfinityEffect(mc.f_91074_)) {
                    Source s = new Source();
                    s.u = 0.5F;
                    s.v = 0.5F;
                    s.radiusUv = 0.55F;
                    s.strength = 0.35F;
                    // Head and feet both sit at screen centre, so the slot has no axis, and mode
                    // stays at its default 0.
                    s.topU = 0.5F;
                    s.topV = 0.5F;
                    s.botU = 0.5F;
                    s.botV = 0.5F;
                    out.add(s);
                }
                continue;
            }

            double hx, hy, hz;   // body top
            double fx, fy, fz;   // body bottom
            double halfW;

            if (e instanceof GojoOrbEntity orb) {
                // Only orbs in colour mode 4; treated as a body whose height is the radius.
                try {
                    // Orbs must report the INFINITY colour mode; a throwing getter skips the orb
                    // instead of assuming it.
                    if (orb.getColorMode() != GojoOrbEntity.INFINITY) continue;
                } catch (Exception ignored) {
                    continue;
                }
                float orbR = 2.2F;
                try {
                    // Orb radius is floored at 1.2 blocks, with 2.2 used when the getter throws.
                    orbR = Math.max(1.2F, orb.getRadius());
                } catch (Exception ignored) {
                }
                hx = fx = e.m_20185_(); hz = fz = e.m_20189_();
                // The orb becomes a vertical span of height orbR centred one block above its
                // position; example: orbR 2.2 puts the top 2.1 above and the bottom 0.1 below, and
                // halfW is the full radius.
                hy = e.m_20186_() + 1.0 + orbR * 0.5;
                fy = e.m_20186_() + 1.0 - orbR * 0.5;
                halfW = orbR;
            } else if (e instanceof LivingEntity living
                    && (hasInfinityEffect(living) || isInvisibleUro(living))) {
                // Other entities beyond SCAN_RADIUS are skipped before the midpoint work; the
                // local player and camera entity are exempt here but still face the midpoint
                // distance check below.
                if ((distToSqr(living.m_20182_(), camPos) > SCAN_RADIUS * SCAN_RADIUS)
                        && living != mc.f_91074_ && living != mc.f_91075_) continue;
                float h = living.m_20206_();
                hx = fx = e.m_20185_(); hz = fz = e.m_20189_();
                // Top sits 0.05 above the entity's height and bottom 0.02 above its position;
                // halfW adds 0.35 to half the width, so a width of 0.6 gives 0.65.
                hy = e.m_20186_() + h + 0.05;
                fy = e.m_20186_() + 0.02;
                halfW = e.m_20205_() * 0.5 + 0.35;
            } else {
                continue;
            }
            // Small downward offset for both ends.
            hy -= LENS_DROP; fy -= LENS_DROP;

            // Distance and on-screen culling use the midpoint of top and bottom, not the entity
            // position.
            double mx = (hx + fx) * 0.5;
            double my = (hy + fy) * 0.5;
            double mz = (hz + fz) * 0.5;
            double dist = Math.sqrt(distToSqr(new Vec3(mx, my, mz), camPos));
            if (dist < 0.6 || dist > SCAN_RADIUS) continue;

            float[] midUv = projectToUV(camPos, lookN, right, up, tanHalf, aspectVal, mx, my, mz);
            if (midUv == null) continue; // behind the camera / grazing
            // Same 0.3 UV off-screen margin as for rips.
            if (midUv[0] < -0.3F || midUv[0] > 1.3F || midUv[1] < -0.3F || midUv[1] > 1.3F) continue;

            float[] headUv = projectToUV(camPos, lookN, right, up, tanHalf, aspectVal, hx, hy, hz);
            float[] feetUv = projectToUV(camPos, lookN, right, up, tanHalf, aspectVal, fx, fy, fz);
            // Partial cull: if head or feet can't be projected but the mid is visible, use the mid instead.
            if (headUv == null) headUv = midUv;
            if (feetUv == null) feetUv = midUv;

            // Screen-space radius from the body half-width.
            float thickUv = (float) ((halfW / dist / tanHalf) * 0.5);
            // Example: halfW 0.65 at 5 blocks with tanHalf 0.700 gives 0.65 / 5 / 0.7 × 0.5 ≈
            // 0.093 UV before scaling; bodies are capped at 0.13, tighter than the 0.35 cap for
            // rips.
            thickUv = clamp(thickUv * ModConfig.INFINITY_DISTORT_RADIUS, 0.03F, 0.13F);

            // Strength tapers with distance so far entities fade rather than vanish.
            float strength = clamp((float) (1.6 - dist / 26.0), 0.25F, 1.0F);

            // Full strength holds up to 15.6 blocks (1.6 − 15.6 / 26 = 1.0); at 30 blocks it is
            // about 0.446, and from 35.1 blocks on it stays at the 0.25 floor.
            Source s = new Source();
            s.u = midUv[0];
            s.v = midUv[1];
            s.radiusUv = thickUv;
            s.strength = strength;
            s.topU = headUv[0];
            s.topV = headUv[1];
            s.botU = feetUv[0];
            s.botV = feetUv[1];
            s.strength = strength;
            out.add(s);
        }
        return out;
    }

    /**
     * Project a world point onto the camera view plane. Returns screen UV (0..1) with +U
     * right, +V up, or null if the point is behind / too close to the eye to be meaningful.
     *
     * Unit direction d (camera -> point). View-plane coords:
     *   depth = d.look                              (forward distance)
     *   x     = d.right / (depth * tanHalf * aspect)  (-1..1 across, +right)
     *   y     = d.up    / (depth * tanHalf)           (-1..1 across, +up)
     */
    private static float[] projectToUV(Vec3 camPos, Vec3 lookN, Vec3 right, Vec3 up, double tanHalf, double aspect,
                                                 double wx, double wy, double wz) {
        // Working on the unit direction makes along the cosine of the angle off the view axis, so
        // the 0.12 cutoff drops points more than about 83 degrees off it.
        Vec3 to = new Vec3(wx - camPos.f_82479_, wy - camPos.f_82480_, wz - camPos.f_82481_);
        if (to.m_82556_() < 1.0e-8) return null;
        Vec3 toN = to.m_82541_();
        double along = toN.m_82526_(lookN);
        if (along < 0.12) return null; // behind the eye or hugging it

        Vec3 rel = toN.m_82546_(lookN.m_82490_(along)); // offset from the view axis
        // rel over along is the tangent of the angle along each screen axis, as perspective needs;
        // example: a point 45 degrees to the right with tanHalf 0.700 and aspect 16/9 gives x ≈
        // 0.804, so U ≈ 0.902.
        double x = rel.m_82526_(right) / (along * tanHalf * aspect);
        double y = rel.m_82526_(up) / (along * tanHalf);
        // Off-screen points come back outside 0..1 unchanged; callers decide how far outside to
        // accept.
        return new float[]{
                (float) (x * 0.5 + 0.5),
                (float) (y * 0.5 + 0.5)
        };
    }

    private static boolean hasInfinityEffect(LivingEntity living) {
        try {
            // An effect counts when its description id, lowercased, contains infinity or its class
            // name contains Infinity; errors while scanning are swallowed and the type-id check
            // still runs.
            for (MobEffectInstance inst : living.m_21220_()) {
                if (inst == null || inst.m_19544_() == null) continue;
                String id = inst.m_19544_().m_19481_(); // description id
                if (id != null && id.toLowerCase().contains("infinity")) return true;
                String cls = inst.m_19544_().getClass().getName();
                if (cls != null && cls.contains("Infinity")) return true;
            }
        } catch (Exception ignored) {
        }
        // Gojo NPCs count as having Infinity.
        return isGojoNPC(living);
    }

    /**
     * Matches non-player types whose registry path contains either name fragment,
     * case-insensitively; an unregistered type or any exception yields false.
     */
    private static boolean isGojoNPC(LivingEntity living) {
        try {
            if (living instanceof Player) return false; // players only count through the effect check above
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_());
            if (id == null) return false;
            String p = id.m_135815_().toLowerCase();
            return p.contains("gojo") || p.contains("satoru");
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Invisible non-player entity whose type id names Uro/Takako. */
    private static boolean isInvisibleUro(LivingEntity living) {
        // Needs both the invisibility effect and a matching registry path; players are excluded
        // first.
        try {
            if (living instanceof Player) return false;
            if (!living.m_21023_(MobEffects.f_19609_)) return false; // INVISIBILITY
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_());
            if (id == null) return false;
            String p = id.m_135815_().toLowerCase();
            return p.contains("uro") || p.contains("takako");
        } catch (Exception ignored) {
            return false;
        }
    }

    // ------------------------------------------------------------------
    // Uniform push (reflection -> Center{i}, Axis{i}, Mode{i})
    // ------------------------------------------------------------------

    private static boolean isOurEffect(Object chain) {
        // Ownership is judged by content: any pass whose effect has a CenterCount uniform marks
        // the chain as ours, whatever file it came from; until the reflection handles resolve, the
        // answer is false.
        try {
            ensureReflection(chain);
            if (!reflectionReady) return false;
            List<Object> passes = getPasses(chain);
            if (passes == null) return false;
            for (Object pass : passes) {
                if (pass == null) continue;
                Object effect = getPassEffect(pass);
                if (effect != null && getUniform(effect, "CenterCount") != null) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every pass with a CenterCount uniform gets the same data; passes without it are left
     * untouched.
     */
    private static void pushUniforms(Object chain, List<Source> sources) throws Exception {
        ensureReflection(chain);
        if (!reflectionReady) return;

        List<Object> passes = getPasses(chain);
        if (passes == null) return;

        for (Object pass : passes) {
            if (pass == null) continue;
            Object effect;
            try { effect = getPassEffect(pass); } catch (Exception ignored) { continue; }
            if (effect == null || getUniform(effect, "CenterCount") == null) continue; // not ours

            // The count is sent as a float because only the one-float and four-float setters are
            // resolved.
            setFloat(effect, "CenterCount", sources.size());
            setFloat(effect, "Intensity", ModConfig.INFINITY_DISTORT_INTENSITY);
            setFloat(effect, "CAAmount", ModConfig.INFINITY_DISTORT_CA);
            setFloat(effect, "RimGlow", ModConfig.INFINITY_DISTORT_RIM);
            setFloat(effect, "BodyKeep", ModConfig.INFINITY_DISTORT_BODY_KEEP);

            // All slots are written each frame; a slot past the source count gets a placeholder
            // with zero strength and mode 0, so it no longer carries a source from an earlier
            // frame.
            for (int i = 0; i < MAX_SOURCES; i++) {
                Source s = (i < sources.size()) ? sources.get(i) : null;
                if (s == null) {
                    setVec4(effect, "Center" + i, 0.5F, 0.5F, 0.2F, 0.0F);
                    setVec4(effect, "Axis" + i, 0.5F, 0.6F, 0.5F, 0.4F);
                    setFloat(effect, "Mode" + i, 0.0F);
                } else {
                    // Center packs UV, radius and strength; Axis holds head and feet UV for
                    // bodies, or the yank direction and kind for rips.
                    setVec4(effect, "Center" + i, s.u, s.v, s.radiusUv, s.strength);
                    setVec4(effect, "Axis" + i, s.topU, s.topV, s.botU, s.botV);
                    setFloat(effect, "Mode" + i, s.mode);
                }
            }
        }
    }

    // ---- reflection plumbing (method first, field fallback, disabled on failure) ----

    @SuppressWarnings("unchecked")
    private static List<Object> getPasses(Object chain) {
        try {
            // Null until ensureReflection has found the passes list; callers treat null as no
            // passes.
            if (chainPassesField == null) return null;
            return (List<Object>) chainPassesField.get(chain);
        } catch (Exception e) { return null; }
    }

    private static Object getPassEffect(Object pass) {
        try {
            // The getter method is preferred and the field is a fallback; any reflection error
            // reads as no effect.
            if (passGetEffectMethod != null) return passGetEffectMethod.invoke(pass);
            if (passEffectField == null) return null;
            return passEffectField.get(pass);
        } catch (Exception e) { return null; }
    }

    @SuppressWarnings("unchecked")
    private static Object getUniform(Object effect, String name) {
        try {
            // A String lookup method is preferred; otherwise the first Map field of the effect is
            // read and indexed by uniform name.
            if (effectGetUniformMethod != null) return effectGetUniformMethod.invoke(effect, name);
            if (effectUniformMapField == null) return null;
            Object map = effectUniformMapField.get(effect);
            if (!(map instanceof Map)) return null;
            return ((Map<String, Object>) map).get(name);
        } catch (Exception e) { return null; }
    }

    private static void setFloat(Object effect, String name, float v) {
        try {
            Object uniform = getUniform(effect, name);
            // A missing uniform is skipped silently, so a shader without one of the optional names
            // still receives the rest; this is only reached after reflectionReady, so the setter
            // is resolved.
            if (uniform != null) uniformSet1Method.invoke(uniform, v);
        } catch (Exception ignored) {
        }
    }

    private static void setVec4(Object effect, String name, float a, float b, float c, float d) {
        try {
            Object uniform = getUniform(effect, name);
            // Same skip-on-missing rule as setFloat, using the four-float setter.
            if (uniform != null) uniformSet4Method.invoke(uniform, a, b, c, d);
        } catch (Exception ignored) {
        }
    }

    private static void ensureReflection(Object chain) {
        // Probes until it either succeeds or fails for good; a chain without CenterCount returns
        // without setting either flag, so the next chain seen is probed again.
        if (reflectionReady || reflectionFailed) return;
        try {
            Class<?> post = chain.getClass();
            Field passes = null;
            // The passes field is found by content as the first List field whose first element's
            // class is named PostPass; a chain whose list is empty cannot be identified and marks
            // the bridge failed.
            for (Field f : post.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object val = f.get(chain);
                    if (val instanceof List && !((List<?>) val).isEmpty()
                            && ((List<?>) val).get(0) != null
                            && ((List<?>) val).get(0).getClass().getSimpleName().equals("PostPass")) {
                        passes = f;
                        break;
                    }
                }
            }
            if (passes == null) { reflectionFailed = true; return; }
            chainPassesField = passes;

            @SuppressWarnings("unchecked")
            List<Object> passList = (List<Object>) chainPassesField.get(chain);
            Object firstPass = passList.get(0);
            if (firstPass == null) { reflectionFailed = true; return; }

            Class<?> pass = firstPass.getClass();
            // The pass effect is found as a no-argument method by return-type simple name, walking
            // superclasses; the first match is taken.
            passGetEffectMethod = findMethodBySignature(pass, "EffectInstance", 0);
            if (passGetEffectMethod == null) {
                passEffectField = findFieldByType(pass, "EffectInstance");
                if (passEffectField == null) { reflectionFailed = true; return; }
            }
            Object effect = getPassEffect(firstPass);
            if (effect == null) { reflectionFailed = true; return; }

            Class<?> eff = effect.getClass();
            // The uniform getter takes one String and returns a class named Uniform; without it
            // the first Map-typed field is assumed to map names to uniforms.
            effectGetUniformMethod = findUniformGetter(eff);
            if (effectGetUniformMethod == null) {
                effectUniformMapField = findUniformMapField(eff);
                if (effectUniformMapField == null) { reflectionFailed = true; return; }
            }
            // The chain must expose CenterCount on its first pass's effect. Another effect's chain
            // (e.g. the Six Eyes one) is not ours: it leaves the bridge unresolved for the next probe.
            Object uniform = getUniform(effect, "CenterCount");
            if (uniform == null) return;

            Class<?> uni = uniform.getClass();
            // Both setters come from the CenterCount uniform's class: the first void method taking
            // one float and the first taking four floats.
            uniformSet1Method = findVoidMethodByParams(uni, float.class);
            uniformSet4Method = findVoidMethodByParams(uni, float.class, float.class, float.class, float.class);
            if (uniformSet1Method == null || uniformSet4Method == null) {
                reflectionFailed = true;
                return;
            }

            reflectionReady = true;
        } catch (Exception e) {
            // Any unexpected exception logs one warning and marks the bridge failed, so it is not
            // retried.
            JujutsuFaith.LOGGER.warn("[InfinityDistort] uniform bridge unavailable (rings-only fallback): {}", e.getMessage());
            reflectionFailed = true;
        }
    }

    private static Method findMethodBySignature(Class<?> cls, String returnSimpleName, int paramCount) {
        // Walks the class and its superclasses, returning the first declared method with the given
        // parameter count and return-type simple name, made accessible.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() == paramCount
                        && m.getReturnType().getSimpleName().equals(returnSimpleName)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static Method findUniformGetter(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0] == String.class && m.getReturnType().getSimpleName().equals("Uniform")) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static Field findFieldByType(Class<?> cls, String typeSimpleName) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().getSimpleName().equals(typeSimpleName)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Map-typed field found up the hierarchy, made accessible; no check is made
     * on its keys or values.
     */
    private static Field findUniformMapField(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Parameter types must match exactly, so boxed Float parameters or a non-void return do not
     * qualify.
     */
    private static Method findVoidMethodByParams(Class<?> cls, Class<?>... params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getReturnType() != void.class) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != params.length) continue;
                boolean match = true;
                for (int i = 0; i < p.length; i++) if (p[i] != params[i]) { match = false; break; }
                if (match) { m.setAccessible(true); return m; }
            }
        }
        return null;
    }

    /**
     * Clears the post effect only when the current chain is recognised as ours; the flag is
     * cleared in every case, even if the check or unload throws.
     */
    private static void unloadIfOurs(Minecraft mc) {
        try {
            Object current = mc.f_91063_.m_109149_();
            if (current != null && isOurEffect(current)) mc.f_91063_.m_109086_();
        } catch (Exception ignored) {
        }
        ourEffectActive = false;
    }

    private static double aspect(Minecraft mc) {
        try {
            // Each dimension is floored at 1 so a zero-sized window cannot divide by zero; any
            // exception falls back to 16/9.
            double w = Math.max(1, mc.m_91268_().m_85443_());
            double h = Math.max(1, mc.m_91268_().m_85444_());
            return w / h;
        } catch (Exception e) {
            return 16.0 / 9.0;
        }
    }

    private static float clamp(float v, float min, float max) {
        // The lower bound is checked first; example: clamp(0.5, 0.03, 0.13) returns 0.13 and
        // clamp(0.01, 0.03, 0.13) returns 0.03.
        return v < min ? min : Math.min(v, max);
    }

    /**
     * Squared distance lets the scan-radius test skip a square root; callers take the root only
     * where the true distance is needed.
     */
    private static double distToSqr(Vec3 a, Vec3 b) {
        double dx = a.f_82479_ - b.f_82479_;
        double dy = a.f_82480_ - b.f_82480_;
        double dz = a.f_82481_ - b.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
