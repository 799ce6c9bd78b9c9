// Stand-in for Forge's SimpleChannel (not the real class): encodes each message to bytes, decodes it and runs its handler in-process on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** The server-side player of the in-process client; set by the start. */
    public static ServerPlayer localPlayer;
    public record Sent(String target, Object message) {}
    public final List<Sent> sent = new ArrayList<>();
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /**
     * The index is ignored, while Forge sends it as the discriminator; here messages are found by
     * class alone.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    public Set<Class<?>> messageTypes() { return codecs.keySet(); }

    public <M> void sendToServer(M message) {
        sent.add(new Sent("SERVER", message));
        deliver(message, localPlayer);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        sent.add(new Sent(target.name(), message));
        if (target.target() == null || target.target() == localPlayer) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message type: " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder.accept(message, buf);
        M decoded = codec.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Runs the handler at once on the caller's thread, not on a network thread as in Forge.
        codec.handler.accept(decoded, () -> context);
    }
}
