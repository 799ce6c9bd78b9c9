// The mod's global NPC domain radius: written by DomainControlPacket1 (ops only), read by DomainRadiusResolver, DomainOpenTelegraphHandler, SukunaShrineRingVisuals and two domain mixins.
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.capability.DomainControlCapability;

public class DomainRadiusOverrideHandler {
    public static double npcRadiusOverride = DomainControlCapability.DEFAULT_NPC_RADIUS;
}
