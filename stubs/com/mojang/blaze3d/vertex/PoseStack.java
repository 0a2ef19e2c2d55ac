// Stand-in for Blaze3D's com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    /**
     * Rotates the pose matrix only; Blaze3D's PoseStack also rotates each pose's normal matrix,
     * which is absent here.
     */
    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
    }

    public void pushPose() {
        stack.push(new Pose(new Matrix4f(last().pose)));
    }

    public void popPose() {
        stack.pop();
    }

    public Pose last() {
        return stack.peek();
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
