// Stand-in for Forge's Capability (not the real class): one shared instance per capability type name.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    boolean registered;
    Capability(String name) { this.name = name; }
    public boolean isRegistered() { return registered; }
    public String toString() { return "Capability[" + name + "]"; }
}
