// Stand-in for Minecraft's net.minecraft.client.model.EntityModel.
package net.minecraft.client.model;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    private final ModelPart root;
    private final List<ModelPart> allParts;

    protected EntityModel(ModelPart root) {
        this.root = root;
        this.allParts = root.getAllParts();
    }

    public ModelPart root() {
        return root;
    }

    /** Puts every part back to its baked pose; subclasses call this first, then pose. */
    public void setupAnim(S state) {
        allParts.forEach(ModelPart::resetPose);
    }
}
