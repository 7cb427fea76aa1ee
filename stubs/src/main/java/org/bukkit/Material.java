// Stand-in for the Bukkit API's Material: the item RPNames puts in the anvil.
package org.bukkit;

public enum Material {
    NAME_TAG
}
