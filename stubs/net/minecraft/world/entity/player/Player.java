// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player (plain host replacement).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final List<String> messages = new ArrayList<>();
    public final List<String> notifySounds = new ArrayList<>();
    private final String name;
    private final Abilities abilities = new Abilities();

    /**
     * Takes just a name, while Minecraft's player constructor takes a position, an angle and a
     * game profile.
     */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getScoreboardName() { return name; }
    @Override
    public Component m_7755_() { return Component.m_237113_(name); }
    public Abilities m_150110_() { return abilities; }

    public void m_5661_(Component message, boolean actionBar) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + name + (actionBar ? " action bar] " : " chat] ") + text);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(sound.getLocation().toString());
    }
}
