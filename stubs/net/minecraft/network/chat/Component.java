// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (plain host replacement).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** translatable: shown through assets/<namespace>/lang/en_us.json when found, else the key */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
