/*
 * Maps model classes to SQLite tables by reflection. The table name comes from the class name,
 * there is one column per eligible instance field, and an integer id column is the primary key.
 * getColumnFields collects the fields and caches them. buildCreateTableSql, toContentValues and
 * fromCursor all walk that same cached list, so the table definition, the written values and the
 * read-back agree on columns. Every name passes through Utils.changeCase, so the case setting must
 * stay the same between creating a table and using it.
 */
package com.ralbetec.android.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类与表的映射: 表名为类的简单名, 每个支持类型的实例字段一列, 主键列为 id。
 */
public final class DBUtility {

    /**
     * A model field with this name, in any letter case, is left out of the column list, so id is
     * never written by toContentValues.
     */
    public static final String ID = "id";
    /**
     * Per-class cache of column fields, filled lazily by getColumnFields.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private DBUtility() {
    }

    /**
     * Strips the package and any enclosing class: "a.b.Outer$Inner" gives "Inner" and "Plain"
     * stays "Plain". Null returns null.
     */
    public static String getTableNameByClassName(String className) {
        if (className == null) {
            return null;
        }
        int dot = className.lastIndexOf('.');
        String name = dot >= 0 ? className.substring(dot + 1) : className;
        int inner = name.lastIndexOf('$');
        return inner >= 0 ? name.substring(inner + 1) : name;
    }

    /**
     * modelClass must not be null, since getName is called on it.
     */
    public static String getTableName(Class<?> modelClass) {
        return Utils.changeCase(getTableNameByClassName(modelClass.getName()));
    }

    /**
     * Two threads can both miss the cache at once. Each builds the same list, and the later put
     * replaces the earlier one.
     */
    public static List<Field> getColumnFields(Class<?> modelClass) {
        List<Field> cached = FIELDS.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        // Walks up from the model class and stops at DBSupport or Object, so fields declared there
        // are never mapped. Subclass fields come before superclass fields.
        for (Class<?> c = modelClass; c != null && c != DBSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                // Skips static, transient and synthetic fields, fields with @Column(ignore =
                // true), fields whose type has no SQL mapping (such as nested objects or lists),
                // and any field named id.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (column != null && column.ignore()) || getSqlType(field.getType()) == null
                        || ID.equalsIgnoreCase(field.getName())) {
                    continue;
                }
                // Lets private fields be read and written later by toContentValues and fromCursor.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        // An empty list is cached too. A class with no mappable fields gets a table with only the
        // id column.
        FIELDS.put(modelClass, fields);
        return fields;
    }

    public static String getColumnName(Field field) {
        return Utils.changeCase(field.getName());
    }

    /**
     * Returns null for an unsupported type, and getColumnFields relies on that null to drop the
     * field. Booleans map to integer and chars to text.
     */
    static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || type == byte.class || type == Byte.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == byte[].class) {
            return "blob";
        }
        return null;
    }

    public static String buildCreateTableSql(Class<?> modelClass) {
        StringBuilder sb = new StringBuilder("create table if not exists ")
                .append(getTableName(modelClass))
                .append(" (").append(ID).append(" integer primary key autoincrement");
        for (Field field : getColumnFields(modelClass)) {
            sb.append(", ").append(getColumnName(field)).append(' ').append(getSqlType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                if (!column.nullable()) {
                    sb.append(" not null");
                }
                if (column.unique()) {
                    sb.append(" unique");
                }
                // Single quotes are doubled so the value stays a valid SQL literal. The default is
                // always quoted, even for numeric columns.
                if (!column.defaultValue().isEmpty()) {
                    sb.append(" default '").append(column.defaultValue().replace("'", "''")).append('\'');
                }
            }
        }
        return sb.append(')').toString();
    }

    /**
     * The id is not included, so an insert from these values lets SQLite assign it.
     */
    public static ContentValues toContentValues(Object model) {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(model.getClass())) {
            try {
                Object v = field.get(model);
                String col = getColumnName(field);
                if (v == null) {
                    values.putNull(col);
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which matches fromCursor reading any non-zero
                    // value as true.
                    values.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(col, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(col, (Long) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(col, ((Number) v).doubleValue());
                } else if (v instanceof byte[]) {
                    values.put(col, (byte[]) v);
                } else {
                    // The values left here are String and Character, written as text.
                    values.put(col, String.valueOf(v));
                }
            } catch (IllegalAccessException e) {
                // The fields were made accessible in getColumnFields, so an access failure is
                // rethrown unchecked rather than skipped.
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /**
     * Needs a no-argument constructor, and a private one is allowed. Reflection failures become
     * IllegalStateException naming the class. A column missing from the cursor, or holding NULL,
     * leaves the field at its constructor value.
     */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : getColumnFields(modelClass)) {
                int index = cursor.getColumnIndex(getColumnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    // Bytes are read as int and narrowed, so a stored 300 comes back as 44.
                    field.set(model, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    // Chars are stored as one-character text. An empty string reads back as the
                    // null character.
                    field.set(model, s.isEmpty() ? '\0' : s.charAt(0));
                } else if (t == byte[].class) {
                    field.set(model, cursor.getBlob(index));
                } else {
                    // Only String fields reach here, because getColumnFields admits no other
                    // types.
                    field.set(model, cursor.getString(index));
                }
            }
            // The id column is not in the field list, so it is copied separately onto DBSupport
            // models.
            if (model instanceof DBSupport) {
                int idIndex = cursor.getColumnIndex(ID);
                if (idIndex >= 0) {
                    ((DBSupport) model).assignBaseObjId(cursor.getLong(idIndex));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }
}
