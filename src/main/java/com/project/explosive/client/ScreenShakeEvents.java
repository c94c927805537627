/*
 * Hooks client-side Forge events so ScreenShakeManager and FlashEffectManager advance each client
 * tick and are applied each frame. The shake shifts the world pose stack and adds to the camera
 * angles, while the flash fills the GUI with alpha tied to its intensity. All handlers are static
 * and read only the managers' state.
 */
package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "projectexplosive", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScreenShakeEvents
{
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Ticks fire in two phases, so filtering to END runs each update once per tick rather than
        // twice.
        if (event.phase == TickEvent.Phase.END)
        {
            ScreenShakeManager.update();
            FlashEffectManager.update();
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event)
    {
        // The event fires for several stages, so only AFTER_PARTICLES is handled, giving one
        // translation per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
        {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null || !ScreenShakeManager.hasShake())
        {
            return;
        }

        // Indices 0, 1 and 2 are the x, y and z translation for the event's pose stack. An
        // all-zero offset skips the call.
        float[] offset = ScreenShakeManager.getShakeOffset();

        if (offset[0] != 0.0F || offset[1] != 0.0F || offset[2] != 0.0F)
        {
            PoseStack poseStack = event.getPoseStack();
            poseStack.m_252880_(offset[0], offset[1], offset[2]);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event)
    {
        if (FlashEffectManager.hasFlash())
        {
            float intensity = FlashEffectManager.getFlashIntensity();

            net.minecraft.client.gui.GuiGraphics guiGraphics = event.getGuiGraphics();

            int width = event.getWindow().m_85445_();
            int height = event.getWindow().m_85446_();

            // Intensity is scaled to an alpha byte and shifted into the top eight bits; for
            // example, 0.5 gives (int) 127.5 = 127, so the fill colour is 0x7FFFFFFF. A zero alpha
            // draws nothing.
            int alpha = (int) (255 * intensity);
            if (alpha > 0)
            {
                guiGraphics.m_280509_(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
            }
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event)
    {
        if (ScreenShakeManager.hasShake())
        {
            float[] offsets = ScreenShakeManager.getAngleOffset();
            // Entries 0, 1 and 2 add to pitch, yaw and roll in that order. An all-zero set leaves
            // the angles untouched.
            if (offsets[0] != 0.0F || offsets[1] != 0.0F || offsets[2] != 0.0F)
            {
                event.setPitch(event.getPitch() + offsets[0]);
                event.setYaw(event.getYaw() + offsets[1]);
                event.setRoll(event.getRoll() + offsets[2]);
            }
        }
    }
}
