// Stand-in for Forge's PlayMessages (not the real class): only the spawn message type this mod names.
package net.minecraftforge.network;

public class PlayMessages {
    public static class SpawnEntity {}
}
