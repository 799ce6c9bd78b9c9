/*
 * Plain holder for one morph: its id, the entity used as its model and the animation file, with
 * mutable state for the guard, sprint and walk flags, last seen and last attack ticks starting at
 * Integer.MIN_VALUE, and the last played animation name starting empty.
 */
package net.mcreator.jujutsufaith.morph;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class PlayAsProxy {

    public final ResourceLocation id;

    public final Entity entity;

    public final ResourceLocation animationFile;

    public boolean hasGuard;

    public boolean hasSprint;

    public boolean hasWalk;

    public int lastTick = Integer.MIN_VALUE;

    public int lastAttackTick = Integer.MIN_VALUE;

    public String lastPlayed = "";

    public PlayAsProxy(ResourceLocation id, Entity entity, ResourceLocation animationFile) {
        this.id = id;
        this.entity = entity;
        this.animationFile = animationFile;
    }
}
