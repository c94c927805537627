// Stand-in for Minecraft 1.20.1's client entry point net.minecraft.client.main.Main: the launcher of the plain host.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.project.explosive.ProjectExplosive;
import com.project.explosive.api.ExplosionConfig;
import com.project.explosive.api.ExplosiveAPI;
import com.project.explosive.entity.CustomExplosion;
import com.project.explosive.event.RaidBombingEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static PrintStream out = System.out;
    private static int soundsSeen;
    private static Map<String, Integer> particlesSeen = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        // Unlike Minecraft's own Main, which parses launch options and starts the game client,
        // this boots the mod loader from the given folder ("run" by default) and then reads
        // console commands until input ends or "quit" is entered.
        ModLoader.boot(Path.of(args.length > 0 ? args[0] : "run"));
        printRegistered();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        out.print("> ");
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
            out.print("> ");
        }
    }

    public static void printRegistered() {
        out.println("Blocks: " + ids(ForgeRegistries.BLOCKS.getKeys()));
        out.println("Items: " + ids(ForgeRegistries.ITEMS.getKeys()));
        out.println("Entity types: " + ids(ForgeRegistries.ENTITY_TYPES.getKeys()));
        out.println("Particle types: " + ids(ForgeRegistries.PARTICLE_TYPES.getKeys()));
        out.println("Sounds: " + ids(ForgeRegistries.SOUND_EVENTS.getKeys()));
        CreativeModeTab tab = ProjectExplosive.PROJECT_EXPLOSIVE_TAB.get();
        out.println("Creative tab " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems());
    }

    private static String ids(Iterable<ResourceLocation> keys) {
        StringBuilder sb = new StringBuilder();
        for (ResourceLocation key : keys) {
            if (key.m_135827_().equals("projectexplosive")) {
                sb.append(sb.length() == 0 ? "" : ", ").append(key);
            }
        }
        return sb.toString();
    }

    /** Runs n server ticks, each followed by a client tick and frame. */
    public static void tick(int n) {
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < n; i++) {
            // Each step runs one server tick and then one client tick on this same thread, whereas
            // the real game runs its integrated server on a thread of its own.
            mc.getSingleplayerServer().tick();
            mc.tick();
        }
    }

    public static void run(String line) throws Exception {
        if (line.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = mc.getSingleplayerServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayer();
        if (line.startsWith("/")) {
            try {
                // Slash commands go straight to the server dispatcher with the player's command
                // source; the real client sends them to the server as chat commands instead.
                server.getDispatcher().execute(line.substring(1), player.createCommandSourceStack());
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            }
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "op" -> player.permissionLevel = Integer.parseInt(w[1]);
            case "tp" -> player.m_6034_(d(w[1]), d(w[2]), d(w[3]));
            case "look" -> {
                Vec3 to = new Vec3(d(w[1]) + 0.5, d(w[2]) + 0.5, d(w[3]) + 0.5).m_82546_(player.getEyePosition());
                double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
                player.m_146922_((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)));
                player.setXRot((float) Math.toDegrees(-Math.atan2(to.f_82480_, flat)));
            }
            case "give" -> player.setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1])), w.length > 2 ? Integer.parseInt(w[2]) : 1));
            case "use" -> {
                ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
                held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
                out.println("held: " + player.m_21120_(InteractionHand.MAIN_HAND));
            }
            case "fill" -> {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[7]));
                forBox(w, 1, pos -> level.m_46597_(pos, block.m_49966_()));
            }
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1]));
                Entity entity = type == EntityType.ITEM
                        ? new ItemEntity(level, d(w[2]), d(w[3]), d(w[4]), new ItemStack(net.minecraft.world.level.block.Blocks.f_50493_))
                        : type.create(level);
                entity.m_6034_(d(w[2]), d(w[3]), d(w[4]));
                level.m_7967_(entity);
                out.println("summoned " + w[1] + " #" + entity.m_19879_());
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "blocks" -> {
                Map<String, Integer> counts = new TreeMap<>();
                forBox(w, 1, pos -> counts.merge(String.valueOf(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_())), 1, Integer::sum));
                out.println(counts);
            }
            case "status" -> status(mc, server, level, player);
            case "config" -> {
                ConfigScreenHandler.ConfigScreenFactory factory =
                        ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                mc.m_91152_(factory.screenFunction().apply(mc, null));
                out.println("screen: " + widgets(mc.f_91080_));
            }
            case "click" -> {
                click(mc.f_91080_, line.substring(6).trim());
                out.println("screen: " + (mc.f_91080_ == null ? "none" : widgets(mc.f_91080_)));
            }
            case "api" -> ExplosiveAPI.getAPI().createCustomExplosion(level, pos(w, 1), player, ExplosiveAPI.getAPI().getBigBombConfig());
            case "custom" -> {
                CustomExplosion explosion = new CustomExplosion(level, d(w[1]), d(w[2]), d(w[3]), false, new ExplosionConfig());
                level.m_7967_(explosion);
            }
            case "raid" -> RaidBombingEvent.spawnRaidBombingRun(level, pos(w, 1), Integer.parseInt(w[4]));
            default -> out.println("unknown: " + w[0]);
        }
    }

    private static void status(Minecraft mc, MinecraftServer server, ServerLevel level, ServerPlayer player) {
        out.println("game time " + level.m_46467_());
        Map<String, Integer> entities = new TreeMap<>();
        for (Entity e : level.m_8583_()) {
            entities.merge(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.getType())), 1, Integer::sum);
        }
        out.println("entities " + entities);
        out.printf("player %.1f %.1f %.1f health %.1f effects %s held %s%n", player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_21223_(), player.getActiveEffects(), player.m_21120_(InteractionHand.MAIN_HAND));
        out.println("sounds " + level.sounds.subList(Math.min(soundsSeen, level.sounds.size()), level.sounds.size()));
        soundsSeen = level.sounds.size();
        Map<String, Integer> particles = new TreeMap<>();
        level.particles.forEach((k, v) -> {
            int d = v - particlesSeen.getOrDefault(k, 0);
            if (d > 0) {
                particles.put(k, d);
            }
        });
        particlesSeen = new TreeMap<>(level.particles);
        out.println("particles " + particles);
        out.println("client particles " + mc.f_91061_.countByType());
        out.printf("camera shake pitch %.2f yaw %.2f roll %.2f%n", mc.lastPitch - player.getXRot(), mc.lastYaw - player.getYRot(), mc.lastRoll);
        out.println("gui " + (mc.lastGui == null ? "[]" : mc.lastGui.drawn));
        out.println("screen " + (mc.f_91080_ == null ? "none" : widgets(mc.f_91080_)));
    }

    private static String widgets(Screen screen) {
        StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName());
        for (AbstractWidget widget : screen.children()) {
            sb.append(" [").append(widget.getMessage().getString()).append(']');
        }
        return sb.toString();
    }

    /** Presses the button with that label; a cycle button is pressed until it shows the label. */
    public static void click(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            for (int i = 0; i < 16 && widget instanceof CycleButton && !widget.getMessage().getString().equals(label); i++) {
                widget.onPress();
            }
            if (widget.getMessage().getString().equals(label)) {
                if (!(widget instanceof CycleButton)) {
                    widget.onPress();
                }
                return;
            }
        }
        out.println("no widget " + label);
    }

    private static void forBox(String[] w, int from, java.util.function.Consumer<BlockPos> action) {
        BlockPos a = pos(w, from);
        BlockPos b = pos(w, from + 3);
        for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++) {
            for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++) {
                for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++) {
                    action.accept(new BlockPos(x, y, z));
                }
            }
        }
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
