/*
 * Implements greenDAO's per-entity conversions once for every table using reflection: a Property's
 * name picks the entity's getX or setX method, and its ordinal gives the column position. Static
 * helpers build CREATE and DROP statements from a DAO class's configuration for DaoMaster. The
 * instance methods bind values for writes and fill entities from cursors. Column 0 is the Long
 * key, which is written back into the entity after insert.
 */
package com.tortenix.cr.model.gbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * 各表Dao的公共部分：按Properties里的列读写实体(列0为主键_id)，
 * 实体的字段通过其getter/setter存取。
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private final Class<T> entityClass;

    public EntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
    }

    /** 按greenDAO的命名规则由属性名得到列名：userID -> USER_ID */
    protected static Property property(int ordinal, Class<?> type, String name) {
        // Ordinal 0 is forced to the Long "_id" key, so every table's first column is its primary
        // key.
        if (ordinal == 0) {
            return new Property(0, Long.class, "id", true, "_id");
        }
        // For example, highHeartRate becomes HIGH_HEART_RATE.
        return new Property(ordinal, type, name, false, name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase());
    }

    /** 按Dao的TABLENAME和Properties建表 */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property property : config.properties) {
            // A comma precedes every column except ordinal 0, so the key must come first in the
            // properties.
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append("\" ");
            if (property.primaryKey) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                // Only String and the floating types differ; Date, Boolean, Integer and Long all
                // map to INTEGER.
                sql.append(property.type == String.class ? "TEXT" : property.type == Double.class || property.type == Float.class ? "REAL" : "INTEGER");
            }
        }
        // For RecipeDataDao this yields CREATE TABLE "RECIPE_DATA" ("_id" INTEGER PRIMARY KEY
        // AUTOINCREMENT,"UPDATE_TIME" INTEGER,"IS_DEFAULT" INTEGER);
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(SQLiteDatabase db, boolean ifExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + new DaoConfig(db, daoClass).tablename + "\"");
    }

    private Object invoke(String prefix, Property property, T entity, Object... value) {
        // For example, property isApply gives getIsApply or setIsApply.
        String name = prefix + Character.toUpperCase(property.name.charAt(0)) + property.name.substring(1);
        try {
            // Setters are looked up by the exact property type, so setFid must take Integer, not
            // int.
            Method method = value.length == 0 ? entityClass.getMethod(name) : entityClass.getMethod(name, property.type);
            return method.invoke(entity, value);
        } catch (Exception e) {
            // Any failure to find or call the accessor, including an exception the accessor
            // throws, becomes a DaoException naming the accessor.
            throw new DaoException("Cannot access " + name + " of " + entityClass.getSimpleName() + ": " + e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clearing first leaves null values unbound, and SQLite treats an unbound parameter as
        // NULL.
        stmt.clearBindings();
        for (Property property : getProperties()) {
            Object value = invoke("get", property, entity);
            // Statement parameters start at 1, while ordinals start at 0.
            int index = property.ordinal + 1;
            if (value instanceof String) {
                stmt.bindString(index, (String) value);
            } else if (value instanceof Date) {
                // Dates are stored as epoch milliseconds and rebuilt from them in readEntity.
                stmt.bindLong(index, ((Date) value).getTime());
            } else if (value instanceof Boolean) {
                stmt.bindLong(index, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Double || value instanceof Float) {
                stmt.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                stmt.bindLong(index, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key yields null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Each entity class needs an accessible no-argument constructor.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DaoException("Cannot create " + entityClass.getSimpleName() + ": " + e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (Property property : getProperties()) {
            // The offset lets an entity be read from a cursor whose columns start further along.
            int index = offset + property.ordinal;
            Object value = null;
            if (!cursor.isNull(index)) {
                Class<?> type = property.type;
                if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (type == Boolean.class) {
                    // Any non-zero stored value reads as true.
                    value = cursor.getShort(index) != 0;
                } else if (type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == Float.class) {
                    value = cursor.getFloat(index);
                } else {
                    // Any other type, such as Long, is read as a long.
                    value = cursor.getLong(index);
                }
            }
            // Setters run for NULL columns too, so an old value in a reused entity is cleared.
            invoke("set", property, entity, value);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        // The autoboxed rowId matches setId(Long) for the Long key.
        invoke("set", getPkProperty(), entity, rowId);
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        // A null entity gives a null key without any reflection.
        return entity == null ? null : (Long) invoke("get", getPkProperty(), entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
