package net.obdefen.myojiSengoku3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.GameData;

/**
 * A new player's start: the top screen finds no game data, asks to download it, and the download
 * from the server stand-in installs the game database and the item pictures.
 */
@RunWith(AppTestRunner.class)
public class GameDataDownloadTest {
    @Test
    public void startDownloadsTheGameData() throws Exception {
        GameData.build();
        AppDriver driver = new AppDriver();
        driver.start(SplashActivity.class);
        driver.waitSeconds(1.5);
        assertTrue(driver.describe(), driver.current() instanceof TopActivity);

        // On a fresh install the top screen finds no game data and offers the download itself.
        waitFor(driver, "追加データのダウンロードが必要です。今ダウンロードしますか？\n(" + String.format("%.1f", GameData.zip.length / 1024.0 / 1024.0)
                + "MB)\nWi-Fiでのダウンロードをおすすめします。");
        driver.click("OK");
        waitFor(driver, "追加データの取得が完了しました。");

        Context context = driver.app();
        assertEquals(GameData.gameDbId, context.getSharedPreferences(context.getText(R.string.preferenceKey).toString(), 0).getInt("gameDbId", 0));
        HashMap country = GameDatabase.getInstance(context).getCountry(1);
        assertEquals(1, country.get("country_id"));
        assertEquals(1, country.get("area"));
        assertNotNull(country.get("head_name"));
        HashMap item = GameDatabase.getInstance(context).getItem(600);
        assertEquals("家", item.get("item_name"));
        assertEquals("4", item.get("item_kind"));
        assertTrue(new File(context.getFilesDir(), "item/4/600_1.png").isFile());
        assertTrue(new File(context.getFilesDir(), "item/1/2.png").isFile());
    }

    /** A newer archive that cannot be unpacked leaves the data already installed in place. */
    @Test
    public void aBrokenDownloadKeepsTheInstalledData() throws Exception {
        Fixture.installGameData();
        int gameDbId = GameData.gameDbId;
        String fileName = GameData.fileName;
        byte[] zip = GameData.zip;
        GameData.gameDbId = gameDbId + 1;
        GameData.fileName = "gameData" + GameData.gameDbId + ".zip";
        GameData.zip = "not an archive".getBytes();
        AppDriver driver = new AppDriver();
        try {
            driver.start(SplashActivity.class);
            driver.waitSeconds(1.5);
            driver.click("start_button");
            waitFor(driver, "追加データのダウンロードが必要です。今ダウンロードしますか？\n(0.0MB)\nWi-Fiでのダウンロードをおすすめします。");
            driver.click("OK");
            waitFor(driver, "追加データの取得ができませんでした。");
        } finally {
            GameData.gameDbId = gameDbId;
            GameData.fileName = fileName;
            GameData.zip = zip;
        }

        Context context = driver.app();
        assertEquals(gameDbId, Fixture.prefs().getInt("gameDbId", 0));
        assertEquals("家", GameDatabase.getInstance(context).getItem(600).get("item_name"));
        assertTrue(new File(context.getFilesDir(), "item/4/600_1.png").isFile());
    }

    /** Waits up to 20 s for a shown text. */
    static void waitFor(AppDriver driver, String text) {
        for (int i = 0; i < 40 && driver.find(text) == null; i++) {
            driver.waitSeconds(0.5);
        }
        assertNotNull(driver.describe(), driver.find(text));
    }
}
