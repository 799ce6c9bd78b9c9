// Stand-in for the mixin launch service that Forge provides (not the real one): a java agent that applies the
// mod's mixins with the real SpongePowered Mixin while classes load.
package net.mcreator.jujutsufaith.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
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
					if (out != bytes) serveSynthetic(transformer, inst, name, out);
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

	/** Mixin copies a mixin's anonymous classes under new names next to the target; the loader is given their bytes, as Forge's launcher does. */
	private static void serveSynthetic(IMixinTransformer transformer, Instrumentation inst, String owner, byte[] bytes) throws Exception {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, ClassReader.SKIP_DEBUG);
		for (MethodNode m : node.methods)
			for (AbstractInsnNode i : m.instructions) {
				if (!(i instanceof TypeInsnNode t) || !t.desc.startsWith(owner + "$") || ClassLoader.getSystemResource(t.desc + ".class") != null)
					continue;
				byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), t.desc.replace('/', '.'));
				if (generated == null)
					continue;
				Path jar = Files.createTempFile("mixin-synthetic", ".jar");
				jar.toFile().deleteOnExit();
				try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
					out.putNextEntry(new JarEntry(t.desc + ".class"));
					out.write(generated);
				}
				inst.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
			}
	}
}
