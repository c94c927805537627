// Stand-in for Forge 47 net.minecraftforge.event.server.ServerStartingEvent (plain host replacement).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
