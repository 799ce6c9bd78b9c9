/*
 * Moves RCT mastery data from the server to the client as a CompoundTag. encode writes the tag
 * with m_130079_ and decode reads it back with m_130260_. On the client, handle queues
 * handleClientSide, which loads the tag into the local player's RCTMasteryCapability and then
 * refreshes the client cache through RCTClientPacketHandler.
 */
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.client.RCTClientPacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Network packet to synchronize RCT mastery data from server to client
 * Uses NBT serialization
 */
public class RCTMasterySyncPacket {
    private final CompoundTag data;

    public RCTMasterySyncPacket(CompoundTag data) {
        this.data = data;
    }

    public static RCTMasterySyncPacket decode(FriendlyByteBuf buffer) {
        CompoundTag data = buffer.m_130260_();
        // A null tag is replaced by an empty one and logged, so the handler never receives null.
        if (data == null) {
            data = new CompoundTag();
            JujutsuFaith.LOGGER.warn("Received null NBT in RCTMasterySyncPacket!");
        }
        return new RCTMasterySyncPacket(data);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130079_(this.data);
    }

    public static void handle(RCTMasterySyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work runs on the main thread, and DistExecutor limits it to the client, so
        // client-only classes are not touched on a server.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> handleClientSide(packet.data)
            )
        );
        context.setPacketHandled(true);
    }

    private static void handleClientSide(CompoundTag data) {
        if (Minecraft.m_91087_().f_91074_ == null) {
            JujutsuFaith.LOGGER.warn("Cannot sync RCT: Minecraft player is null");
            return;
        }

        // If the player lacks the capability, the data is ignored.
        Minecraft.m_91087_().f_91074_.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
            // Any exception from deserializing is logged instead of thrown, and the cache is
            // updated only after deserializeNBT succeeds.
            try {
                mastery.deserializeNBT(data);
                RCTClientPacketHandler.updateClientCache(mastery);
                JujutsuFaith.LOGGER.debug("RCT client cache updated");
            } catch (Exception e) {
                JujutsuFaith.LOGGER.error("Failed to sync RCT data to client", e);
            }
        });
    }

    public CompoundTag getData() {
        return data;
    }
}
