// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (plain host replacement).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected Minecraft f_96541_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(widgets);
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280273_(GuiGraphics guiGraphics) {
        // One flat fill, whereas Minecraft draws a dark gradient when a world is loaded and a dirt
        // texture otherwise.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }
}
