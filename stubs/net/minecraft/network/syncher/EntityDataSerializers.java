// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() { };

    private EntityDataSerializers() { }
}
