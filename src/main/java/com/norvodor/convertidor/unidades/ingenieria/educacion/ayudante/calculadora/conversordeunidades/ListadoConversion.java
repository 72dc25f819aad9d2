/*
 * Holds one conversion result as strings: the value to display, its unit symbol, a color flag read
 * by the list adapter, and an id used as the map key in RellenarListadoConversiones.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

public class ListadoConversion {

    private String cId;
    private String cvalor;
    private String csimbolo;
    private boolean cColor;

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public ListadoConversion(String crespuesta, String unidad, Boolean colordominante){

        // The id is a whole number from 0 to 1024, made by truncating a value below 1025.0. For
        // example, a random 0.5 gives 512.5, which becomes 512.
        cId = String.valueOf((int) (Math.random() * 1025.0));

        cColor = colordominante;

        csimbolo = unidad;

        cvalor = crespuesta;

    }

    public String getId() {
        return cId;
    }

    public void setId(String id){
        this.cId = id;
    }

    public String getNumeroConversion() {
        return cvalor;
    }

    public void setNumeroConversion(String numero) {
        this.cvalor = numero;
    }

    public String getSimboloConversion() {
        return csimbolo;
    }

    public void setSimboloConversion(String simbolo) {
        this.csimbolo = simbolo;
    }

    public boolean getcolordominante() {
        return cColor;
    }

    public void setcolordominante(boolean tipocolor) {
        this.cColor = tipocolor;
    }

    @Override
    public String toString() {
        return "Listado{" +
                "ID='" + cId + '\'' +
                ", valor ='" + cvalor + '\'' +
                ", simbolo ='" + csimbolo + '\'' +
                '}';
    }
}
