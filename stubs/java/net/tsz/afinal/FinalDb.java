package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (no registry serves it): a small object store over the platform
 * SQLite. A class is stored in a table named after it (dots as underscores), one column for each
 * of its fields of a plain type (text, number, boolean). Its key is the field marked @Id, else a
 * field named id or _id; SQLite numbers a numeric key on save. update writes the fields that are
 * not null, so a primitive field is always written.
 */
public class FinalDb {

	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** One store for each database file, opened on first use. */
	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = OPEN.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, finalDb);
		}
		return finalDb;
	}

	public synchronized void save(Object entity) {
		Field key = checkTable(entity.getClass());
		ContentValues values = values(entity, isNumeric(key) ? key : null);
		db.insert(table(entity.getClass()), null, values);
	}

	/** Updates the row with the entity's key. */
	public synchronized void update(Object entity) {
		Field key = checkTable(entity.getClass());
		if (key == null) {
			throw new IllegalArgumentException(entity.getClass().getName() + " has no key field");
		}
		Object keyValue = get(key, entity);
		db.update(table(entity.getClass()), values(entity, key), quote(key.getName()) + "=?",
				new String[] { String.valueOf(keyValue) });
	}

	/** Updates the rows that strWhere selects. */
	public synchronized void update(Object entity, String strWhere) {
		Field key = checkTable(entity.getClass());
		db.update(table(entity.getClass()), values(entity, key), strWhere, null);
	}

	public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.delete(table(clazz), strWhere, null);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, null, null, null, null, "rowid");
		try {
			List<Field> fields = fields(clazz);
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						field.set(entity, read(cursor, column, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Creates the class's table on first use; returns its key field, or null. */
	private Field checkTable(Class<?> clazz) {
		Field key = key(clazz);
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(clazz))).append(" (");
			String separator = "";
			for (Field field : fields(clazz)) {
				sql.append(separator).append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
				if (field.equals(key)) {
					sql.append(isNumeric(key) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				separator = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
		return key;
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return '"' + name + '"';
	}

	private static Field key(Class<?> clazz) {
		Field named = null;
		for (Field field : fields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (named == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
				named = field;
			}
		}
		return named;
	}

	/** The stored fields: those of a plain type, not static or transient, of the class and its superclasses. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isNumeric(Field key) {
		return key != null && (key.getType() == int.class || key.getType() == Integer.class
				|| key.getType() == long.class || key.getType() == Long.class);
	}

	private static ContentValues values(Object entity, Field skip) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = get(field, entity);
			if (field.equals(skip) || value == null) {
				continue;
			}
			String name = field.getName();
			if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else {
				values.put(name, ((Number) value).longValue());
			}
		}
		return values;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(column);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(column);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(column);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(column) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(column);
		}
		return cursor.getDouble(column);
	}
}
