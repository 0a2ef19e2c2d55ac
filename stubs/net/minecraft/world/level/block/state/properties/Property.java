// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) { }
