/*
 * Checks DrugDatabase against its bundled drug table. Names and brands are found only in their
 * encrypted form, and summaries cover every row. Brand lookups work after close, a failing open
 * throws, and a stored copy with a higher version than the app's is replaced by the bundled file.
 * Each test gets a fresh singleton because AppTest clears it.
 */
package com.norvatia.nabazdrugdictpro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvatia.nabazdrugdictpro.drugmodel.DrugRecord;
import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.norvatia.nabazdrugdictpro.crypto.AppUtils.encryptWithAppKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bundled drug table read through DrugDatabase. */
public class DrugDatabaseTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * open must come before the name lookups; the brand test below shows that brand lookups reopen
     * by themselves.
     */
    private DrugDatabase opened() {
        DrugDatabase database = DrugDatabase.getInstance(context);
        database.open();
        return database;
    }

    @Test
    public void nameLookupMatchesTheStoredEncryptedForm() {
        DrugDatabase database = opened();
        List<DrugRecord> found = database.findByScienceName(encryptWithAppKey("Paracetamol"));
        assertEquals(1, found.size());
        assertEquals("Paracetamol", found.get(0).getGenericName());
        assertEquals("Panadol", found.get(0).getBrandName());
        assertEquals("paracetamol", found.get(0).getImageName());
        // The plain name matches nothing, because rows hold encrypted names.
        assertTrue("a plain name", database.findByScienceName("Paracetamol").isEmpty());
    }

    @Test
    public void summariesListEveryDrugAsBoldNameItalicBrand() {
        List<String> summaries = opened().getSummaries();
        assertEquals(5, summaries.size());
        // Each summary is HTML with the name in bold and the brand in italics on the next line,
        // and Amoxicillin's row comes first.
        assertEquals("<b>Amoxicillin</b>\n<i>Amoxil</i>", summaries.get(0));
    }

    @Test
    public void brandLookupsReopenAClosedDatabase() {
        DrugDatabase database = opened();
        database.close();
        // Losec is a bundled brand and Nurofen is not, so the same call gives true, then false.
        assertTrue(database.hasBrand(encryptWithAppKey("Losec")));
        assertFalse(database.hasBrand(encryptWithAppKey("Nurofen")));
        assertEquals("Omeprazole",
                database.searchByBrand(encryptWithAppKey("Losec")).get(0).getGenericName());
    }

    @Test
    public void aNameCheckLeavesTheDatabaseOpenForLookups() {
        DrugDatabase database = opened();
        assertTrue(database.existsByScienceName(encryptWithAppKey("Metformin")));
        assertEquals(1, database.findByScienceName(encryptWithAppKey("Metformin")).size());
    }

    @Test(expected = SQLiteException.class)
    public void anOpenThatKeepsFailingIsReported() {
        // A folder where the database file belongs: no open can succeed.
        context.getDatabasePath("darman.db").mkdirs();
        // The folder makes every attempt fail, and the expected SQLiteException shows the error
        // reaches the caller.
        opened();
    }

    @Test
    public void aStoredCopyNewerThanTheAppIsReplacedByTheBundledOne() {
        opened().close();
        String path = context.getDatabasePath("darman.db").getPath();
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Emptying the table lets the later count of 5 prove that the rows came from the bundled
        // copy.
        stored.execSQL("DELETE FROM " + DrugDatabase.TABLE_NAME);
        stored.setVersion(99);
        stored.close();

        // The open that replaces the file keeps its connection to the deleted old copy, so the
        // bundled rows show from the next open on.
        opened().close();
        assertEquals("the bundled rows", 5, opened().getSummaries().size());
    }
}
