// Stand-in for the Bukkit API's World: a world of the stand-in server, known by its name.
package org.bukkit;

public record World(String name) {
}
