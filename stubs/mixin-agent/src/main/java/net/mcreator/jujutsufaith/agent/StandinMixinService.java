// Stand-in for the mixin host service that Forge's mod launcher provides (not the real one): reads class bytes
// and resources from the system class loader, finds classes with Class.forName and logs to stderr.
package net.mcreator.jujutsufaith.agent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class StandinMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	private static IConsumer<MixinEnvironment.Phase> phaseSwitch;

	static void gotoPhase(MixinEnvironment.Phase phase) {
		phaseSwitch.accept(phase);
	}

	static IMixinTransformerFactory transformerFactory() {
		return ((StandinMixinService) MixinService.getService()).getInternal(IMixinTransformerFactory.class);
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		phaseSwitch = phaseConsumer;
	}

	@Override public String getName() { return "Standin"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name); }
	@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
		return Class.forName(name, init, ClassLoader.getSystemClassLoader());
	}
	@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
	/**
	 * The runTransformers flag is ignored, and bytes are read straight from the system class
	 * loader's resource, whereas Forge's launcher can pass them through its transformers first.
	 */
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}
	/**
	 * readerFlags reach ClassReader.accept unchanged, and a class with no .class resource throws
	 * ClassNotFoundException.
	 */
	@Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}

	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterAbstract(name) {
			@Override public String getType() { return "stderr"; }
			@Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }
			@Override public void log(Level level, String message, Object... params) {
				// Only Level values up to WARN in enum order reach stderr, and the rest are
				// dropped, unlike Forge, which passes every level on to Log4j.
				if (level.ordinal() <= Level.WARN.ordinal()) System.err.println("[mixin/" + level + "] " + new FormattedMessage(message, params).getMessage());
			}
			@Override public void log(Level level, String message, Throwable t) {
				if (level.ordinal() <= Level.WARN.ordinal()) { System.err.println("[mixin/" + level + "] " + message); t.printStackTrace(); }
			}
			// Returns the throwable without logging it, whereas Log4j's throwing records it.
			@Override public <T extends Throwable> T throwing(T t) { return t; }
		};
	}
}
