/*
 * Turns each ListadoConversion into a list row showing a converted value beside its unit symbol.
 * getView reuses the recycled row when one is passed in and otherwise inflates
 * listview_conversiones. The row's boolean flag then chooses one of two color schemes, and the
 * value string is parsed as HTML so any markup in it is rendered.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AdaptadorListaConversiones extends ArrayAdapter<ListadoConversion> {

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout instead of using
     * ArrayAdapter's default text view.
     */
    public AdaptadorListaConversiones(Context context, List<ListadoConversion> listado) {
        super(context, 0, listado);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listview_conversiones, parent, false);

        }

        TextView textoNumero = convertView.findViewById(R.id.convertido_numero);
        TextView textoSimbolo = convertView.findViewById(R.id.convertido_simbolo);

        LinearLayout lienzo_valores = convertView.findViewById(R.id.lienzo_valores);

        ListadoConversion fila = getItem(position);

        int colordominante = ContextCompat.getColor(getContext(), R.color.color0);
        int colorblanco = ContextCompat.getColor(getContext(), R.color.blanco);

        // The two colors swap roles: a flagged row gets a white background with colored text, and
        // an unflagged row gets the reverse. Both branches set all three colors, which matters
        // because a recycled row may still carry the other scheme.
        if(fila.getcolordominante()){

            lienzo_valores.setBackgroundColor(colorblanco);

            textoSimbolo.setTextColor(colordominante);
            textoNumero.setTextColor(colordominante);

        } else {

            lienzo_valores.setBackgroundColor(colordominante);
            textoSimbolo.setTextColor(colorblanco);
            textoNumero.setTextColor(colorblanco);

        }

        String numero = fila.getNumeroConversion();

        String simbolo = fila.getSimboloConversion();

        // Only the number goes through Html.fromHtml, so tags inside it are rendered. The symbol
        // is set as plain text.
        textoNumero.setText(Html.fromHtml(numero));

        textoSimbolo.setText(simbolo);

        return convertView;
    }
}
