// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (plain host replacement).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>(Map.of("gui.done", "Done"));
    private static final List<String> LOADED = new ArrayList<>();
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** withStyle: styles are not kept (no rendering). */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(translatable ? translate(text) : text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private static String translate(String key) {
        // Only en_us.json files of namespaces named by a segment of the key are read, whereas
        // Minecraft loads the language files of every loaded namespace.
        for (String ns : key.split("\\.")) {
            if (!LOADED.contains(ns)) {
                LOADED.add(ns);
                try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                    if (in != null) {
                        Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (m.find()) {
                            // Only \" and \\ are unescaped, so other JSON escapes stay as written;
                            // with putIfAbsent, the first file read wins for a key.
                            LANG.putIfAbsent(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
                        }
                    }
                } catch (IOException ignored) {
                    // a missing or unreadable language file leaves the key as is
                }
            }
        }
        return LANG.getOrDefault(key, key);
    }
}
