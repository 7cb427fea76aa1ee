// Stand-in for the Bukkit API's Team: entries, options and a prefix.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Team {

    public enum Option { NAME_TAG_VISIBILITY }

    public enum OptionStatus { ALWAYS, NEVER }

    private final String name;
    private final Set<String> entries = new HashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private String prefix = "";

    Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public OptionStatus getOption(Option option) {
        return options.getOrDefault(option, OptionStatus.ALWAYS);
    }

    public void setOption(Option option, OptionStatus status) {
        options.put(option, status);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    /**
     * Unlike Bukkit, which moves the entry out of any other team on its scoreboard, this stub
     * leaves it there too.
     */
    public void addEntry(String entry) {
        entries.add(entry);
    }

    /** Does nothing for an entry that is not in the team. */
    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
