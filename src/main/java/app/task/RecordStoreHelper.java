/*
 * Opens the record store named by a StoredObject, performs one load, save, delete or full load,
 * and, in each method but deleteStore, closes it in a finally block whose own failures are
 * swallowed, so a close error does not hide the body's exception. Checked RMS exceptions leave
 * through rethrow without being declared.
 */
package app.task;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import app.model.StoredObject;

/**
 * Небольшие удобства при работе с хранилищем, позволяет сохранить/загрузить объект
 * при вызове метода. Ничего сложного там нет, просто сделано, чтобы не забывать
 * закрывать хранилище в финале
 */
public final class RecordStoreHelper {

	/**
	 * Забираем из хранилища запись по id и десериализуем
	 */
	public static StoredObject loadRecord(int recordId, StoredObject proto) {
		RecordStore store = null;
		try {
			try {
				store = RecordStore.openRecordStore(proto.getStoreName(), true);
				// The result is a fresh instance of proto's class, so each StoredObject type needs
				// an accessible no-argument constructor.
				StoredObject result = (StoredObject) proto.getClass().newInstance();
				result.setId(recordId);
				byte[] data = store.getRecord(recordId);
				result.deserialize(data);
				return result;
			} catch (Exception ex) {
				throw rethrow(ex);
			}
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Сохраняет объект: новый добавляет, существующий обновляет
	 */
	public static void saveRecord(StoredObject object) {
		RecordStore store = null;
		try {
			try {
				store = RecordStore.openRecordStore(object.getStoreName(), true);
				byte[] data = object.serialize();
				// isNew picks the path: a new object takes the id addRecord returns, so a later
				// save updates that same record.
				if (object.isNew()) {
					int id = store.addRecord(data, 0, data.length);
					object.setId(id);
				} else {
					store.setRecord(object.getId(), data, 0, data.length);
				}
			} catch (Exception ex) {
				throw rethrow(ex);
			}
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Удаляем данные (если объект уже сохранялся)
	 */
	public static void deleteRecord(StoredObject object) {
		RecordStore store = null;
		try {
			try {
				// The store is opened with create true, so a call for an unsaved object still
				// creates the store if it is absent.
				store = RecordStore.openRecordStore(object.getStoreName(), true);
				if (!object.isNew()) {
					store.deleteRecord(object.getId());
				}
			} catch (Exception ex) {
				throw rethrow(ex);
			}
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Загружает все записи хранилища
	 */
	public static Vector loadAll(StoredObject proto) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(proto.getStoreName(), true);
			RecordEnumeration e = store.enumerateRecords(null, null, true);
			Vector result = new Vector(e.numRecords());
			while (e.hasNextElement()) {
				// Each record is read through loadRecord, which opens the same store again; MIDP
				// really closes a store only after as many closes as opens, so that inner close
				// leaves this enumeration usable.
				StoredObject object = loadRecord(e.nextRecordId(), proto);
				if (object != null) {
					result.addElement(object);
				}
			}
			return result;
		} catch (Exception ex) {
			throw rethrow(ex);
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e2) {
			}
		}
	}
	/**
	 * Удаляет само хранилище
	 */
	public static void deleteStore(StoredObject object) {
		try {
			RecordStore.deleteRecordStore(object.getStoreName());
		} catch (Exception ex) {
			System.out.println(object.getStoreName());
			throw rethrow(ex);
		}
	}

	/**
	 * Пробрасывает исключение дальше без объявления в сигнатуре
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the inferred type variable is unchecked, so any Throwable passes without a
		// throws clause; the RuntimeException return type only lets callers write throw
		// rethrow(ex).
		throw (T) thrown;
	}
}
