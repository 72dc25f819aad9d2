package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RellenarListadoConversiones {

    private HashMap<String, ListadoConversion> leads;

    private RellenarListadoConversiones(){
        leads = new HashMap<>();
    }

    private static RellenarListadoConversiones repository = new RellenarListadoConversiones();

    public static RellenarListadoConversiones getInstance() {
        return repository;
    }

    private void saveLead(ListadoConversion lead){
        // Keyed by id, so a row with an id already present replaces the earlier one.
        leads.put(lead.getId(), lead);
    }

    public List<ListadoConversion> getLeads(){
        // A fresh copy in HashMap order, not insertion order.
        return new ArrayList<>(leads.values());
    }
}
