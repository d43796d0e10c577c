package com.lorsarex.appSplash.b_videoplayer.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the Favoritos table. The table has no key, so the same ruta can be
 * stored more than once.
 */
public class FavoritosSQLiteHelper extends SQLiteOpenHelper {

    //Sentencia SQL para crear la tabla de Favoritos
    String sqlCreate = "CREATE TABLE Favoritos (cod_fav INTEGER, ruta TEXT)";

    public FavoritosSQLiteHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    @Override
    //Metodo que se ejecuta la primera vez que se creara la BBDD para poder crear las tablas necesarias
    public void onCreate(SQLiteDatabase db) {
        //Con execSQL se crea la tabla de Favoritos
        db.execSQL(sqlCreate);
    }

    /**
     * Raising the version drops the table, so every saved favourite is lost.
     */
    @Override
    // Metodo que se ejecuta si la version de la BBDD es diferente a la que ya esta creada
    public void onUpgrade(SQLiteDatabase db, int versionAntigua, int versionNueva) {
        //Se elimina la versión anterior de la Tabla
        db.execSQL("DROP TABLE IF EXISTS Favoritos");
        //Y se vuelve a crear una nueva versión de la tabla
        db.execSQL(sqlCreate);
    }
}
