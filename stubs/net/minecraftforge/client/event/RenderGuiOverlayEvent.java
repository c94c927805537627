// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RenderGuiOverlayEvent (plain host replacement; shares RenderGuiEvent's getters).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;

public abstract class RenderGuiOverlayEvent extends RenderGuiEvent {
    protected RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics) {
        super(window, guiGraphics);
    }

    /** Posted after each of the GUI's overlays. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics guiGraphics) {
            super(window, guiGraphics);
        }
    }
}
