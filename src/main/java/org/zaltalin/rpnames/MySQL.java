/*
 * Keeps one static JDBC connection for the plug-in, opened by connect from the Settings.MySQL
 * host, port, database, username and password of the plug-in config, handed out by getConnection
 * and closed by disconnect. Until connect succeeds, getConnection gives null, and a failed connect
 * is only printed.
 */
package org.zaltalin.rpnames;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The one connection to the MySQL database named under Settings.MySQL in config.yml.
 */
public class MySQL {

    private static Connection connection;

    public static void connect() {
        FileConfiguration config = Main.getPlugin().getConfig();
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("Settings.MySQL.host") + ":" + config.getString("Settings.MySQL.port") + "/" + config.getString("Settings.MySQL.database"), config.getString("Settings.MySQL.username"), config.getString("Settings.MySQL.password"));
            System.out.println(ChatColor.GREEN + "[RPNames] Connected to MySQL");
        } catch (SQLException throwables) {
            System.out.println(ChatColor.RED + "[RPNames] Could not connect to MySQL: " + throwables.getMessage());
        }
    }

    public static Connection getConnection() {
        return connection;
    }

    public static void disconnect() {
        try {
            if (connection != null) {
                // The field keeps the closed connection, so getConnection after disconnect gives
                // it, not null.
                connection.close();
                System.out.println(ChatColor.RED + "[RPNames] Disconnected from MySQL");
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }
}
