// Stand-in for the mixin launch service that Forge provides (not the real one): a java agent that applies the
// mod's mixins with the real SpongePowered Mixin while classes load.
package net.mcreator.jujutsufaith.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
	/** Every error met while mixing a class; a class whose mixins fail loads unmixed, so tests read this. */
	public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();

	public static void premain(String args, Instrumentation inst) {
		System.setProperty("mixin.service", StandinMixinService.class.getName());
		MixinBootstrap.init();
		Mixins.addConfiguration("jujutsufaith.mixins.json");
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		StandinMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = StandinMixinService.transformerFactory().createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || loader == null || redefined != null || name.startsWith("org/spongepowered/")
						|| name.startsWith("org/objectweb/") || name.startsWith("jdk/") || name.startsWith("sun/"))
					return null;
				String className = name.replace('/', '.');
				try {
					byte[] out = transformer.transformClassBytes(className, className, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					FAILURES.add(t);
					System.err.println("[mixin-agent] failed to transform " + className);
					t.printStackTrace();
					return null;
				}
			}
		});
	}
}
