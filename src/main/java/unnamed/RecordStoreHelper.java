/*
 * Keeps one string value per named RMS record store, opening the store on each call and closing it
 * in finally. A save deletes the record with id next-id minus one, then adds the new data, so the
 * latest value always sits just below the next id. A load reads that same id. Every RMS error is
 * swallowed: a failed save does nothing, and a failed load returns null. The constructor ignores
 * its argument.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

final class RecordStoreHelper
{
	private RecordStore store;


	public RecordStoreHelper(ActivationScreen owner) {}


	private void openStore(String pName)
	{
		try
		{
			store = RecordStore.openRecordStore(pName, true);
		}
		catch(RecordStoreFullException e) {}
		catch(RecordStoreNotFoundException e) {}
		catch(RecordStoreException e) {}
	}


	public static void deleteStore(String pName)
	{
		try
		{
			RecordStore.deleteRecordStore(pName);
		}
		catch(RecordStoreNotFoundException e) {}
		catch(RecordStoreException e) {}
	}


	public final void saveRecord(String data, String pName)
	{
		if(data == null)
		{
			return;
		}

		openStore(pName);

		if(store == null)
		{
			return;
		}

		int newLen = data.getBytes().length;

		try
		{
			// replace the most recent record with the new data
			int recordID = store.getNextRecordID();

			// After saves that produced ids 1 and 2, the next id is 3, so record 2 is removed and
			// the new data becomes record 3. A failed delete is ignored.
			if(recordID > 1)
			{
				try
				{
					store.deleteRecord(recordID - 1);
				}
				catch(Exception e) {}
			}
			store.addRecord(data.getBytes(), 0, newLen);
		}
		catch(RecordStoreNotOpenException e)
		{
		}
		catch(RecordStoreFullException e)
		{
		}
		catch(RecordStoreException e)
		{
		}
		finally
		{
			closeStore();
		}
	}


	public final byte[] loadRecord(String pName)
	{
		byte[] prefs = null;
		openStore(pName);

		if(store == null)
		{
			return prefs;
		}
		try
		{
			int recordCount = store.getNumRecords();
			if(recordCount > 0)
			{
				int recordID = store.getNextRecordID();
				// This reads the id just below the next id, the one saveRecord wrote last.
				prefs = store.getRecord(recordID - 1);
			}
		}
		catch(RecordStoreNotOpenException e)
		{

		}
		catch(InvalidRecordIDException e)
		{
		}
		catch(RecordStoreException e)
		{
		}
		finally
		{
			closeStore();
		}

		return prefs;
	}


	private void closeStore()
	{
		if(store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch(RecordStoreNotOpenException e) {}
			catch(RecordStoreException e) {}

			// The field is cleared because openStore assigns it only on success, so a later failed
			// open still sees null and returns early.
			store = null;
		}

	}
}
