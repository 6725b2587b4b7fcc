// Stand-in for Minecraft's player, set by the host; it is never removed.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, look and hands; unlike Minecraft's player, eye height stays 1.62 whatever the
 * pose and isRemoved is always false.
 */
public class Player {
    private static int nextId;

    private final int id = nextId++;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 look = new Vec3(0, 0, 1);
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public int getId() { return id; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 getEyePosition() { return new Vec3(position.x, position.y + 1.62, position.z); }
    public Vec3 getLookAngle() { return look; }
    public void setLookAngle(Vec3 direction) { look = direction.normalize(); }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }
    public boolean isRemoved() { return false; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }
}
