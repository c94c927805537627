/*
 * Registers a "radiation" command whose bare form reports readings for the calling player, plus
 * "clear" and "sources" subcommands gated by a source check with argument 2. The bare form
 * resolves the ServerPlayer and passes it to showRadiationLevel. That method combines the level at
 * the player's block position with the player's stored exposure data and sends coloured chat
 * lines. All radiation state lives in RadiationManager; this class keeps none.
 */
package com.project.explosive.command;

import com.mojang.brigadier.CommandDispatcher;
import com.project.explosive.environmental.RadiationManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class RadiationCommand {
    
    /**
     * Only the two child literals carry a requires predicate, so the bare form runs without that
     * check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("radiation")
            .executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                return showRadiationLevel(context.getSource(), player);
            })
            .then(Commands.m_82127_("clear")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // Sources are cleared before the green confirmation is built. The true flag
                    // here differs from the false passed by every other message in this class.
                    RadiationManager.clearAllRadiation();
                    context.getSource().m_288197_(() -> 
                        Component.m_237113_("Cleared all radiation sources")
                            .m_130940_(ChatFormatting.GREEN), true);
                    return 1;
                })
            )
            .then(Commands.m_82127_("sources")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    int count = RadiationManager.getActiveSourceCount();
                    context.getSource().m_288197_(() -> 
                        Component.m_237113_("Active radiation sources: " + count)
                            .m_130940_(ChatFormatting.YELLOW), false);
                    // The count becomes the command result, so zero active sources yields 0.
                    return count;
                })
            )
        );
    }
    
    /**
     * Sends up to six lines: header, location, current exposure, total, contamination status and,
     * only when sickness is above 0, a sickness line.
     */
    private static int showRadiationLevel(CommandSourceStack source, ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();
        double radiationLevel = RadiationManager.getRadiationAtPosition(player.m_9236_(), playerPos);
        
        // Obtener datos del jugador
        RadiationManager.PlayerRadiationData playerData = RadiationManager.getPlayerRadiationData(player);
        
        // Colores según nivel de radiación
        ChatFormatting levelColor;
        // Declared without an initializer and assigned once in each branch, so it and levelColor
        // stay effectively final and the message lambdas can capture them.
        String severity;
        
        // Bands use strict less-than, so a value exactly at a threshold falls into the next band
        // up. For example, a level equal to RADIATION_MEDIUM shows as Moderate.
        if (radiationLevel < RadiationManager.RADIATION_LOW) {
            levelColor = ChatFormatting.GREEN;
            severity = "Safe";
        } else if (radiationLevel < RadiationManager.RADIATION_MEDIUM) {
            levelColor = ChatFormatting.YELLOW;
            severity = "Low";
        } else if (radiationLevel < RadiationManager.RADIATION_HIGH) {
            levelColor = ChatFormatting.GOLD;
            severity = "Moderate";
        } else if (radiationLevel < RadiationManager.RADIATION_LETHAL) {
            levelColor = ChatFormatting.RED;
            severity = "Severe";
        } else {
            levelColor = ChatFormatting.DARK_RED;
            severity = "LETHAL";
        }
        
        source.m_288197_(() -> 
            Component.m_237113_("=== Radiation Status ===")
                .m_130940_(ChatFormatting.AQUA), false);
        
        source.m_288197_(() -> 
            Component.m_237113_("Location: ")
                .m_7220_(Component.m_237113_(String.format("%.1f Sv/h", radiationLevel))
                    .m_130940_(levelColor))
                .m_7220_(Component.m_237113_(" [" + severity + "]")
                    .m_130940_(levelColor)), false);
        
        // Mostrar exposición actual y total
        double currentExposure = playerData.getCurrentExposure();
        double totalExposure = playerData.getTotalExposure();
        
        // Only three thresholds are tested here, so exposure at or above RADIATION_HIGH is dark
        // red, with no separate RADIATION_LETHAL band.
        ChatFormatting exposureColor = currentExposure < RadiationManager.RADIATION_LOW ? ChatFormatting.GREEN :
                                      currentExposure < RadiationManager.RADIATION_MEDIUM ? ChatFormatting.YELLOW :
                                      currentExposure < RadiationManager.RADIATION_HIGH ? ChatFormatting.RED :
                                      ChatFormatting.DARK_RED;
        
        source.m_288197_(() -> 
            Component.m_237113_("Current Exposure: ")
                .m_7220_(Component.m_237113_(String.format("%.1f", currentExposure))
                    .m_130940_(exposureColor)), false);
        
        source.m_288197_(() -> 
            Component.m_237113_("Total Accumulated: ")
                .m_7220_(Component.m_237113_(String.format("%.1f", totalExposure))
                    .m_130940_(ChatFormatting.GRAY)), false);
        
        // Mostrar status de contaminación
        if (playerData.isContaminated()) {
            source.m_288197_(() -> 
                Component.m_237113_("Status: ")
                    .m_7220_(Component.m_237113_("CONTAMINATED")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)), false);
        } else {
            source.m_288197_(() -> 
                Component.m_237113_("Status: ")
                    .m_7220_(Component.m_237113_("Clean")
                        .m_130940_(ChatFormatting.GREEN)), false);
        }
        
        // Mostrar si tiene enfermedad por radiación
        int sicknessLevel = playerData.getSicknessLevel();
        if (sicknessLevel > 0) {
            // Both arrays are indexed by sicknessLevel, so 1 to 4 are usable here. Index 0 is
            // skipped by the check above, and a level above 4 throws
            // ArrayIndexOutOfBoundsException.
            String[] sicknessNames = {"None", "Mild", "Moderate", "Severe", "Critical"};
            ChatFormatting[] sicknessColors = {ChatFormatting.GREEN, ChatFormatting.YELLOW, 
                                              ChatFormatting.GOLD, ChatFormatting.RED, ChatFormatting.DARK_RED};
            
            source.m_288197_(() -> 
                Component.m_237113_("Radiation Sickness: ")
                    .m_7220_(Component.m_237113_(sicknessNames[sicknessLevel])
                        .m_130940_(sicknessColors[sicknessLevel])), false);
        }
        
        // The cast truncates toward zero, so 2.9 Sv/h gives a command result of 2 and any reading
        // below 1 gives 0.
        return (int) radiationLevel;
    }
}
