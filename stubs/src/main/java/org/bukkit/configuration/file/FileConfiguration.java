// Stand-in for the Bukkit API's FileConfiguration: a YAML file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    /** A missing file gives an empty configuration. */
    public FileConfiguration(File file) {
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                root = new Yaml().load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Walks the sections named by the dotted path. Gives the stored String itself, the text of any
     * other value, or null when the key is missing.
     */
    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null || value instanceof String ? (String) value : String.valueOf(value);
    }
}
