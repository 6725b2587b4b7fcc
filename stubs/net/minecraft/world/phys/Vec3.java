// Stand-in for Minecraft's 3D vector.
package net.minecraft.world.phys;

import org.joml.Vector3f;

public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
    public double dot(Vec3 other) { return x * other.x + y * other.y + z * other.z; }
    public double length() { return Math.sqrt(dot(this)); }
    /**
     * A zero vector gives NaN parts here; Minecraft's returns zero for near-zero length.
     */
    public Vec3 normalize() { return new Vec3(x / length(), y / length(), z / length()); }
    public Vector3f toVector3f() { return new Vector3f((float) x, (float) y, (float) z); }
}
