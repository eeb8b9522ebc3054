/*
 * Checks the Save Game? prompt that the in-game Exit key brings up. No stores nothing. Yes writes
 * the board into the ChessBoard record store as 129 text records. When the phone's storage refuses
 * every record, the prompt reads Save Failed and No still returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class SaveTest
{
    /**
     * Decodes with the platform default charset, which is enough for the short digit strings
     * checked.
     */
    private static String record (RecordStore store, int id) throws Exception
    {
        return new String (store.getRecord (id));
    }

    @Test
    public void exitOffersSaveGameAndYesStoresTheBoard () throws Exception
    {
        Phone.start ();
        Phone.newGame (0);
        Phone.keys (Phone.RIGHT_SOFT);
        assertEquals ("Save Game?", Phone.waitFor (CSaver.class).getString ());
        Phone.command ("No");
        Phone.waitFor (ChickenMenu.class);
        // After No, no record store exists at all, so listRecordStores gives null rather than an
        // empty array.
        assertNull (RecordStore.listRecordStores ());

        CCanvas canvas = Phone.newGame (0);
        Phone.play (canvas, 1, 0, 3, 0);
        Phone.play (canvas, 6, 7, 4, 7);
        Phone.keys (Phone.RIGHT_SOFT);
        Phone.waitFor (CSaver.class);
        Phone.command ("Yes");
        Phone.waitFor (ChickenMenu.class);
        RecordStore store = RecordStore.openRecordStore ("ChessBoard", false);
        // 64 squares at two records each make 128, and one more record follows them.
        assertEquals (129, store.getNumRecords ());
        // Square (r,c) has its colour in record 2*(8r+c)+1 and its piece in the next one.
        assertEquals ("0", record (store, 17));
        // Records 17 and 18 are square (1,0), emptied by white's first move, with 77 in the piece
        // record as on a cleared square.
        assertEquals ("77", record (store, 18));
        // Square (3,0) is 2*(8*3+0)+1 = 49 and now holds white piece 0.
        assertEquals ("1", record (store, 49));
        assertEquals ("0", record (store, 50));
        // Square (4,7) is 2*(32+7)+1 = 79 and holds black piece 7 after its move from (6,7).
        assertEquals ("2", record (store, 79));
        assertEquals ("7", record (store, 80));
        // Square (7,7) still has black piece 9 from the start.
        assertEquals ("2", record (store, 127));
        assertEquals ("9", record (store, 128));
        // Record 129 comes after all the square records and holds 0 at this point.
        assertEquals ("0", record (store, 129));
    }

    @Test
    public void aFailedSaveIsShownAndNoLeaves () throws Exception
    {
        Phone.start ();
        // Swapping the manager affects every later record store call in this JVM, so the finally
        // puts the old one back.
        Common phone = (Common) MIDletBridge.getMicroEmulator ();
        RecordStoreManager stores = phone.getRecordStoreManager ();
        // A phone whose storage is full refuses every record.
        phone.setRecordStoreManager (new MemoryRecordStoreManager ()
        {
            public int getSizeAvailable (RecordStoreImpl store)
            {
                return 0;
            }
        });
        try
        {
            Phone.newGame (0);
            Phone.keys (Phone.RIGHT_SOFT);
            Phone.waitFor (CSaver.class);
            Phone.command ("Yes");
            // With no codes, keys only waits for queued display work, so the failed save can
            // replace the prompt.
            Phone.keys ();
            assertEquals ("Save Failed", Phone.waitFor (CSaver.class).getString ());
            Phone.command ("No");
            Phone.waitFor (ChickenMenu.class);
        }
        finally
        {
            phone.setRecordStoreManager (stores);
        }
    }
}
