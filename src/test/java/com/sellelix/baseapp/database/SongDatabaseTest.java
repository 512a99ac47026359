/*
 * Checks the song store on a Robolectric database: a second insert with the same hash is ignored,
 * songs list newest first, and deleting by hash removes the row and its count.
 */
package com.sellelix.baseapp.database;

import static org.junit.Assert.assertEquals;

import com.sellelix.baseapp.server.MusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongDatabaseTest {

    @Test
    public void keepsCountsListsAndDeletesFavourites() {
        SongDatabase db = new SongDatabase(RuntimeEnvironment.getApplication());
        db.insertSong("h1", "First", "twsong", "artist", "img1", "03:10", "");
        db.insertSong("h2", "Second", "twsong", "artist", "img2", "04:20", "");
        // This reuses hash h1, so the store must keep one h1 row with its first title, as the
        // count of "1" and the title check below show.
        db.insertSong("h1", "First again", "twsong", "artist", "img1", "03:10", "");

        assertEquals("1", db.countByHash("h1"));
        List<MusicItem> songs = db.getAllSongs();
        assertEquals(2, songs.size());
        // Of the two rows that are kept, h2 was inserted last, so it comes first.
        assertEquals("h2", songs.get(0).getHash());
        assertEquals("First", songs.get(1).getTitle());
        assertEquals("03:10", songs.get(1).getDate());

        db.deleteByHash("h1");
        assertEquals("0", db.countByHash("h1"));
        assertEquals(1, db.getAllSongs().size());
        assertEquals(new ArrayList<>(), ShadowCloseGuard.getErrors()); // every cursor closed
    }
}
