/*
 * Wraps one RMS record store as a single record of stream data. open reads record 1 into a
 * DataInputStream. openForWrite buffers writes in memory, and nothing reaches the store until
 * close writes the whole buffer as record 1, creating the store if needed. Callers must call close
 * after writing and check getDataInput for null, because a failed read is only logged.
 */
package dormerix.system;

import dormerix.a.GameLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
	private DataInputStream input;
	private OutputStream output;
	private DataOutputStream dataOutput;
	private RecordStore recordStore;
	private String storeName;

	public final DataOutputStream getDataOutput() {
		return this.dataOutput;
	}

	public final DataInputStream getDataInput() {
		return this.input;
	}

	/**
	 * A non-null output selects write mode; null selects read mode, which opens the store without
	 * creating it.
	 */
	private RecordStorage(OutputStream output, String storeName) {
		this.recordStore = null;
		this.storeName = storeName;
		if (output != null) {
			this.output = output;
			this.dataOutput = new DataOutputStream(output);
		} else {
			try {
				this.recordStore = RecordStore.openRecordStore(this.storeName, false);
				this.recordStore.enumerateRecords(null, null, true);
				this.input = new DataInputStream(new ByteArrayInputStream(this.recordStore.getRecord(1)));
			} catch (Exception e) {
				GameLog.log(4, "Reading Options settings from RS failed!");
			}
		}
	}

	public final void close() {
		byte[] bytes;
		try {
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			try {
				if (this.recordStore != null) {
					this.recordStore.closeRecordStore();
				}
			} catch (Exception ex) {
				GameLog.log(4, "Closing Options RS failed!");
			}
			if (this.dataOutput != null) {
				try {
					// the whole buffer is kept as record 1
					bytes = ((ByteArrayOutputStream) this.output).toByteArray();
					RecordStore store = RecordStore.openRecordStore(this.storeName, true);
					try {
						// A store that already has records has record 1 to overwrite. In an empty
						// store, addRecord creates it, since RMS numbers the first record 1.
						if (store.getNumRecords() != 0) {
							store.setRecord(1, bytes, 0, bytes.length);
						} else {
							store.addRecord(bytes, 0, bytes.length);
						}
					} finally {
						store.closeRecordStore();
					}
				} catch (RecordStoreException e2) {
					GameLog.log(4, "Reading Options settings from RS failed!");
					e2.printStackTrace();
				}
				this.dataOutput.close();
				this.dataOutput = null;
			}
		} catch (IOException e) {
			GameLog.log(4, new StringBuffer().append("Failed to close store + name: ").append(this.storeName).toString());
			e.printStackTrace();
		}
	}

	public static RecordStorage open(String name) {
		return new RecordStorage(null, name);
	}

	public static RecordStorage openForWrite(String name) {
		return new RecordStorage(new ByteArrayOutputStream(), name);
	}
}
