package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.robolectric.RuntimeEnvironment;

import gameserver.GameData;

/**
 * Puts in place what the download and the registration leave behind, so that a test can begin at the
 * screen where its job starts (those two jobs have their own tests through their screens).
 */
public final class Fixture {
    public static final String MYOJI = "山田";
    public static final String NICKNAME = "太郎";
    public static final int COUNTRY = 1;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main preferences file (the one every screen opens). */
    public static SharedPreferences prefs() {
        return context().getSharedPreferences(context().getText(R.string.PrefName).toString(), Context.MODE_PRIVATE);
    }

    /** The game data the server serves, unpacked where DatabaseDownloadTask puts it. */
    public static void installGameData() throws Exception {
        GameData.build();
        Context context = context();
        File db = context.getDatabasePath("myojiSengoku3.db");
        db.getParentFile().mkdirs();
        Files.copy(GameData.dbFile.toPath(), db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(GameData.zip))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File out = new File(context.getFilesDir(), e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                } else if (e.getName().startsWith("item/")) {
                    out.getParentFile().mkdirs();
                    try (FileOutputStream o = new FileOutputStream(out)) {
                        zip.transferTo(o);
                    }
                }
            }
        }
        prefs().edit().putInt("gameDbId", GameData.gameDbId).commit();
    }

    /**
     * A registered player past the tutorial, with the game data, as UserRegistActivity and its
     * MessageHandler leave them, known to the server stand-in. Returns the uuid.
     */
    public static String registerPlayer() throws Exception {
        installGameData();
        String uuid = UUID.randomUUID().toString();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("myoji", MYOJI));
        params.add(new BasicNameValuePair("country", Integer.toString(COUNTRY)));
        params.add(new BasicNameValuePair("nickname", NICKNAME));
        params.add(new BasicNameValuePair("ownSex", "0"));
        params.add(new BasicNameValuePair("ownKind", "1"));
        new PushRegistrar().request("https://localhost/myojiSengoku3Web/userRegist.htm?", params);
        prefs().edit().putString("uuid", uuid).putString("myoji", MYOJI).putString("nickname", NICKNAME)
                .putInt("country", COUNTRY).putBoolean("isTutorial", false).commit();
        Sengoku3Database db = Sengoku3Database.getInstance(context());
        db.saveDefault("ownSex", "0");
        db.saveDefault("ownKind", "1");
        db.saveDefault("spouseName", "花子");
        db.saveDefault("spouseSex", "1");
        db.saveDefault("spouseKind", "1");
        db.saveDefault("kamonId", "1");
        HashMap home = GameDatabase.getInstance(context()).getCountry(COUNTRY);
        db.saveCountry(home.get("head_name").toString(), COUNTRY, "1", Integer.parseInt(home.get("area").toString()));
        return uuid;
    }

    /** Sets the free and paid rice balances. */
    public static void rice(long free, long paid) {
        Sengoku3Database db = Sengoku3Database.getInstance(context());
        db.addInePoints(true, free);
        db.addPaidInePoints(true, paid);
    }
}
