// Stand-in for Bukkit's entity types.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND
}
