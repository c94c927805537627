// Stand-in for Forge 47 net.minecraftforge.event.BuildCreativeModeTabContentsEvent (plain host replacement).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per registered creative tab. */
public class BuildCreativeModeTabContentsEvent extends Event {
}
