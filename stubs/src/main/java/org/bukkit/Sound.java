// Stand-in for the Bukkit API's Sound: the sounds RPNames plays.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_NO
}
