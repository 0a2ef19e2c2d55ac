// Stand-in for Minecraft's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;
}
