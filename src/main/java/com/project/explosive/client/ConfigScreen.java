/*
 * Presents one setting, Config.qualityMode, as a cycle button over every QualityMode value, plus a
 * second button that copies the chosen value into Config and then runs m_7379_. Until that second
 * button is pressed, the choice lives only in the button.
 */
package com.project.explosive.client;

import com.project.explosive.Config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen
{
    private final Screen parent;
    private CycleButton<Config.QualityMode> qualityModeButton;

    public ConfigScreen(Screen parent)
    {
        super(Component.m_237113_("Project Explosive Config"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();

        // Starts on the current Config.qualityMode and labels each mode by its enum name. Its
        // change handler is empty, so cycling alone writes nothing to Config.
        this.qualityModeButton = this.m_142416_(
            CycleButton.<Config.QualityMode>m_168894_((mode) -> Component.m_237113_(mode.name()))
            .m_168961_(Config.QualityMode.values())
            .m_168929_()
            .m_168948_(Config.qualityMode)
            .m_168936_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 - 10, 200, 20,
                Component.m_237113_("Quality Mode"), (button, mode) -> {
            }));

        // Shares the x of f_96543_ / 2 - 100 and the width of 200, and sits 40 lower (+30 versus
        // -10). Saving runs before m_7379_, so Config already holds the new mode when the parent
        // is passed on.
        this.m_142416_(new Button.Builder(CommonComponents.f_130655_, (button) ->
        {
            saveConfigValues();
            this.m_7379_();
        }).m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 30).m_253046_(200, 20).m_253136_());
    }

    private void saveConfigValues()
    {
        Config.qualityMode = this.qualityModeButton.m_168883_();
    }

    @Override
    public void m_7379_()
    {
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 16777215);

        // Reads the saved value, not the button, so the notice shows only once POTATO has been
        // saved.
        if (Config.qualityMode == Config.QualityMode.POTATO)
        {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Potato Mode Active - Performance Optimized"),
                this.f_96543_ / 2, this.f_96544_ / 2 + 60, 0xFFFF55);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public static Screen createConfigScreen(Screen parentScreen)
    {
        return new ConfigScreen(parentScreen);
    }
}
