// Stand-in for LitePal's Connector: opens the database named in assets/litepal.xml (dbname, version, the
// mapped classes) and creates one table per mapped class: named by the class's simple name in lower case,
// with an "id" key and one column per declared non-static field of the class (lower-cased name).
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one SQLiteOpenHelper and reopens it whenever LitePalApplication's context changes. The
 * helper is built from the dbname, version and mapping tags in assets/litepal.xml, and ".db" is
 * appended to the name when it is missing. When the version rises, onUpgrade drops every mapped
 * table and creates it again empty, so all stored rows are lost, whereas LitePal alters the tables
 * and keeps their data.
 */
public class Connector {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = open(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper open(Context context) {
        String dbName = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<String>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) {
            dbName += ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : classes) {
                    Class<?> type;
                    try {
                        type = Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(name, e);
                    }
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : columns(type)) {
                        Class<?> t = f.getType();
                        sql.append(", ").append(f.getName().toLowerCase()).append(t == String.class ? " TEXT"
                                : t == double.class || t == float.class ? " REAL" : " INTEGER");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String name : classes) {
                    db.execSQL("DROP TABLE IF EXISTS " + name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                }
                onCreate(db);
            }
        };
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The declared non-static fields of String, int, long, boolean, double or float type. */
    public static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && (t == String.class || t == int.class
                    || t == long.class || t == boolean.class || t == double.class || t == float.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
