// Stand-in for the part Forge and Minecraft play in starting the mod: loads it as Forge does on a client with its integrated server, then runs chat commands.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.*;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.*;
import org.apache.logging.log4j.core.config.Configurator;

public final class Start {
    private static Start instance;
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public ClientLevel clientLevel;
    public LocalPlayer localPlayer;
    private final Map<Integer, Entity> mirrors = new HashMap<>();

    public static synchronized Start boot() {
        if (instance == null) {
            instance = new Start();
            instance.loadMods();
            instance.startServer();
        }
        return instance;
    }

    private void startServer() {
        server = new MinecraftServer();
        level = server.levels.get(0);
        // Forge posts ServerAboutToStartEvent before ServerStartingEvent; it is never posted here.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        player = new ServerPlayer(server, level, "Dev");
        player.permissionLevel = 4; // the integrated server's owner
        player.m_6034_(0.5, 64, 0.5);
        SimpleChannel.localPlayer = player;
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = clientLevel = new ClientLevel();
        mc.f_91074_ = localPlayer = new LocalPlayer(clientLevel, "Dev");
        mc.f_91075_ = localPlayer;
        mirror();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player dies and clicks Respawn: the server's respawn puts a new player in its place, which the client then stands for. */
    public ServerPlayer respawn() {
        player.m_21153_(0);
        player = server.m_6846_().m_11236_(player, false);
        SimpleChannel.localPlayer = player;
        // The client keeps the same LocalPlayer, unlike Minecraft, whose client builds a new one
        // on respawn, so fields set on it earlier carry over.
        mirrors.remove(player.m_19879_());
        mirror();
        return player;
    }

    /** Runs a chat command as the player through the server's dispatcher; returns its result. */
    public int runCommand(String command) { return server.m_129892_().m_230957_(player.m_20203_(), command); }

    /** One server tick, then one client tick that first takes in what the server sends its clients. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        List<ServerPlayer> players = List.copyOf(server.m_6846_().m_11314_());
        // Each server player's start and end tick events wrap the whole server tick here, while in
        // Minecraft with Forge they fire inside that player's own tick.
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p)));
        server.tick();
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p)));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, localPlayer));
        for (Entity e : List.copyOf(clientLevel.entities)) if (!e.m_213877_()) e.m_8119_();
        clientLevel.entities.removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, localPlayer));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What Minecraft sends to clients: entity spawns and removals, position, rotation, motion, synched data (all at spawn, then what changed), health, effects and custom name; never persistent data. */
    private void mirror() {
        localPlayer.permissionLevel = player.permissionLevel;
        Set<Integer> live = new HashSet<>();
        // Every live entity of the first level is copied on each call, whatever its distance;
        // Minecraft sends entities only to players tracking them within range, at each type's
        // update interval.
        for (Entity s : level.entities) {
            if (s.m_213877_()) continue;
            live.add(s.m_19879_());
            Entity c = mirrors.get(s.m_19879_());
            if (c == null) {
                c = s == player ? localPlayer : s.m_6095_().m_20615_(clientLevel);
                if (c == null) continue;
                c.m_20234_(s.m_19879_());
                c.m_20084_(s.m_20148_());
                mirrors.put(s.m_19879_(), c);
                if (c != localPlayer) clientLevel.m_7967_(c); else if (!clientLevel.entities.contains(c)) clientLevel.entities.add(c);
                c.m_20088_().m_135356_(s.m_20088_().m_252804_());
            }
            c.f_19854_ = s.f_19854_; c.f_19855_ = s.f_19855_; c.f_19856_ = s.f_19856_;
            c.m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
            c.m_146922_(s.m_146908_());
            c.m_146926_(s.m_146909_());
            c.m_20256_(s.m_20184_());
            c.m_6593_(s.m_7770_());
            var changed = s.m_20088_().m_135378_();
            if (changed != null) c.m_20088_().m_135356_(changed);
            if (s instanceof LivingEntity sl && c instanceof LivingEntity cl) {
                cl.m_21153_(sl.m_21223_());
                for (MobEffectInstance e : List.copyOf(cl.m_21220_())) if (!sl.m_21023_(e.m_19544_())) cl.m_6234_(e.m_19544_());
                for (MobEffectInstance e : sl.m_21220_()) cl.m_147215_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_()), null);
            }
        }
        mirrors.entrySet().removeIf(m -> {
            if (live.contains(m.getKey())) return false;
            if (m.getValue() != localPlayer) m.getValue().m_146870_();
            return true;
        });
        clientLevel.entities.removeIf(Entity::m_213877_);
    }

    /** Reads chat commands from standard input, runs each as the player, ticks, and prints what came of it. */
    public static void main(String[] args) throws IOException {
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        Start start = boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        start.report();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            System.out.println("= " + start.runCommand(line.strip()));
            start.tick();
            start.report();
        }
        // Forge also posts ServerStoppedEvent after the server stops; only the stopping event is
        // posted here before exit.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        System.exit(0);
    }

    private void report() {
        print("feedback", CommandSourceStack.FEEDBACK);
        print("message", player.messages);
        print("client message", localPlayer.messages);
        print("command", server.m_129892_().recorded);
        print("server", level.recorded);
        print("client", clientLevel.recorded);
    }

    private static void print(String kind, List<String> lines) {
        lines.forEach(l -> System.out.println("[" + kind + "] " + l));
        lines.clear();
    }

    private void loadMods() {
        // Only these two mod classes are tried, and a missing one is skipped silently; Forge finds
        // mods from their metadata and @Mod annotation.
        constructMod("jujutsucraft", "net.mcreator.jujutsucraft.JujutsucraftMod");
        constructMod("jujutsufaith", "net.mcreator.jujutsufaith.JujutsuFaith");
        for (ForgeRegistry<?> r : new ArrayList<>(ForgeRegistry.ALL.values())) postModBus(new RegisterEvent(r));
        postModBus(new RegisterCapabilitiesEvent());
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        postModBus(common);
        common.runEnqueuedWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        postModBus(client);
        client.runEnqueuedWork();
        postModBus(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        postModBus(new EntityAttributeModificationEvent(DefaultAttributes.SUPPLIERS));
        // InterModEnqueueEvent, InterModProcessEvent and FMLLoadCompleteEvent, which Forge posts
        // after client setup, are never posted here.
        postModBus(renderers);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91290_().m_6213_(mc.m_91098_());
    }

    private void postModBus(Event event) { modBuses.values().forEach(b -> b.post(event)); }

    private void constructMod(String modid, String className) {
        Class<?> modClass;
        try { modClass = Class.forName(className); } catch (ClassNotFoundException e) { return; }
        IEventBus bus = new EventBus();
        modBuses.put(modid, bus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        try { modClass.getConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("Failed to construct mod " + modid, e); }
        finally { FMLJavaModLoadingContext.set(null); }
        for (Class<?> c : subscribers(modClass)) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(s.value()).contains(Dist.CLIENT) || !(s.modid().isEmpty() || s.modid().equals(modid))) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** The classes of the mod's package, under the mod class's code source, that carry {@code @Mod.EventBusSubscriber}. */
    private static List<Class<?>> subscribers(Class<?> modClass) {
        String root = modClass.getPackageName().replace('.', '/') + "/";
        // Finds subscribers by searching each class file's bytes for the annotation descriptor,
        // where Forge reads annotations from its scan of the mod file.
        byte[] marker = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.ISO_8859_1);
        List<Class<?>> found = new ArrayList<>();
        try {
            Path source = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            Map<String, byte[]> classes = new TreeMap<>();
            if (Files.isDirectory(source)) {
                try (Stream<Path> files = Files.walk(source.resolve(root))) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                        classes.put(source.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                }
            } else try (JarFile jar = new JarFile(source.toFile())) {
                for (var e : Collections.list(jar.entries()))
                    if (e.getName().startsWith(root) && e.getName().endsWith(".class")) classes.put(e.getName(), jar.getInputStream(e).readAllBytes());
            }
            for (var e : classes.entrySet()) {
                if (!contains(e.getValue(), marker)) continue;
                Class<?> c = Class.forName(e.getKey().substring(0, e.getKey().length() - 6).replace('/', '.'), false, modClass.getClassLoader());
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
            }
        } catch (Exception e) { throw new IllegalStateException("Failed to scan " + modClass.getName(), e); }
        return found;
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            return true;
        }
        return false;
    }
}
