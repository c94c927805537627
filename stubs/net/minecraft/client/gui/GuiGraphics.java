// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics (plain host replacement: records what a frame draws).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Fills and text drawn with this GuiGraphics, in order. */
    public final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d..%d,%d rgb=%06X alpha=%d", x1, y1, x2, y2, color & 0xFFFFFF, color >>> 24));
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" centered at %d,%d rgb=%06X", text.getString(), x, y, color & 0xFFFFFF));
    }
}
