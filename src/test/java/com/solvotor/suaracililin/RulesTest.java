/*
 * Checks the plain rules: time text and progress conversions, setting defaults, and DataModel's
 * reading and clearing of the song list.
 */
package com.solvotor.suaracililin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvotor.suaracililin.Models.DataModel;
import com.solvotor.suaracililin.Utils.SettingsDB;
import com.solvotor.suaracililin.Utils.Utilities;

import org.junit.Test;

import java.util.Arrays;

public class RulesTest extends AppTest {
    @Test
    public void utilitiesConvertBetweenMillisecondsTimerTextAndProgress() {
        // Time text cuts to whole seconds: 5999 ms is 0:05; 3725000 ms is 1 h 2 min 5 s, shown as
        // 1:02:05.
        assertEquals("0:05", Utilities.milliSecondsToTimer(5999));
        assertEquals("1:05", Utilities.milliSecondsToTimer(65000));
        assertEquals("1:02:05", Utilities.milliSecondsToTimer(3725000));
        // Whole seconds: 32 of 65.
        assertEquals(49, Utilities.getProgressPercentage(32900, 65000));
        // 50% of 185 s is 92.5 s, cut to 92 s: 92000 ms.
        assertEquals(92000, Utilities.progressToTimer(50, 185000));
    }

    @Test
    public void settingsDefaultToTenAndReplayOff() {
        // With nothing stored, INTERVAL reads 10.
        assertEquals(10, SettingsDB.getData(app, "INTERVAL"));
        assertFalse(SettingsDB.getReplay(app));
        SettingsDB.putReplay(app, true);
        assertTrue(SettingsDB.getReplay(app));
    }

    @Test
    public void dataModelReadsTheSongListInOrderAndClearsIt() {
        DataModel.ClearDataModel();
        new DataModel(app).JsonReader();
        // The lists follow the asset's order.
        assertEquals(Arrays.asList("cililin_gacor", "cililin_ngeplong", "cililin_betina"), DataModel.songPathName);
        assertEquals(Arrays.asList("Masteran", "Pikat", "Pancingan"), DataModel.songArtist);
        assertEquals("cililin_betina.png", DataModel.songImagePathName.get(2));
        new DataModel(app).JsonReader();
        // A second read without clearing appends: 3 + 3 = 6 songs.
        assertEquals(6, DataModel.songName.size());
        DataModel.ClearDataModel();
        assertTrue(DataModel.songName.isEmpty() && DataModel.songPathName.isEmpty()
                && DataModel.songImagePathName.isEmpty() && DataModel.songArtist.isEmpty());
    }
}
