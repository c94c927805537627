/*
 * Feeds a ten-line script to the launcher's Main.main as standard input and captures standard
 * output, then checks the printed creative tab, block count, game time, entity count, held stack
 * and command error. Both streams are swapped before the call and restored in finally, even when
 * the launcher throws.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

// The start: a scripted console session through the launcher's own entry.
class LauncherTest {
    @Test
    void scriptedSession() throws Exception {
        String script = String.join("\n",
                "give projectexplosive:big_bomb 3",
                "fill 5 70 5 6 70 6 minecraft:stone",
                "blocks 5 70 5 6 70 6",
                "summon minecraft:villager 10 64 10",
                "tick 5",
                "status",
                "op 0",
                "/radiation clear",
                "quit",
                "status");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
            // The launcher gets a new temporary directory as its only argument.
            Main.main(new String[] {Files.createTempDirectory("explosive").toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String output = buffer.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains("Creative tab Project Explosive: [1 projectexplosive:small_bomb"), output);
        // The 2 by 2 stone fill gives a count of 4.
        assertTrue(output.contains("{minecraft:stone=4}"), output);
        // "tick 5" moves game time to 5 before "status" prints it.
        assertTrue(output.contains("game time 5"), output);
        assertTrue(output.contains("minecraft:villager=1"), output);
        assertTrue(output.contains("held 3 projectexplosive:big_bomb"), output);
        // After "op 0", "/radiation clear" is expected to end in this error line.
        assertTrue(output.contains("Unknown or incomplete command"), output);
        // "status" appears twice in the script, so a single "game time" line shows the one after
        // "quit" never ran.
        assertTrue(output.indexOf("game time") == output.lastIndexOf("game time"), "nothing runs after quit");
    }
}
