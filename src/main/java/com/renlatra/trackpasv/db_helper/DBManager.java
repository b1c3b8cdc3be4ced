/*
 * Stores tracked packages in a local SQLite table named PPackage, with an autoincrement id plus
 * title, number and date text columns. A nested SQLiteOpenHelper creates the table the first time
 * the database is opened. Insert and query methods get a database from the helper on every call
 * and keep it in the shared db field. Update and delete use that field directly, so abrir or
 * another call must run before them. Reads return either a raw Cursor or rows copied into PPackage
 * objects.
 */
package com.renlatra.trackpasv.db_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.renlatra.trackpasv.models.PPackage;

import java.util.ArrayList;

public class DBManager {
    private final Context contexto;
    private DatabaseHelper DBHelper;
    private static final String NAMEDB = "RastrearPaquetesSV_DB_v0.5.s3db";
    private static final int CURRENTVERSION = 1;
    /**
     * Columns used by getPPackage; id is absent, so index 0 there is title.
     */
    private static final String camposPPackage[] = new String[] { "title", "number", "date" };
    /**
     * Last database handed out by the helper; null until abrir, an insert or a query has run.
     */
    private SQLiteDatabase db;

    public DBManager(Context contexto) {
        this.contexto = contexto;
        DBHelper = new DatabaseHelper(this.contexto);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, NAMEDB, null, CURRENTVERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Runs only when the database file is first created; a failure is printed and
                // swallowed, which leaves no table.
                db.execSQL("CREATE TABLE PPackage (\n" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "title VARCHAR(50),\n" +
                        "number VARCHAR(50),\n" +
                        "date VARCHAR(50)\n" +
                        ");");
            }catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS PPackage");
        }
    }


    //---Abre la Base de Datos---
    public void abrir() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return;
    }

    //---Cierra la Base de Datos---
    public void cerrar() {
        DBHelper.close();
    }

    //---Inserta un PPackage---
    public String insertPPackage(PPackage pp) {
        long resultado = -1;
        db = DBHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", pp.getTitle());
        initialValues.put("number", pp.getNumber());
        initialValues.put("date", pp.getDate());
        resultado = db.insert("PPackage", null, initialValues);
        // insert returns the new row id, or -1 on failure; -1 and 0 both produce the error text,
        // and any other id produces a confirmation naming the title.
        return resultado == -1 || resultado == 0 ? "Error al insertar el PPackage, Registro Duplicado." :
                "Registro de PPackage con title = " + pp.getTitle();
    }

    //---Obtiene todos lo PPackages---
    public Cursor listPPackage() throws SQLException {
        // The caller owns the returned Cursor and must close it.
        db = DBHelper.getReadableDatabase();
        return db.query("PPackage", //Nombre de la tabla
                new String[] { "id", "title", "number", "date" },
                null, null, null, null, null);
    }

    public ArrayList<PPackage> getAllPPackages() throws SQLException{
        ArrayList<PPackage> packages = new ArrayList<>();


        db = DBHelper.getReadableDatabase();
        Cursor cursor = db.query("PPackage", //Nombre de la tabla
                new String[] { "id", "title", "number", "date" },
                null, null, null, null, null);

        while(cursor.moveToNext()){
            Log.d("MYDATA", "package: " + cursor.getInt(0) + cursor.getString(1) + cursor.getString(2) + cursor.getString(3) );
            // Column order follows the projection: 0 id, 1 title, 2 number, 3 date.
            packages.add(new PPackage(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));

        }
        cursor.close();

        return packages;


    }

    public PPackage getPPackage(String title) throws SQLException {

        db = DBHelper.getReadableDatabase();
        String[] argumentos = new String[] { title };
        Cursor cur = db.query("PPackage", camposPPackage, "title = ?", argumentos, null,
                null, null);
        // Only the first row whose title matches is used, and null is returned when none does; the
        // id column is not read.
        if (cur.moveToFirst()) {
            PPackage pp = new PPackage();
            pp.setTitle(cur.getString(0));
            pp.setNumber(cur.getString(1));
            pp.setDate(cur.getString(2));
            cur.close();
            return pp;
        }
        cur.close();
        return null;
    }

    //---Actualiza un PPackage---
    public void updatePPackage(PPackage pp) throws SQLException {

        // Rows are matched by title, so the title itself cannot be changed here, and every row
        // sharing it is overwritten.
        String[] argumentos = new String[] { pp.getTitle() };
        ContentValues values = new ContentValues();
        values.put("title", pp.getTitle());
        values.put("number", pp.getNumber());
        values.put("date", pp.getDate());
        // Uses db as last set elsewhere; it is null if nothing opened the database first.
        db.update("PPackage", values, "title = ?", argumentos);
    }

    public void deletePPackage(int id) throws SQLException {

        Log.d("MYDATA", "id es:"+ id);
        String[] argumentos = new String[] { String.valueOf(id) };
        // Deletes by primary key; an id with no row deletes nothing.
        db.delete("PPackage", "id = ?",
                argumentos);
    }



    public void fillDB() throws SQLException{
        String[] title = {"Pti0", "Pti1", "Pti2", "Pti3", "Pti4", "Pti5", "Pti6", "Pti7"};
        String[] number = {"Pnu0", "Pnu1", "Pnu2", "Pnu3", "Pnu4", "Pnu5", "Pnu6", "Pnu7"};
        String[] date = {"Pda0", "Pda1", "Pda2", "Pda3", "Pda4", "Pda5", "Pda6", "Pda7"};


        // One object is reused for all eight rows; this works because insertPPackage copies its
        // fields into ContentValues before the next iteration.
        PPackage x =  new PPackage();
        for(int i = 0; i< title.length; i++){
            x.setTitle(title[i]);
            x.setNumber(number[i]);
            x.setDate(date[i]);
            insertPPackage(x);
        }
        Toast.makeText(this.contexto, "Filled", Toast.LENGTH_LONG).show();

    }

}
