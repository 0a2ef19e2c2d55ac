// Stand-in for Minecraft's net.minecraft.world.entity.animal.Wolf.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Wolf extends Animal {
    private boolean tame;

    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    /**
     * Nothing here sets tame, so this always gives false.
     */
    public boolean isTame() { return tame; }
}
