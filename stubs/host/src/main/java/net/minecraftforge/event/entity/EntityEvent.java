// Stand-in for Forge's EntityEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;
    public EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }

    /**
     * Lacks Forge's pose, old size and old eye height, and its setNewSize variant that can
     * recompute eye height.
     */
    public static class Size extends EntityEvent {
        private EntityDimensions newSize;
        private float newEyeHeight;
        public Size(Entity entity, EntityDimensions size, float eyeHeight) { super(entity); newSize = size; newEyeHeight = eyeHeight; }
        public EntityDimensions getNewSize() { return newSize; }
        public void setNewSize(EntityDimensions size) { newSize = size; }
        public float getNewEyeHeight() { return newEyeHeight; }
        public void setNewEyeHeight(float eyeHeight) { newEyeHeight = eyeHeight; }
    }
}
