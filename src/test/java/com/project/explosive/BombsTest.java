/*
 * Drives the bombs, the airstrike caller, the raid command and the explosion API in the shared
 * Host world, each test at its own x so craters and entities stay apart. The helpers count blocks
 * in a column from y 50 to 75, list entities in a full-height box, summon villagers, tick until a
 * condition holds and count screen-shake packets recorded on the network channel. dropBomb is the
 * scenario shared by both bomb sizes: it measures crater, dead blocks, returned debris, villager
 * damage and push, shake and sound, and returns the grass lost so the sizes can be told apart.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.api.ExplosionConfig;
import com.project.explosive.api.ExplosiveAPI;
import com.project.explosive.entity.BigBomb;
import com.project.explosive.entity.CustomExplosion;
import com.project.explosive.entity.MultiBlockEntity;
import com.project.explosive.entity.SmallBomb;
import com.project.explosive.entity.SmokeTrail;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.NewScreenShakePacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Jobs 2, 3, 5, 8, 9, 10: the bombs, the airstrike, the raid run and the explosion API, each on its own site of the flat world.
class BombsTest {
    private static final String SHOCKWAVE = "projectexplosive:shockwave.sound";

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @BeforeEach
    void heal() {
        // Restoring full health before each test keeps damage from one test from failing the
        // survival check in dropBomb in another.
        Host.player().setHealth(20);
    }

    /**
     * Compares registry key strings over a (2r+1) square from y 50 to 75; for r = 20 that is 41 *
     * 41 * 26 = 43706 positions.
     */
    private static int blocks(String id, int x, int z, int r) {
        int n = 0;
        for (int bx = x - r; bx <= x + r; bx++) {
            for (int bz = z - r; bz <= z + r; bz++) {
                for (int y = 50; y <= 75; y++) {
                    if (id.equals(String.valueOf(ForgeRegistries.BLOCKS.getKey(Host.level().m_8055_(new BlockPos(bx, y, bz)).m_60734_())))) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    private static <T extends Entity> List<T> near(Class<T> type, double x, double z, double r) {
        // The box spans y -64 to 320 so bombs still high in the air are found, not just ones near
        // the ground.
        return Host.level().m_45976_(type, new AABB(x - r, -64, z - r, x + r, 320, z + r));
    }

    private static Villager villager(int x, int z) throws Exception {
        Host.run("summon minecraft:villager " + x + " 64 " + z);
        // Takes the first villager within one block of the spot, so two villagers summoned at the
        // same spot would make the result ambiguous.
        return near(Villager.class, x, z, 1).get(0);
    }

    private static void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            Host.tick(1);
        }
        // The condition is checked once more after the loop, so running out of ticks fails with
        // the tick limit in the message.
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    private static long shakes() {
        // The record of sent packets grows across all tests, so callers take a count before an
        // event and compare it with a count after.
        return ModNetwork.CHANNEL.sent.stream().filter(p -> p instanceof NewScreenShakePacket).count();
    }

    /** Aims from high above the site's south so the pick ray meets the grass block (x, 63, 10). */
    private static void aimAt(int x) throws Exception {
        // Adding 0.5 puts the player over the block centre, 37 blocks above and 30 blocks south of
        // the target.
        Host.run("tp " + (x + 0.5) + " 100 -20");
        Host.run("look " + x + " 63 10");
    }

    /** Uses the bomb item on (x, 63, 10) with a villager east of it, then waits with the player 18 blocks west; gives the grass lost. */
    private static int dropBomb(int x, String item, Class<? extends Entity> bombType, int villagerAt) throws Exception {
        Villager villager = villager(x + villagerAt, 10);
        Host.run("give " + item + " 2");
        aimAt(x);
        Host.run("use");
        // Two were given and one used, so "1" shows that a bomb was consumed outside creative
        // mode.
        assertEquals("1 " + item, Host.player().m_21120_(InteractionHand.MAIN_HAND).toString());
        assertEquals(1, near(bombType, x + 0.5, 10.5, 2).size());
        // x - 17.5 is 18 blocks west of the target centre x + 0.5, on the opposite side from the
        // villager.
        Host.run("tp " + (x - 17.5) + " 64 10.5");
        int grass = blocks("minecraft:grass_block", x, 10, 20);
        long shakes = shakes();
        int sounds = Host.player().notifySounds.size();

        // The first multi-block entity near the target marks the blast; up to 120 ticks are
        // allowed for the fall.
        tickUntil(() -> !near(MultiBlockEntity.class, x + 0.5, 10.5, 40).isEmpty(), 120);
        Host.tick(1);
        assertFalse(near(SmokeTrail.class, x + 0.5, 10.5, 40).isEmpty());
        // the shockwave turns exposed ground blocks into falling blocks, each landing back at once
        Set<Integer> falling = new HashSet<>();
        // Ids go into a set so one falling block seen over several of the six ticks counts once;
        // only those below y 64 count.
        for (int i = 0; i < 6; i++) {
            Host.tick(1);
            near(FallingBlockEntity.class, x + 0.5, 10.5, 40).stream().filter(e -> e.m_20186_() < 64).forEach(e -> falling.add(e.m_19879_()));
        }
        assertTrue(falling.size() > 3, "falling blocks: " + falling.size());
        // Air right after the blast is the baseline for showing later that debris was put back.
        int airAfterBlast = blocks("minecraft:air", x, 10, 20);
        // Waits up to 400 ticks for every debris, smoke and falling entity within 60 blocks to go,
        // leaving only villagers and the player.
        tickUntil(() -> near(Entity.class, x + 0.5, 10.5, 60).stream().allMatch(e -> e instanceof Villager || e == Host.player()), 400);

        assertTrue(blocks("minecraft:grass_block", x, 10, 20) < grass - 20, "crater");
        assertTrue(blocks("projectexplosive:dead_dirt", x, 10, 20) > 10, "dead dirt");
        assertTrue(blocks("minecraft:air", x, 10, 20) < airAfterBlast, "debris put back");
        assertTrue(villager.m_21223_() < 20, "villager hurt");
        // The villager must end farther from the target centre than it started, less 0.4; for the
        // small bomb at 12 that means more than 11.6.
        assertTrue(Math.abs(villager.m_20185_() - (x + 0.5)) > villagerAt - 0.4, "villager pushed");
        assertTrue(shakes() > shakes, "screen shake");
        // Only sounds after the baseline count, so a shockwave from an earlier test cannot satisfy
        // this.
        assertTrue(Host.player().notifySounds.subList(sounds, Host.player().notifySounds.size()).contains(SHOCKWAVE));
        assertTrue(Host.player().m_21223_() > 0);
        return grass - blocks("minecraft:grass_block", x, 10, 20);
    }

    @Test
    void smallBombMakesCraterDeadBlocksDebrisAndShockwave() throws Exception {
        // A plank layer over the target area lets the test check that planks turn into their dead
        // form as well.
        Host.run("fill -6 63 4 6 63 16 minecraft:oak_planks");
        // Fewer than 400 grass lost for the small bomb, against more than 400 for the big one
        // below.
        assertTrue(dropBomb(0, "projectexplosive:small_bomb", SmallBomb.class, 12) < 400);
        assertTrue(blocks("projectexplosive:dead_oak_planks", 0, 10, 8) > 0);
    }

    @Test
    void bigBombDoesTheSameLarger() throws Exception {
        assertTrue(dropBomb(300, "projectexplosive:big_bomb", BigBomb.class, 17) > 400);
    }

    @Test
    void airstrikeCallerDropsFiveSmallBombsTwentyToSixtyTicksApart() throws Exception {
        Host.run("give projectexplosive:airstrike_caller");
        aimAt(600);
        Host.run("use");
        assertEquals("Airstrike called!", Host.player().messages.get(Host.player().messages.size() - 1));
        // One use empties the hand, so the caller is consumed.
        assertTrue(Host.player().m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        Host.run("tp 600.5 64 -100");

        Map<Integer, Long> dropped = new LinkedHashMap<>();
        // Runs until five bombs have been seen and none remain near the target, capped at 400
        // ticks.
        for (int i = 0; i < 400 && (dropped.size() < 5 || !near(SmallBomb.class, 600.5, 10.5, 60).isEmpty()); i++) {
            Host.tick(1);
            for (SmallBomb bomb : near(SmallBomb.class, 600.5, 10.5, 60)) {
                // putIfAbsent returns null only for an id not seen before, so each bomb records
                // the game time it was first seen and is checked once for lying within 50.5 blocks
                // of the target on both axes.
                if (dropped.putIfAbsent(bomb.m_19879_(), Host.level().m_46467_()) == null) {
                    assertTrue(Math.abs(bomb.m_20185_() - 600.5) <= 50.5 && Math.abs(bomb.m_20189_() - 10.5) <= 50.5);
                }
            }
        }
        assertEquals(5, dropped.size());
        // LinkedHashMap keeps first-seen order, so neighbouring values give the gap between drops.
        List<Long> ticks = new ArrayList<>(dropped.values());
        for (int i = 1; i < 5; i++) {
            long gap = ticks.get(i) - ticks.get(i - 1);
            assertTrue(gap >= 20 && gap <= 60, "gap " + gap);
        }
        assertTrue(near(SmallBomb.class, 600.5, 10.5, 60).isEmpty());
        assertTrue(blocks("projectexplosive:dead_dirt", 600, 10, 60) > 300, "each bomb exploded");
    }

    @Test
    void apiSetsOffACustomExplosionWithTheConfigAndOwnerAtThePosition() throws Exception {
        assertTrue(ExplosiveAPI.isAvailable());
        // 35 blocks out: beyond the default config's 30-block shockwave, within the big-bomb config's 45
        Villager villager = villager(935, 0);
        // The player stands 18 blocks west of the blast, with the villager 35 blocks east of it.
        Host.run("tp 882.5 64 0.5");
        long shakes = shakes();
        Host.run("api 900 64 0");
        List<CustomExplosion> made = near(CustomExplosion.class, 900.5, 0.5, 1);
        assertEquals(1, made.size());
        // The explosion's owner is the player who ran the command.
        assertSame(Host.player(), made.get(0).m_19749_());
        tickUntil(() -> near(CustomExplosion.class, 900.5, 0.5, 60).isEmpty(), 400);
        assertTrue(Host.level().sounds.contains("minecraft:entity.generic.explode"));
        assertTrue(shakes() > shakes, "screen shake");
        assertTrue(villager.m_20185_() > 935.1, "villager pushed by the big-bomb config's shockwave");
    }

    @Test
    void customExplosionExplodesOnImpactAndFollowsItsConfig() throws Exception {
        // This is the level's own list, so later reads see sounds added after this line.
        List<String> sounds = Host.level().sounds;
        Villager villager = villager(1206, 0);
        Host.run("tp 1210.5 64 0.5");
        long shakes = shakes();
        int explodes = (int) sounds.stream().filter("minecraft:entity.generic.explode"::equals).count();
        Host.run("custom 1200.5 70 0.5");
        tickUntil(() -> sounds.stream().filter("minecraft:entity.generic.explode"::equals).count() > explodes, 20);
        // Exactly one shake packet goes out at the moment of impact; more follow only as the ring
        // reaches the player.
        assertEquals(shakes + 1, shakes());
        Host.tick(40);
        assertTrue(shakes() > shakes + 1, "the ring shakes the player it passes");
        assertTrue(near(CustomExplosion.class, 1200.5, 0.5, 10).isEmpty());
        assertTrue(villager.m_20185_() > 1206.1, "villager pushed");

        // block destruction on at one spot; off, with no screen shake and no sound, at another near the player
        ExplosionConfig on = new ExplosionConfig();
        on.setExplosionForce(4);
        // Copying gives the second config the same force while its switches are changed apart from
        // the first.
        ExplosionConfig off = on.copy();
        off.setEnableBlockDestruction(false);
        off.setEnableScreenShake(false);
        off.setEnableSound(false);
        Host.run("tp 1300.5 64 0.5");
        int air = blocks("minecraft:air", 1290, 0, 3);
        shakes = shakes();
        Host.level().m_7967_(new CustomExplosion(Host.level(), 1250.5, 70, 0.5, false, on));
        // The "off" explosion is 10 blocks from the player, so only its switches keep it from
        // shaking the screen.
        Host.level().m_7967_(new CustomExplosion(Host.level(), 1290.5, 70, 0.5, false, off));
        Host.tick(60);
        assertTrue(near(CustomExplosion.class, 1270.5, 0.5, 30).isEmpty());
        assertEquals("minecraft:air", String.valueOf(ForgeRegistries.BLOCKS.getKey(Host.level().m_8055_(new BlockPos(1250, 63, 0)).m_60734_())));
        assertEquals(air, blocks("minecraft:air", 1290, 0, 3), "ground intact");
        // No new shakes: the "on" explosion is 50 blocks from the player and the "off" one has
        // shake disabled.
        assertEquals(shakes, shakes(), "none out of reach, none when off");
        // Two more explode sounds than the baseline: the impact explosion and the "on" config,
        // while the "off" one is silent.
        assertEquals(explodes + 2, sounds.stream().filter("minecraft:entity.generic.explode"::equals).count());
    }

    @Test
    void raidRunDropsIntensityTimesFiveBombsAroundTheCentre() throws Exception {
        Host.run("tp 1500.5 64 -60");
        // The last argument is the intensity; at 2 the run should drop ten bombs.
        Host.run("raid 1500 64 0 2");
        Set<Integer> dropped = new HashSet<>();
        for (int i = 0; i < 300 && (dropped.size() < 10 || !near(SmallBomb.class, 1500.5, 0.5, 40).isEmpty()); i++) {
            Host.tick(1);
            for (SmallBomb bomb : near(SmallBomb.class, 1500.5, 0.5, 40)) {
                if (dropped.add(bomb.m_19879_())) {
                    // Each bomb is checked once, at first sight, for lying within 32 blocks of the
                    // centre on both axes.
                    assertTrue(Math.abs(bomb.m_20185_() - 1500.5) <= 32 && Math.abs(bomb.m_20189_() - 0.5) <= 32);
                }
            }
        }
        assertEquals(10, dropped.size());
        assertTrue(near(SmallBomb.class, 1500.5, 0.5, 40).isEmpty());
        assertTrue(blocks("projectexplosive:dead_dirt", 1500, 0, 40) > 300);
    }

    @Test
    void smallBombOverWaterOnlySplashesAndCreativeKeepsTheStack() throws Exception {
        // The pool is 21 by 14 by 31 blocks and covers the target at (1800, 63, 10).
        Host.run("fill 1790 50 0 1810 63 30 minecraft:water");
        // The flag is on only for the use call, and the finally block restores it so later tests
        // act in survival.
        Host.player().m_150110_().f_35937_ = true;
        try {
            Host.run("give projectexplosive:small_bomb 2");
            aimAt(1800);
            Host.run("use");
            // The count stays at 2, so the use took nothing from the stack.
            assertEquals("2 projectexplosive:small_bomb", Host.player().m_21120_(InteractionHand.MAIN_HAND).toString());
        } finally {
            Host.player().m_150110_().f_35937_ = false;
        }
        int water = blocks("minecraft:water", 1800, 15, 15);
        tickUntil(() -> near(SmallBomb.class, 1800.5, 15.5, 20).isEmpty(), 150);
        assertTrue(Host.level().sounds.contains("minecraft:entity.generic.splash"));
        assertTrue(Minecraft.m_91087_().f_91061_.countByType().getOrDefault("projectexplosive:water_splash", 0) > 0);
        assertEquals(water, blocks("minecraft:water", 1800, 15, 15));
        assertEquals(0, blocks("projectexplosive:dead_dirt", 1800, 15, 25));
        // Only the player is left nearby, so the splash spawned neither debris nor a smoke trail.
        assertTrue(near(Entity.class, 1800.5, 15.5, 40).stream().allMatch(e -> e == Host.player()), "no debris or smoke");
    }
}
