// Stand-in for Minecraft 1.20.1's Camera (not the real class): only the members this mod (and the start) call.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;
    private boolean detached;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    public void m_90575_(Level level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        float yRot = entity.m_146908_() + (mirror ? 180f : 0f), xRot = mirror ? -entity.m_146909_() : entity.m_146909_();
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
        forwards.set(0, 0, 1).rotate(rotation);
        Vec3 eye = entity.m_20299_(partialTick);
        // The detached view sits exactly 4 blocks behind the eye; Minecraft shortens that distance
        // when blocks are in the way, which this stub does not.
        setPosition(detached ? eye.m_82520_(forwards.x * -4, forwards.y * -4, forwards.z * -4) : eye);
    }

    protected void setPosition(Vec3 position) { this.position = position; }

    public Vec3 m_90583_() { return position; }
    public Entity m_90592_() { return entity; }
    public boolean m_90594_() { return detached; }
    public Quaternionf m_253121_() { return rotation; }
    public Vector3f m_253058_() { return forwards; }
}
