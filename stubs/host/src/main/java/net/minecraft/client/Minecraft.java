// Stand-in for Minecraft 1.20.1's Minecraft client (not the real class): only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91075_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final ResourceManager resourceManager = loc -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + loc.m_135827_() + "/" + loc.m_135815_())).map(Resource::new);
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final GameRenderer f_91063_ = new GameRenderer(this);

    private Minecraft() { entityRenderDispatcher.f_114358_ = f_91063_.m_109153_(); }

    public static Minecraft m_91087_() { return INSTANCE; }
    public ResourceManager m_91098_() { return resourceManager; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /**
     * Runs the task at once on the calling thread; Minecraft queues it when called from another
     * thread.
     */
    public void execute(Runnable task) { task.run(); }
    /**
     * Pauses whenever the open screen is a pause screen; Minecraft also requires a single-player
     * world that is not opened to LAN.
     */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
