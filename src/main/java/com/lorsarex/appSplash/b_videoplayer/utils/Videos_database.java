/*
 * Pairs a favourites row code with its path, both fixed in the constructor. Only the path has a
 * getter; cod_fav is reachable only from this package.
 */
package com.lorsarex.appSplash.b_videoplayer.utils;

/**
 * One row of the Favoritos table: its code and the video path.
 */
public class Videos_database {
    int cod_fav;
    String ruta;

    public Videos_database(int cod_fav, String ruta) {
        this.cod_fav = cod_fav;
        this.ruta = ruta;
    }

    public String getRuta() {
        return ruta;
    }
}
