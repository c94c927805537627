// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleEngine (plain host replacement: makes, ticks and counts particles).
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private static final int MAX_PARTICLES = 16384;
    private final ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Deque<Live> particles = new ArrayDeque<>();

    private record Live(String type, Particle particle) {
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    /** Reads assets/<ns>/particles/<path>.json (it must list textures) and keeps the provider made for a one-sprite set. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Particle type " + type + " is not registered");
        }
        String file = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + file + " for " + id);
            }
            if (!new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"textures\"")) {
                throw new IllegalStateException("Missing texture list for particle " + id + " in " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to load " + file, e);
        }
        // The sprite set names the particle id at every age, not a texture picked from the listed
        // ones as in Minecraft.
        providers.put(type, registration.m_107419_((age, lifetime) -> id));
    }

    /** Vanilla types without a registered provider get a plain particle (vanilla's own providers); other types none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(options.getType());
        ParticleProvider provider = providers.get(options.getType());
        Particle particle;
        if (provider != null) {
            particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        } else if (id != null && id.m_135827_().equals("minecraft")) {
            particle = new TextureSheetParticle(level, x, y, z, xd, yd, zd) {
                @Override
                public ParticleRenderType m_7556_() {
                    return ParticleRenderType.f_107431_;
                }
            };
        } else {
            particle = null;
        }
        if (particle != null) {
            // Minecraft caps each render type's queue at 16384; here one queue holds all types,
            // oldest dropped first.
            if (particles.size() >= MAX_PARTICLES) {
                particles.removeFirst();
            }
            // Added at once; Minecraft queues new particles and moves them in on its next tick.
            particles.addLast(new Live(String.valueOf(id), particle));
        }
        return particle;
    }

    public void tick() {
        for (Live live : new ArrayList<>(particles)) {
            if (live.particle().isAlive()) {
                live.particle().m_5989_();
            }
        }
        particles.removeIf(live -> !live.particle().isAlive());
    }

    public Map<String, Integer> countByType() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Live live : particles) {
            if (live.particle().isAlive()) {
                counts.merge(live.type(), 1, Integer::sum);
            }
        }
        return counts;
    }
}
