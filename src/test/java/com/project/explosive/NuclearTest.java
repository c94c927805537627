/*
 * Exercises the nuclear bomb, radiation sources, area contamination, radioactive ash and the
 * radiation command by driving the game through Host commands and ticks. After the driving, it
 * reads back the world's blocks, the packets recorded in ModNetwork.CHANNEL.sent, the client's
 * particle counts and the values that RadiationManager and EnvironmentalTransformer report. The
 * helpers create entities, count matching blocks, and run "radiation sources", whose int result
 * the tests treat as the number of live sources. Tests that depend on timing first align the game
 * time to a multiple of 100 ticks with m_46467_, so that the effects' 100-tick beats fall at a
 * known point. Every test shares the one level from Host, so each test removes the entities it
 * created once it finishes.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.block.ModBlocks;
import com.project.explosive.block.RadioactiveAshBlock;
import com.project.explosive.entity.NuclearBomb;
import com.project.explosive.environmental.EnvironmentalTransformer;
import com.project.explosive.environmental.RadiationManager;
import com.project.explosive.network.FlashEffectPacket;
import com.project.explosive.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Jobs 4 (nuclear bomb), 11 (radiation over time), 12 (contamination) and 13 (radioactive ash).
// Sites lie thousands of blocks apart on the flat world (grass at y 63); the mod's radiation and
// contamination state is static, so each test starts from RadiationManager.clearAllRadiation().
class NuclearTest {
    /**
     * Runs once before any test in the class, because each test reads the server, the level and
     * the player through Host.
     */
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    /**
     * Every overworld site in these tests is read through this level; the other dimension is
     * reached only through Host.server().nether().
     */
    private static ServerLevel level() {
        return Host.level();
    }

    /**
     * Runs the command as Host's player. The tests expect 1 after one source is added, and 0 after
     * the sources are cleared, removed or expired.
     */
    private static int sources() throws Exception {
        return Host.server().getDispatcher().execute("radiation sources", Host.player().createCommandSourceStack());
    }

    /**
     * Builds a villager from EntityType.VILLAGER for the given level, calls m_6034_ with the
     * coordinates and m_7967_ on the level, then returns it so the test can read its health and
     * effects.
     */
    private static Villager villager(ServerLevel level, double x, double y, double z) {
        Villager villager = EntityType.VILLAGER.create(level);
        villager.m_6034_(x, y, z);
        level.m_7967_(villager);
        return villager;
    }

    /**
     * Same pattern as villager, but for a named ServerPlayer; passing the nether level gives the
     * copy in the other dimension that the tests expect to stay untouched.
     */
    private static ServerPlayer player(ServerLevel level, String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_6034_(x, y, z);
        level.m_7967_(player);
        return player;
    }

    /**
     * Keeps only the effect types, dropping amplifier and duration, so containsAll checks presence
     * alone.
     */
    private static Set<MobEffect> effects(LivingEntity entity) {
        return entity.getActiveEffects().stream().map(MobEffectInstance::getEffect).collect(Collectors.toSet());
    }

    /**
     * Counts only the three dead block kinds; radioactive ash does not count as dead here.
     */
    private static boolean isDead(BlockState state) {
        Block block = state.m_60734_();
        return block == ModBlocks.DEAD_DIRT.get() || block == ModBlocks.DEAD_OAK_LOG.get() || block == ModBlocks.DEAD_OAK_PLANKS.get();
    }

    /**
     * Starts 80 above the given position and steps down until m_280296_ holds; with the column
     * built at the origin's height, an origin at y 64 starts the search at y 144.
     */
    private static BlockPos topSolid(BlockPos column) {
        BlockPos pos = column.m_6630_(80);
        while (!level().m_8055_(pos).m_280296_()) {
            pos = pos.m_7495_();
        }
        return pos;
    }

    // ash blocks lying on the surface of the columns within the radius (the first non-air block from above)
    private static int ashOnSurface(BlockPos center, int radius) {
        // For radius 300 this walks 601 × 601 = 361,201 columns, each down from y 75 past air
        // (stopping at y 0 at the latest), and counts a column when its first non-air block is ash
        // with any number of layers.
        int ash = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos pos = new BlockPos(center.m_123341_() + dx, 75, center.m_123343_() + dz);
                while (pos.m_123342_() > 0 && level().m_8055_(pos).m_60795_()) {
                    pos = pos.m_7495_();
                }
                ash += level().m_8055_(pos).m_60734_() instanceof RadioactiveAshBlock ? 1 : 0;
            }
        }
        return ash;
    }

    @Test
    void nuclearBombFallsAndLeavesCraterRadiationContaminationFalloutAshAndShockwaves() throws Exception {
        // Sources and contamination are static, so clearing them first keeps earlier tests from
        // changing the counts below.
        RadiationManager.clearAllRadiation();
        // The villager stands 8 blocks along x from the point the player aims at on the next
        // lines, inside the blast.
        Villager villager = villager(level(), 10008.5, 64, 10.5);
        Host.run("tp 10000.5 64 0.5");
        Host.run("give projectexplosive:nuclear_bomb 1");
        Host.run("look 10000 63 10");
        Host.run("use");
        // Moving the player 20,000 blocks away lets the test check that the blast's effects do not
        // depend on the player being near.
        Host.run("tp 0.5 64 -20000.5"); // the player watches from afar
        // An 800 × 800 box around x 10000, spanning the full height from -64 to 320, so the bomb
        // is found wherever it is during its fall.
        AABB site = new AABB(9600, -64, -400, 10400, 320, 400);
        List<NuclearBomb> bombs = level().m_45976_(NuclearBomb.class, site);
        assertEquals(1, bombs.size());
        NuclearBomb bomb = bombs.get(0);
        // The flat world's grass lies at y 63, so starting 200 blocks above the target puts the
        // bomb near y 263, which is above 250.
        assertTrue(bomb.m_20186_() > 250, "the bomb starts 200 blocks above the target");

        List<Object> sent = ModNetwork.CHANNEL.sent;
        // Only packets sent after this index count, so flashes from earlier tests on the shared
        // channel are ignored; the loop stops at the first FlashEffectPacket or after 120 ticks,
        // and the fall must take 51 to 79 ticks.
        int before = sent.size();
        int ticks = 0;
        while (sent.subList(before, sent.size()).stream().noneMatch(p -> p instanceof FlashEffectPacket) && ticks < 120) {
            Host.tick(1);
            ticks++;
        }
        assertTrue(ticks > 50 && ticks < 80, "exploded after " + ticks + " ticks");
        assertTrue(level().sounds.contains("minecraft:entity.generic.explode"));

        // The bomb entity still exists here (it is removed at the end), and its position is used
        // as the blast origin for every check that follows.
        BlockPos origin = bomb.m_20183_();
        // hemispherical crater: dug out below the origin, a floor of dead dirt, a rim of dead blocks around it
        for (int d = 4; d <= 16; d++) {
            assertTrue(level().m_8055_(origin.m_6625_(d)).m_60795_(), "crater air at depth " + d);
        }
        // Walks down from 4 below the origin through the air of the crater to the first non-air
        // block, which must be one of the dead kinds.
        BlockPos floor = origin.m_6625_(4);
        while (level().m_8055_(floor).m_60795_()) {
            floor = floor.m_7495_();
        }
        assertTrue(isDead(level().m_8055_(floor)), "dead crater floor");
        int rim = 0;
        int fire = 0;
        // Scans a 125 × 125 square. Because r is fixed inside the x/z loops, each inner loop runs
        // either fully or not at all: rim blocks are counted at y 64–68 only where r ≥ 50 (corners
        // reach r ≈ 87.7), and f_50083_ blocks only where r ≤ 30, from 25 below to 5 above the
        // origin.
        for (int dx = -62; dx <= 62; dx++) {
            for (int dz = -62; dz <= 62; dz++) {
                double r = Math.sqrt(dx * dx + dz * dz);
                for (int y = 64; y <= 68 && r >= 50; y++) {
                    rim += isDead(level().m_8055_(new BlockPos(origin.m_123341_() + dx, y, origin.m_123343_() + dz))) ? 1 : 0;
                }
                for (int y = origin.m_123342_() - 25; y <= origin.m_123342_() + 5 && r <= 30; y++) {
                    fire += level().m_8055_(new BlockPos(origin.m_123341_() + dx, y, origin.m_123343_() + dz)).m_60713_(Blocks.f_50083_) ? 1 : 0;
                }
            }
        }
        assertTrue(rim > 500, "dead rim blocks: " + rim);
        assertTrue(fire > 0, "fire around the origin");
        // the fallout area: the top solid block of each column 45 blocks out (below the crater's scorched floor) is dead
        for (int a = 0; a < 360; a += 30) {
            BlockPos column = origin.m_7918_((int) Math.round(45 * Math.cos(Math.toRadians(a))), 0, (int) Math.round(45 * Math.sin(Math.toRadians(a))));
            assertTrue(isDead(level().m_8055_(topSolid(column))), "fallout at angle " + a);
        }
        // a radiation source and a contaminated area at the origin
        assertEquals(1, sources());
        assertTrue(RadiationManager.getRadiationAtPosition(level(), origin) > 40);
        assertTrue(EnvironmentalTransformer.getContaminationLevelAtPosition(origin, level()) > 0.9);
        assertTrue(villager.m_21223_() < 20, "the blast hurt the villager");
        // One more tick is needed before the client's particle manager has the mushroom-cloud
        // particles to count.
        Host.tick(1);
        assertTrue(Minecraft.m_91087_().f_91061_.countByType().getOrDefault("projectexplosive:mushroom_cloud", 0) > 100);

        // ash falls over the area; the shockwaves tear up the ground beyond the crater and kill
        Host.tick(100);
        assertTrue(ashOnSurface(origin, 300) > 20, "radioactive ash over the area");
        int torn = 0;
        // Covers the ring 62 < r < 75, just outside the counted rim's inner edge; a column counts
        // as torn when its block at y 63 is anything other than Blocks.f_50440_.
        for (int dx = -75; dx <= 75; dx++) {
            for (int dz = -75; dz <= 75; dz++) {
                double r = Math.sqrt(dx * dx + dz * dz);
                if (r > 62 && r < 75 && !level().m_8055_(new BlockPos(origin.m_123341_() + dx, 63, origin.m_123343_() + dz)).m_60713_(Blocks.f_50440_)) {
                    torn++;
                }
            }
        }
        assertTrue(torn > 50, "ground torn by the shockwave beyond the crater: " + torn);
        assertTrue(villager.isRemoved() && villager.isDeadOrDying(), "blast, shockwaves and fallout killed the villager");

        // removing the bomb takes its radiation source away
        bomb.m_146870_();
        assertEquals(0, sources());
    }

    @Test
    void radiationSourceGivesExposureSicknessLevelsEffectsAndDamageThenDecays() throws Exception {
        RadiationManager.clearAllRadiation();
        // Lands the time 50 ticks past a multiple of 100: at time 1234 the remainder is 34, so 116
        // ticks bring it to 1350; at remainder 0 it ticks 150.
        Host.tick((int) (150 - level().m_46467_() % 100)); // start halfway between two of the effects' 100-tick beats
        ServerPlayer player = player(level(), "Irradiated", -10000.5, 64, 0.5);
        Villager villager = villager(level(), -10002.5, 64, 0.5);
        // the same spot in the other dimension
        ServerPlayer elsewhere = player(Host.server().nether(), "Elsewhere", -10000.5, 64, 0.5);
        Villager villagerElsewhere = villager(Host.server().nether(), -10002.5, 64, 0.5);
        // The test treats the last two arguments as intensity 100 and a 200-tick duration: 100
        // ticks below plus 100 more make the source vanish.
        RadiationManager.addRadiationSource(level(), new BlockPos(-10001, 64, 0), 100, 200);
        assertEquals(1, sources());

        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Host.tick(1);
            int level = RadiationManager.getPlayerRadiationData(player).getSicknessLevel();
            // Only changes are recorded, so expecting 0, 1, 2, 3, 4 means the sickness rose one
            // level at a time within 100 ticks, with no level skipped or lost.
            if (levels.isEmpty() || levels.get(levels.size() - 1) != level) {
                levels.add(level);
            }
        }
        assertEquals(List.of(0, 1, 2, 3, 4), levels);
        RadiationManager.PlayerRadiationData data = RadiationManager.getPlayerRadiationData(player);
        assertTrue(data.getCurrentExposure() > 50 && data.isSick() && data.isContaminated());
        // The player must carry all seven of these effects, while the villager is only checked for
        // the last two.
        assertTrue(effects(player).containsAll(List.of(MobEffects.f_19604_, MobEffects.f_19612_, MobEffects.f_19613_,
                MobEffects.f_19599_, MobEffects.f_19615_, MobEffects.f_19597_, MobEffects.f_19610_)), effects(player).toString());
        assertTrue(player.m_21223_() < 20, "radiation damage");
        assertTrue(effects(villager).containsAll(List.of(MobEffects.f_19615_, MobEffects.f_19597_)));
        assertTrue(villager.m_21223_() < 20, "radiation damage to the villager");
        assertEquals(0, RadiationManager.getPlayerRadiationData(elsewhere).getSicknessLevel());
        assertTrue(effects(elsewhere).isEmpty() && effects(villagerElsewhere).isEmpty(), "no radiation in the other dimension");
        assertTrue(elsewhere.m_21223_() == 20 && villagerElsewhere.m_21223_() == 20);

        // Feedback from this source collects in status.feedback, which the test joins into one
        // string to search.
        CommandSourceStack status = player.createCommandSourceStack();
        Host.server().getDispatcher().execute("radiation", status);
        String shown = String.join("\n", status.feedback);
        // "[LETHAL]" is the band for readings of 50 and over, and "Critical" is the name for
        // sickness level 4, as the band test below shows.
        assertTrue(shown.contains("[LETHAL]") && shown.contains("CONTAMINATED") && shown.contains("Radiation Sickness: Critical"), shown);

        // the source decays and runs out after its duration
        double weaker = RadiationManager.getRadiationAtPosition(level(), new BlockPos(-10001, 64, 0));
        // Decay of ×0.999 per tick over about 100 ticks: 100 × 0.999^100 ≈ 90.48. The bounds, ≈
        // 90.58 above and ≈ 90.39 below, accept 99 or 100 decay steps but not 101.
        assertTrue(weaker < 100 * Math.pow(0.999, 99) + 0.01 && weaker > 100 * Math.pow(0.999, 101), "decayed once a tick to " + weaker);
        Host.tick(100);
        // 200 ticks after the source was added it is gone, and its spot reads exactly 0.0, not a
        // small remainder.
        assertEquals(0, sources());
        assertEquals(0.0, RadiationManager.getRadiationAtPosition(level(), new BlockPos(-10001, 64, 0)));
        // The level is shared by every test, so the created entities are removed here to keep them
        // out of later checks.
        player.m_146870_();
        villager.m_146870_();
        elsewhere.m_146870_();
        villagerElsewhere.m_146870_();
    }

    @Test
    void contaminationKillsBlocksAffectsLivingThingsAndFades() throws Exception {
        RadiationManager.clearAllRadiation();
        // Centered on the grass layer at y 63; the scan below covers a 41 × 41 square from 3 below
        // to 3 above that layer.
        BlockPos center = new BlockPos(0, 63, 10000);
        EnvironmentalTransformer.contaminateArea(center, level(), 4);
        int dead = 0;
        int grass = 0;
        int aboveGround = 0;
        for (int dx = -20; dx <= 20; dx++) {
            for (int dz = -20; dz <= 20; dz++) {
                for (int dy = -3; dy <= 3; dy++) {
                    BlockState state = level().m_8055_(center.m_7918_(dx, dy, dz));
                    // Blocks above ground are only counted as non-air, never as dead or grass, so
                    // contamination must not place anything in the air.
                    if (dy > 0) {
                        aboveGround += state.m_60795_() ? 0 : 1;
                        continue;
                    }
                    dead += isDead(state) ? 1 : 0;
                    grass += state.m_60713_(Blocks.f_50440_) ? 1 : 0;
                }
            }
        }
        assertTrue(dead > 300, "dead blocks: " + dead);
        assertTrue(grass > 0, "far blocks are only sometimes contaminated");
        assertEquals(0, aboveGround, "the air above stays air");
        assertTrue(level().m_8055_(center.m_7918_(30, 0, 0)).m_60713_(Blocks.f_50440_), "outside the radius");

        ServerPlayer player = player(level(), "Contaminated", 0.5, 64, 10000.5);
        Villager villager = villager(level(), 1.5, 64, 10000.5);
        ServerPlayer elsewhere = player(Host.server().nether(), "Elsewhere", 0.5, 64, 10000.5);
        // The same 41-tick wait is used in SettingsTest before it checks that disabled radiation
        // effects leave the player without effects.
        Host.tick(41);
        assertTrue(effects(player).containsAll(List.of(MobEffects.f_19613_, MobEffects.f_19612_, MobEffects.f_19614_)), effects(player).toString());
        assertTrue(effects(elsewhere).isEmpty(), "no contamination in the other dimension");
        // the living-tick damage: a chance of contamination×10% every 100 ticks, so give it many rolls in one such tick
        Host.tick((int) (100 - level().m_46467_() % 100));
        // With contamination 0.5 each roll has a 5% chance, so all 200 rolls miss with probability
        // 0.95^200 ≈ 3.5e-5.
        for (int i = 0; i < 200 && villager.m_21223_() == 20; i++) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(villager));
        }
        assertTrue(villager.m_21223_() < 20, "contamination damage");

        double start = EnvironmentalTransformer.getContaminationLevelAtPosition(center, level());
        // After 2700 ticks the level must have dropped by over 10% but stay above 0.3; after 2900
        // more ticks (5600 in all) it must read exactly 0.0.
        Host.tick(2700);
        double later = EnvironmentalTransformer.getContaminationLevelAtPosition(center, level());
        assertTrue(later < start * 0.9 && later > 0.3, "fading: " + start + " -> " + later);
        Host.tick(2900);
        assertEquals(0.0, EnvironmentalTransformer.getContaminationLevelAtPosition(center, level()), "faded out");
        player.m_146870_();
        villager.m_146870_();
        elsewhere.m_146870_();
    }

    @Test
    void ashLayersStackToEightThenBlockTheViewAndANewLayerStartsAbove() {
        // Sits just above the flat world's grass at y 63; this test does not clear radiation
        // because it only places ash.
        BlockPos ground = new BlockPos(0, 64, -10000);
        BlockPos above = ground.m_7494_();
        // Each call on the same position adds one layer, LAYERS must equal the number of calls,
        // and m_280296_ must hold only when the stack reaches 8.
        for (int layers = 1; layers <= 8; layers++) {
            RadioactiveAshBlock.addAshLayer(level(), ground);
            BlockState ash = level().m_8055_(ground);
            assertSame(ModBlocks.RADIOACTIVE_ASH.get(), ash.m_60734_());
            assertEquals(layers, ash.m_61143_(RadioactiveAshBlock.LAYERS));
            assertEquals(layers == 8, ash.m_280296_(), "blocks the view at " + layers);
        }
        // A ninth call on a full stack neither raises it past 8 nor starts a new layer above.
        RadioactiveAshBlock.addAshLayer(level(), ground);
        assertEquals(8, level().m_8055_(ground).m_61143_(RadioactiveAshBlock.LAYERS), "a full stack stays full");
        assertTrue(level().m_8055_(above).m_60795_());

        RadioactiveAshBlock.addAshLayer(level(), above);
        assertEquals(1, level().m_8055_(above).m_61143_(RadioactiveAshBlock.LAYERS));
        // fallout landing on the partial layer (at the air above it) grows it instead
        RadioactiveAshBlock.addAshLayer(level(), above.m_7494_());
        assertEquals(2, level().m_8055_(above).m_61143_(RadioactiveAshBlock.LAYERS));
        assertTrue(level().m_8055_(above.m_7494_()).m_60795_());
        // Growing the upper layer leaves the full stack below unchanged.
        assertEquals(8, level().m_8055_(ground).m_61143_(RadioactiveAshBlock.LAYERS));
    }

    @Test
    void radiationCommandNamesEachSeverityBand() throws Exception {
        RadiationManager.clearAllRadiation();
        // A site far from every other test's site, at (20000, 64, 20000).
        ServerPlayer player = player(level(), "Measured", 20000.5, 64, 20000.5);
        BlockPos at = player.m_20183_();
        // Sources are added at the same spot without clearing and no tick passes between them, yet
        // the reading must equal the latest intensity; for example, 4.9 followed by 5 must read 5,
        // not 9.9.
        String[][] bands = {{"0", "Safe"}, {"4.9", "Safe"}, {"5", "Low"}, {"15", "Moderate"}, {"30", "Severe"}, {"50", "LETHAL"}, {"500", "LETHAL"}};
        for (String[] band : bands) {
            double intensity = Double.parseDouble(band[0]);
            if (intensity > 0) {
                RadiationManager.addRadiationSource(level(), at, intensity, 100);
            }
            CommandSourceStack source = player.createCommandSourceStack();
            int shown = Host.server().getDispatcher().execute("radiation", source);
            // The command returns the reading, capped at 100 and truncated to an int, so 500 gives
            // 100 and 4.9 gives 4.
            assertEquals((int) Math.min(intensity, 100), shown);
            assertTrue(source.feedback.get(1).endsWith("[" + band[1] + "]"), band[0] + ": " + source.feedback);
            // No tick passes in this loop, so no exposure builds up and the status must still read
            // Clean.
            assertTrue(source.feedback.contains("Status: Clean"), source.feedback.toString());
        }
        // sickness names follow exposure: current + half the accumulated total
        RadiationManager.PlayerRadiationData data = RadiationManager.getPlayerRadiationData(player);
        String[] names = {"Mild", "Moderate", "Severe", "Critical"};
        double[] exposures = {5.5, 10, 16, 20};
        for (int i = 0; i < names.length; i++) {
            // The amounts added so far are 5.5, 15.5, 31.5 and 51.5 when levels 1 to 4 are
            // expected.
            data.addExposure(exposures[i]);
            assertEquals(i + 1, data.getSicknessLevel());
            CommandSourceStack source = player.createCommandSourceStack();
            Host.server().getDispatcher().execute("radiation", source);
            assertTrue(source.feedback.contains("Radiation Sickness: " + names[i]), source.feedback.toString());
        }
        // Clearing must also reset each player's data, not only the sources, so the player stops
        // being sick.
        RadiationManager.clearAllRadiation();
        assertEquals(0, sources());
        assertFalse(RadiationManager.getPlayerRadiationData(player).isSick());
        player.m_146870_();
    }
}
