// Stand-in for Forge 47 net.minecraftforge.fml.event.config.ModConfigEvent (plain host replacement).
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

public class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {
    }
}
