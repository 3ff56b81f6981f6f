// Stand-in for a Bukkit armor stand.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends Entity {

    public String customName;
    public boolean customNameVisible;
    public boolean gravity = true;
    public boolean visible = true;
    public boolean invulnerable;
    public EulerAngle headPose;

    public ArmorStand(Location location) {
        super(location);
    }

    public void setCustomName(String customName) { this.customName = customName; }
    public void setCustomNameVisible(boolean customNameVisible) { this.customNameVisible = customNameVisible; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setHeadPose(EulerAngle headPose) { this.headPose = headPose; }
}
