// Stand-in for the Bukkit API's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

    public ItemStack(Material type) {
    }
}
