// The mod's client copy of RCT mastery: RCTMasterySyncPacket hands it the local player's mastery after each sync.
package net.mcreator.jujutsufaith.client;

import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;

public class RCTClientPacketHandler {
    private static RCTMasteryCapability.IRCTMastery clientCache = null;

    public static void updateClientCache(RCTMasteryCapability.IRCTMastery mastery) {
        clientCache = mastery;
    }

    public static RCTMasteryCapability.IRCTMastery getClientCache() {
        return clientCache;
    }
}
