// Stand-in for Forge's EntityAttributeModificationEvent (not the real class): adds attributes to the default sets of existing entity types.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        map.put(type, new AttributeSupplier.Builder(map.get(type)).m_22266_(attribute).m_22265_());
    }
}
