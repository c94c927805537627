// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font (plain host replacement: no glyphs, text is recorded by GuiGraphics).
package net.minecraft.client.gui;

public class Font {
}
