/*
 * Holds a display name and a file, both set once in the constructor and visible within the
 * package.
 */
package com.lorsarex.appSplash.c_equalizer.utils;

import java.io.File;

/**
 * A song of a play list: the name shown and the file it plays from.
 */
public class Cancion {

    String nombre;
    File archivo;

    public Cancion(String nombre, File archivo) {
        this.nombre = nombre;
        this.archivo = archivo;
    }
}
