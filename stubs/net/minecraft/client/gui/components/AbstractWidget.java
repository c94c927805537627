// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractWidget (plain host replacement: a labelled box that can be pressed).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public abstract void onPress();

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws only the centred label; Minecraft's render also tracks hover and draws the widget
        // body.
        guiGraphics.m_280653_(null, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
