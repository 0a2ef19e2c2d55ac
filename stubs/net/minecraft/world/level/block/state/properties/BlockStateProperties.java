// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    /**
     * Names only; Minecraft's properties also list their allowed values.
     */
    public static final Property<Boolean> LIT = new Property<>("lit");
    public static final Property<Boolean> OPEN = new Property<>("open");
    public static final Property<Boolean> POWERED = new Property<>("powered");
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new Property<>("half");

    private BlockStateProperties() { }
}
