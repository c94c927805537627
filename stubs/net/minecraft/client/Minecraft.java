// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (plain host replacement: the in-process client).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final int FULL_BRIGHT = 0xF000F0;
    /** Forge draws vanilla's GUI as 26 overlays (hotbar, crosshair, health, food, chat, ...), posting an event after each. */
    private static final int VANILLA_GUI_OVERLAYS = 26;
    private static final MultiBufferSource BUFFERS = type -> new VertexConsumer() {
    };
    private static Minecraft instance;

    public final LocalPlayer f_91074_;
    public final ClientLevel f_91073_;
    public final ParticleEngine f_91061_;
    public Screen f_91080_;
    public final Font font = new Font();
    /** Layer definitions registered through EntityRenderersEvent.RegisterLayerDefinitions. */
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new HashMap<>();
    /** Records of the last frame. */
    public GuiGraphics lastGui;
    public PoseStack lastPose;
    public float lastPitch;
    public float lastYaw;
    public float lastRoll;

    private final MinecraftServer server;
    private final Window window = new Window(854, 480);
    private final User user;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    private Minecraft(MinecraftServer server) {
        this.server = server;
        ServerPlayer serverPlayer = server.getPlayer();
        this.user = new User(serverPlayer.getScoreboardName());
        this.f_91073_ = new ClientLevel(server.overworld());
        this.f_91074_ = new LocalPlayer(f_91073_, serverPlayer.getScoreboardName());
        this.f_91074_.setUUID(serverPlayer.m_20148_());
        this.f_91061_ = new ParticleEngine(f_91073_);
        syncPlayer();
    }

    public static Minecraft start(MinecraftServer server) {
        instance = new Minecraft(server);
        return instance;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public User m_91094_() {
        return user;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** Runs on the next client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void createEntityRenderers() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(layerDefinitions));
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        syncPlayer();
        // START and END are posted back to back, and particles tick after END; the game ticks its
        // particle engine between the two events.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        f_91061_.tick();
        frame();
    }

    /** The local player mirrors the integrated server's player (position and view). */
    private void syncPlayer() {
        ServerPlayer serverPlayer = server.getPlayer();
        f_91074_.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        f_91074_.setXRot(serverPlayer.getXRot());
        f_91074_.m_146922_(serverPlayer.getYRot());
    }

    private void frame() {
        PoseStack pose = new PoseStack();
        // Only the AFTER_PARTICLES stage is posted, on a fresh pose stack; the game posts an event
        // for each render stage every frame.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose));
        lastPose = pose;

        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(f_91074_.getYRot(), f_91074_.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        lastPitch = angles.getPitch();
        lastYaw = angles.getYaw();
        lastRoll = angles.getRoll();

        GuiGraphics gui = new GuiGraphics();
        for (int i = 0; i < VANILLA_GUI_OVERLAYS; i++) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, gui));

        PoseStack entityPose = new PoseStack();
        for (Entity entity : server.overworld().m_8583_()) {
            render(entity, entityPose);
        }
        if (!entityPose.clear()) {
            throw new IllegalStateException("Pose stack not empty");
        }

        if (f_91080_ != null) {
            f_91080_.m_88315_(gui, 0, 0, 1.0F);
        }
        lastGui = gui;
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void render(T entity, PoseStack pose) {
        // as in the host, an entity type with no renderer fails the frame (a NullPointerException)
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.getType());
        pose.m_85836_();
        pose.m_85837_(entity.m_20185_() - f_91074_.m_20185_(), entity.m_20186_() - f_91074_.m_20186_(),
                entity.m_20189_() - f_91074_.m_20189_());
        // Every entity is drawn at full brightness with partial tick 1.0, offset from the player
        // without interpolation, unlike the game, which uses each entity's light and the camera's
        // interpolated position.
        renderer.m_7392_(entity, entity.getYRot(), 1.0F, pose, BUFFERS, FULL_BRIGHT);
        pose.m_85849_();
    }
}
