// Stand-in for Forge's PacketDistributor (not the real class): only the targets this mod uses.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>("ALL");
    private final String name;
    private PacketDistributor(String name) { this.name = name; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(name, input.get()); }
    public PacketTarget noArg() { return new PacketTarget(name, null); }

    public record PacketTarget(String name, Object target) {}
}
