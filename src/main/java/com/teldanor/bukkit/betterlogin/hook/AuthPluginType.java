/*
 * Kinds of supported auth plugin; AUTHME is the only constant.
 */
package com.teldanor.bukkit.betterlogin.hook;

public enum AuthPluginType {
    AUTHME
}
