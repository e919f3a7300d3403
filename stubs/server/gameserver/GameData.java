// Part of the game server stand-in (see GameServer): builds the game data the app downloads from
// the plain data file beside this folder (gamedata.sql): the SQLite file myojiSengoku3.db, plus a
// small solid-colour placeholder picture for each item under item/<folder>/, zipped together.
package gameserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.sqlite.SQLiteDataSource;

public final class GameData {
    public static int gameDbId;
    public static String fileName;
    public static byte[] zip;
    /** The built database file (the server also reads it: surname ranks, country names). */
    public static File dbFile;

    public static synchronized void build() throws Exception {
        if (zip != null) {
            return;
        }
        String sql = new String(Files.readAllBytes(new File(GameServer.DIR, "gamedata.sql").toPath()), StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(sql.getBytes(StandardCharsets.UTF_8));
        gameDbId = (int) (crc.getValue() & 0x3fffffff) + 1;
        fileName = "gameData" + gameDbId + ".zip";

        File dir = Files.createTempDirectory("gamedata").toFile();
        dir.deleteOnExit();
        dbFile = new File(dir, "myojiSengoku3.db");
        dbFile.deleteOnExit();
        try (Connection c = connect(); Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            StringBuilder statement = new StringBuilder();
            for (String line : sql.split("\n")) {
                if (line.startsWith("--") || line.isBlank()) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.executeUpdate(statement.toString());
                    statement.setLength(0);
                }
            }
            c.commit();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("myojiSengoku3.db"));
            out.write(Files.readAllBytes(dbFile.toPath()));
            out.closeEntry();
            for (String folder : new String[]{"item/", "item/1/", "item/2/", "item/4/", "item/5/"}) {
                out.putNextEntry(new ZipEntry(folder));
                out.closeEntry();
            }
            for (String picture : pictures()) {
                out.putNextEntry(new ZipEntry(picture));
                out.write(png(picture));
                out.closeEntry();
            }
        }
        zip = bytes.toByteArray();
    }

    /**
     * The picture paths the app reads: item/<folder>/<item_image> by item_kind (1 → 1, 2 and 3 → 2,
     * 4 → 4, 5 → 5); buildings also have <name>_<direction>.png for each direction, <name>_99.png
     * (a fruit tree not ready) and the bare ground item/4/0.png.
     */
    static List<String> pictures() throws Exception {
        Set<String> paths = new LinkedHashSet<>();
        paths.add("item/4/0.png");
        try (Connection c = open(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT item_kind, item_image, max_direction FROM item ORDER BY item_id")) {
            while (rs.next()) {
                String kind = rs.getString(1);
                String image = rs.getString(2);
                String folder = kind.equals("3") ? "2" : kind;
                paths.add("item/" + folder + "/" + image);
                if (kind.equals("4")) {
                    String base = image.replace(".png", "");
                    for (int d = 1; d <= Math.max(1, rs.getInt(3)); d++) {
                        paths.add("item/4/" + base + "_" + d + ".png");
                    }
                    paths.add("item/4/" + base + "_99.png");
                }
            }
        }
        return new ArrayList<>(paths);
    }

    /**
     * A 32x32 picture of one colour, taken from the name; on the village map the bare ground
     * (item/4/0.png) is a pale earth colour and the buildings strong, darker colours.
     */
    static byte[] png(String name) throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = name.equals("item/4/0.png") ? 0xD8C8A0
                : Color.HSBtoRGB((name.hashCode() & 0xffff) * 0.618034f % 1f, name.startsWith("item/4/") ? 0.9f : 0.5f, name.startsWith("item/4/") ? 0.65f : 0.85f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A read connection to the built database. */
    static Connection open() throws Exception {
        if (dbFile == null) {
            build();
        }
        return connect();
    }

    /** Straight from the driver's data source: the tests' sandbox hides the driver from DriverManager. */
    static Connection connect() throws Exception {
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + dbFile.getPath());
        return source.getConnection();
    }

    /** The first column of the first row of a query with parameters, or null. */
    static String query(String sql, Object... params) throws Exception {
        try (Connection c = open(); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
