/*
 * Checks that a launch lists the three songs from assets with title and artist, shows the first
 * song in the player panel with a Play button, and keeps each row's own text after a rebind.
 */
package com.solvotor.suaracililin;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launchListsEverySongAndShowsTheCurrentOneInThePanel() {
        launch();
        RecyclerView list = activity.findViewById(R.id.recylerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Cililin Ngeplong", text(row(1), R.id.tvTitleSong));
        assertEquals("Pikat", text(row(1), R.id.tvSongArtist));
        assertEquals("Cililin Betina", text(row(2), R.id.tvTitleSong));
        assertEquals("Cililin Gacor", text(activity.getWindow().getDecorView(), R.id.tvTitleSongPlayer));
        assertEquals("Masteran", text(activity.getWindow().getDecorView(), R.id.tvSongArtistPlayer));
        assertEquals("Play", text(activity.getWindow().getDecorView(), R.id.playerPlay));

        // A created row bound again fills its own views, not those of the row created last.
        list.getAdapter().notifyItemChanged(0, "rebind");
        // The short idle lets the RecyclerView carry out the queued change; row 2 is checked too,
        // so a rebind writing into the wrong row's views would show.
        idleFor(100);
        assertEquals("Cililin Gacor", text(row(0), R.id.tvTitleSong));
        assertEquals("Cililin Betina", text(row(2), R.id.tvTitleSong));
    }
}
