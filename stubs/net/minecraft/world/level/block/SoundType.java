// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.SoundType (plain host replacement).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56739_ = new SoundType("gravel");
    public static final SoundType f_56746_ = new SoundType("sand");
    /**
     * This stub keeps only a name, while the game's SoundType also holds volume, pitch and its
     * break, step, place, hit and fall sounds.
     */
    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
