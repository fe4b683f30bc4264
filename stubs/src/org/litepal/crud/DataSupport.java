// Stand-in for LitePal's DataSupport: the base of the mapped models, and the queries the app runs on them,
// over android.database.sqlite with the tables Connector creates. Conditions are a where clause followed by
// its arguments, which go to SQLite as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Maps models to table rows. save writes each column field as text, as 1 or 0, or as null, then
 * inserts, or updates by baseObjId once a row exists. Query.find rebuilds models by reflection
 * through a no-argument constructor. Only String, int, long, boolean, double and float fields are
 * stored or read back. LitePal also maps wrapper types and Date, but here fields of those types
 * are skipped without notice.
 */
public class DataSupport {

    private transient long baseObjId;

    /** Inserts this object, or updates its row when it was saved or read before. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : Connector.columns(getClass())) {
                Object v = f.get(this);
                String key = f.getName().toLowerCase();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Connector.getDatabase();
        String table = Connector.table(getClass());
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(), Connector.table(modelClass));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(Connector.table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(Connector.table(modelClass), values, clause(conditions), args(conditions));
    }

    public static Query where(String... conditions) {
        Query query = new Query();
        query.conditions = conditions;
        return query;
    }

    public static Query order(String column) {
        return new Query().order(column);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** A query built by where, order and limit, run by find. */
    public static class Query {
        private String[] conditions;
        private String orderBy;
        private String limit;

        public Query order(String column) {
            orderBy = column;
            return this;
        }

        public Query limit(int value) {
            limit = String.valueOf(value);
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<Field> fields = Connector.columns(modelClass);
            List<T> result = new ArrayList<T>();
            Cursor c = Connector.getDatabase().query(Connector.table(modelClass), null, clause(conditions),
                    args(conditions), null, null, orderBy, limit);
            try {
                while (c.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName().toLowerCase());
                        if (i < 0 || c.isNull(i)) {
                            continue;
                        }
                        Class<?> t = f.getType();
                        if (t == String.class) {
                            f.set(model, c.getString(i));
                        } else if (t == int.class) {
                            f.setInt(model, c.getInt(i));
                        } else if (t == long.class) {
                            f.setLong(model, c.getLong(i));
                        } else if (t == boolean.class) {
                            f.setBoolean(model, c.getInt(i) != 0);
                        } else if (t == double.class) {
                            f.setDouble(model, c.getDouble(i));
                        } else {
                            f.setFloat(model, c.getFloat(i));
                        }
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return result;
        }
    }
}
