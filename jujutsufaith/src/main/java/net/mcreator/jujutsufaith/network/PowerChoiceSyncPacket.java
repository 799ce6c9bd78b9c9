/*
 * Sends one int choice from the server and stores it on the client under "faith_power_choice" in
 * the local player's persistent data. encode and decode write and read that single int in the same
 * order.
 */
package net.mcreator.jujutsufaith.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PowerChoiceSyncPacket {

    private final int choice;

    public PowerChoiceSyncPacket(int choice) {
        this.choice = choice;
    }

    public static void encode(PowerChoiceSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.choice);
    }

    public static PowerChoiceSyncPacket decode(FriendlyByteBuf buf) {
        return new PowerChoiceSyncPacket(buf.readInt());
    }

    /**
     * The work is queued for the main thread and runs only on the client, so the server does
     * nothing with it.
     */
    public static void handle(PowerChoiceSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Handled on the client — no-op on server
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> handleClient(msg)
            )
        );
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(PowerChoiceSyncPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // If there is no local player yet, the choice is dropped and not retried.
        if (mc.f_91074_ == null) return;
        mc.f_91074_.getPersistentData().m_128405_("faith_power_choice", msg.choice);
    }
}
