/*
 * Keeps one shared map of conversion rows, keyed by each row's id and created when the class
 * loads; getInstance returns that single instance.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RellenarListadoConversiones {

    private HashMap<String, ListadoConversion> listado;

    private RellenarListadoConversiones(){
        listado = new HashMap<>();
    }

    private static RellenarListadoConversiones repository = new RellenarListadoConversiones();

    public static RellenarListadoConversiones getInstance() {
        return repository;
    }

    private void guardarFila(ListadoConversion fila){
        // A row whose id is already present replaces the earlier entry.
        listado.put(fila.getId(), fila);
    }

    public List<ListadoConversion> getListado(){
        // Returns a new list, so callers can change it without touching the map. Its order follows
        // HashMap iteration, not insertion.
        return new ArrayList<>(listado.values());
    }
}
