// Stand-in for blaze3d's com.mojang.blaze3d.vertex.PoseStack: a stack of 2D translate/scale transforms
// that GuiGraphics applies to the positions it records (z is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {0F, 0F, 1F, 1F});
    }

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = stack.peek();
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        float[] pose = stack.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    /** The x coordinate a point drawn at (x, y) lands on. */
    public float transformX(float x) {
        float[] pose = stack.peek();
        return pose[0] + pose[2] * x;
    }

    /** The y coordinate a point drawn at (x, y) lands on. */
    public float transformY(float y) {
        float[] pose = stack.peek();
        return pose[1] + pose[3] * y;
    }
}
