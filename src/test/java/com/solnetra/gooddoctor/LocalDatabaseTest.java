/*
 * Creates the local catalogue in an in-memory SQLite database, upgrades it from version 13 to the
 * current one, and checks the illnesses the upgrade adds.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solnetra.gooddoctor.db.GenericDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's local catalogue (client_base.db). */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void upgradeAddsTheNewIllnessesThatItsDepartmentRowsName() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        GenericDAO dao = new GenericDAO(RuntimeEnvironment.getApplication());
        dao.onCreate(db);
        dao.onUpgrade(db, 13, GenericDAO.DATABASE_VERSION);
        // Ids 771 to 979 inclusive are 979 − 771 + 1 = 209 rows, so every id in that range must
        // exist after the upgrade.
        assertEquals(209, DatabaseUtils.longForQuery(db, "select count(*) from gd_ills where id between 771 and 979", null));
        // Every department link to an illness id of 738 or above must point to an illness row that
        // exists.
        assertEquals(0, DatabaseUtils.longForQuery(db,
                "select count(*) from gd_depart_ill d where d.ill_id >= 738 and not exists (select 1 from gd_ills i where i.id = d.ill_id)", null));
    }
}
