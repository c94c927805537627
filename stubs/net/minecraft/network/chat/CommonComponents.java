// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.CommonComponents (plain host replacement).
package net.minecraft.network.chat;

public class CommonComponents {
    /** GUI_DONE */
    public static final Component f_130655_ = Component.m_237115_("gui.done");
}
