/*
 * A plain holder that starts empty and is filled through setters. Each field stays null until its
 * setter runs. Duration is kept as text, so callers parse it before doing any arithmetic.
 */
package com.lorsarex.appSplash.b_videoplayer.utils;

/**
 * One video of the list: its path, its file name and its duration as the retriever gives it, a
 * string of milliseconds.
 */
public class Videos {
    String ruta;
    String nombre;
    String duracion;

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDuracion() {
        return duracion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }
}
