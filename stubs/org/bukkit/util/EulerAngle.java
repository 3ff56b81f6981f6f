// Stand-in for Bukkit's EulerAngle.
package org.bukkit.util;

import org.bukkit.Server;

public class EulerAngle {

    private final double x, y, z;

    public EulerAngle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return Server.describe(this);
    }
}
