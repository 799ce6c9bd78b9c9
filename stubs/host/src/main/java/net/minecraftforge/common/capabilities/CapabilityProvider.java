// Stand-in for Forge's CapabilityProvider (not the real class): capabilities attached through AttachCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import java.util.*;
import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B extends ICapabilityProvider> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private List<ICapabilityProvider> caps = List.of();
    private boolean valid = true;
    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        // Providers are kept only for lookup; Forge also saves and loads serializable ones with
        // the holder, which this stub never does.
        caps = new ArrayList<>(event.getCapabilities().values());
    }

    // A removed player's capabilities are invalid until a PlayerEvent.Clone handler revives them to read them.
    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }
}
