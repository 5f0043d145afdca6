// Stand-in for the host class net.minecraft.client.Minecraft: not the real game, only what the mod calls.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** The client: player, level, screen, options, camera, sounds, particles, font and HUD overlays. */
public class Minecraft {

    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_;
    /** The entity the crosshair points at (plumbing target for the attack key). */
    public Entity f_91076_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer(new Camera());
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** gameDirectory: the joined server's (its integrated server shares it), else the working directory. */
    public File f_91069_ = new File(System.getProperty("user.dir"));
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(854, 480, 2);
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final ForgeGui gui = new ForgeGui(this);
    /** HUD overlays in drawing order (below-all first), filled by ClientHooks. */
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();
    /** Ids of the overlays drawn in the last frame (not cancelled). */
    public final List<ResourceLocation> drawnOverlays = new ArrayList<>();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private Entity cameraEntity;
    private GuiGraphics lastFrame;

    /** The vanilla HUD overlays (they draw nothing here); mods' overlays go below or above them. */
    private static final String[] VANILLA_OVERLAYS = {"vignette", "hotbar", "crosshair", "boss_event_progress",
        "player_health", "armor_level", "food_level", "air_level", "experience_bar", "item_name", "potion_icons",
        "subtitles", "title_text", "chat_panel", "player_list"};

    protected Minecraft() {
        for (String id : VANILLA_OVERLAYS) {
            overlays.add(new NamedGuiOverlay(new ResourceLocation("minecraft", id), (gui, g, partial, w, h) -> { }));
        }
    }

    /** The one client. */
    public static Minecraft m_91087_() {
        // This is made on first use here; the game sets it once in the client's constructor.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Plumbing: joins the player's level, making the ClientLevel view and the LocalPlayer that follows the player. */
    public static void connect(MinecraftServer server, ServerPlayer player) {
        Minecraft mc = m_91087_();
        if (mc.f_91073_ != null) mc.disconnect();
        mc.server = server;
        mc.f_91069_ = server.gameDir().toFile();
        mc.f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        // The login's teleport, as the game's, gives the new client her place and turn.
        player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(),
                player.m_146909_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        mc.f_91073_.addClientPlayer(mc.f_91074_);
        mc.connection = new ClientPacketListener(new Connection());
        mc.f_91072_ = new MultiPlayerGameMode();
        mc.cameraEntity = mc.f_91074_;
        mc.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91072_, mc.f_91074_, mc.connection.m_104910_()));
    }

    /** Plumbing: leaves the level (LoggingOut), clears the client state and shows the title screen. */
    public void disconnect() {
        if (f_91073_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91072_, f_91074_, connection.m_104910_()));
        f_91073_ = null;
        f_91074_ = null;
        f_91072_ = null;
        f_91076_ = null;
        connection = null;
        server = null;
        cameraEntity = null;
        f_91061_.clear();
        soundManager.m_120407_();
        m_91152_(null);
    }

    /** The server this client joined (null when not connected). */
    public MinecraftServer server() {
        return server;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return dispatcher;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** Paused while a pause screen is open in single player (always the case here). */
    public boolean m_91104_() {
        // The game computes this once per frame and keeps it false for a world opened to LAN.
        return f_91080_ != null && f_91080_.m_7043_();
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    /** Sets the camera entity (null means the player). */
    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    /** setScreen: fires ScreenEvent.Opening (cancel keeps the old screen, its new screen replaces this one). */
    public void m_91152_(Screen screen) {
        // The game also shows the death screen, or respawns, for a dying player; only the title
        // screen is chosen here.
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /**
     * Plumbing: one client tick: packets sent to the player, ClientTickEvent START, screen tick,
     * player copies follow the server, camera, keys, movement input, particles, sounds, END.
     */
    public void clientTick() {
        if (connection != null && f_91074_.shown() instanceof ServerPlayer sp) connection.receive(sp);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.followServer();
        f_91063_.m_109153_().m_90565_();
        if (f_91074_ != null) {
            if (f_91080_ == null) handleKeybinds();
            f_91074_.updateInput(f_91080_ == null);
        }
        if (!m_91104_()) {
            f_91061_.m_107388_();
            soundManager.m_120389_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Queued attack/use clicks fire InputEvent.InteractionKeyMappingTriggered, then act unless cancelled. */
    private void handleKeybinds() {
        ServerPlayer shown = f_91074_.shown() instanceof ServerPlayer sp ? sp : null;
        // Each click attacks at once here; the game also waits out a miss cooldown and breaks
        // targeted blocks.
        while (f_91066_.f_92096_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered event =
                    new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(event) && shown != null && f_91076_ != null) shown.m_5706_(f_91076_);
        }
        // Only the main hand is tried; the game tries the off hand too, with its own event.
        while (f_91066_.f_92095_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered event =
                    new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(event) && shown != null) shown.useItem(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Plumbing: draws one frame into a recording GuiGraphics and returns it: RenderTickEvent START,
     * camera angles and fov, level stages with every entity in view through the dispatcher, the
     * hand, the HUD overlays and the screen, RenderTickEvent END.
     */
    public GuiGraphics renderFrame(float partial) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partial));
        GuiGraphics g = new GuiGraphics(this);
        drawnOverlays.clear();
        Entity viewer = cameraEntity != null ? cameraEntity : f_91074_;
        if (f_91073_ != null && viewer != null) {
            renderLevel(viewer, partial);
            // These are drawn even with the GUI hidden, which the game skips.
            for (NamedGuiOverlay overlay : overlays) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, partial, overlay))) continue;
                overlay.overlay().render(gui, g, partial, window.m_85445_(), window.m_85446_());
                drawnOverlays.add(overlay.id());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, partial, overlay));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, 0, 0, partial);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partial));
        lastFrame = g;
        return g;
    }

    /** The GuiGraphics of the last renderFrame (null before the first). */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }

    private void renderLevel(Entity viewer, float partial) {
        Camera camera = f_91063_.m_109153_();
        camera.m_90575_(f_91073_, viewer, !f_91066_.m_92176_().m_90612_(), f_91066_.m_92176_().m_90613_(), partial);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91063_, camera, partial,
                camera.m_90590_(), camera.m_90589_(), 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());
        double fov = f_91066_.m_231837_().m_231551_();
        // The modifier applies at once here; the game eases it over ticks and narrows the view in
        // water or lava.
        if (f_91074_ != null) fov *= 1.0 + (f_91074_.m_108565_() - 1.0) * f_91066_.m_231925_().m_231551_();
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(f_91063_, camera, partial, fov, true);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        camera.fov = fovEvent.getFOV();

        float rad = (float) Math.PI / 180F;
        // No hurt tilt, view bobbing or nausea warp enters this pose, unlike the game.
        PoseStack ps = new PoseStack();
        ps.m_252781_(new Quaternionf().rotationZ(camera.roll * rad));
        ps.m_252781_(new Quaternionf().rotationX(camera.m_90589_() * rad));
        ps.m_252781_(new Quaternionf().rotationY((camera.m_90590_() + 180F) * rad));
        // The far plane is fixed at 256; the game derives it from the render distance.
        Matrix4f projection = new Matrix4f().perspective((float) camera.fov * rad,
                (float) window.m_85441_() / window.m_85442_(), 0.05F, 256F);
        Frustum frustum = new Frustum(ps.m_85850_().m_252922_(), projection);
        frustum.m_113002_(camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_);
        // Only these stages fire, with no level renderer and a render tick of 0; the game also
        // fires the cutout, block entity, translucent and tripwire stages.
        fireStage(RenderLevelStageEvent.Stage.AFTER_SKY, ps, projection, partial, camera, frustum);
        fireStage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, ps, projection, partial, camera, frustum);
        dispatcher.m_114408_(f_91073_, camera, f_91076_);
        for (Entity e : f_91073_.allEntities()) {
            // As the game: the local player is drawn only as the camera entity, and then only detached.
            boolean self = e == camera.m_90592_() ? !camera.m_90594_() : e instanceof LocalPlayer;
            // Only the frustum culls here; the game also culls by distance and draws a sleeping
            // camera entity while attached.
            if (e.m_213877_() || self || !frustum.m_113029_(e.m_20191_().m_82400_(0.5))) continue;
            dispatcher.render(e, partial, ps, renderBuffers.m_110104_(), dispatcher.m_114394_(e, partial));
        }
        fireStage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, ps, projection, partial, camera, frustum);
        fireStage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, ps, projection, partial, camera, frustum);
        fireStage(RenderLevelStageEvent.Stage.AFTER_WEATHER, ps, projection, partial, camera, frustum);
        fireStage(RenderLevelStageEvent.Stage.AFTER_LEVEL, ps, projection, partial, camera, frustum);
        // The hand is drawn even with the GUI hidden or in spectator mode, which the game skips.
        if (f_91074_ != null && camera.m_90592_() == f_91074_ && !camera.m_90594_()) renderHand(partial);
    }

    private void fireStage(RenderLevelStageEvent.Stage stage, PoseStack ps, Matrix4f projection, float partial,
                           Camera camera, Frustum frustum) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, null, ps, projection, 0, partial, camera, frustum));
    }

    /** First-person hand: RenderHandEvent, then (empty main hand) RenderArmEvent and the player's arm. */
    private void renderHand(float partial) {
        PoseStack ps = new PoseStack();
        int light = dispatcher.m_114394_(f_91074_, partial);
        var item = f_91074_.m_21205_();
        RenderHandEvent hand = new RenderHandEvent(InteractionHand.MAIN_HAND, ps, renderBuffers.m_110104_(), light,
                partial, f_91074_.m_146909_(), 0F, 0F, item);
        // A held item ends the pass with nothing drawn, and the off hand gets no event; the game
        // fires one per hand. The pitch is not interpolated, and swing and equip progress are
        // always 0 here.
        if (MinecraftForge.EVENT_BUS.post(hand) || !item.m_41619_()) return;
        var arm = f_91074_.m_5737_();
        if (MinecraftForge.EVENT_BUS.post(new RenderArmEvent(ps, renderBuffers.m_110104_(), light, f_91074_, arm))) return;
        if (dispatcher.playerRenderers().get(f_91074_.m_108564_()) instanceof PlayerRenderer renderer) {
            if (arm == net.minecraft.world.entity.HumanoidArm.RIGHT) renderer.m_117770_(ps, renderBuffers.m_110104_(), light, f_91074_);
            else renderer.m_117813_(ps, renderBuffers.m_110104_(), light, f_91074_);
        }
    }
}
