/*
 * Copies server-sent domain control data into the local player's capability, then refreshes an
 * open DomainControlGUI; it does nothing when the data or player is null.
 */
package net.mcreator.jujutsufaith.client;

import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.client.gui.DomainControlGUI;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Applies domain control data on the client
 */
public class ClientDomainControlHandler {
    
    public static void handle(CompoundTag data) {
        if (data == null) return;
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        // Update capability client-side
        player.getCapability(DomainControlCapability.INSTANCE).ifPresent(dc -> {
            // This runs only if the player has the capability; otherwise the data is dropped
            // without notice.
            dc.deserializeNBT(data);
        });
        
        // Refresh GUI if open
        try {
            // The GUI check comes after the capability update, so the refresh follows the new
            // values; any exception it throws is swallowed.
            if (Minecraft.m_91087_().f_91080_ instanceof DomainControlGUI gui) {
                gui.refreshFromServer();
            }
        } catch (Exception ignored) {}
    }
}
