/*
 * Runs a portrait-only screen of links out of the app: a close button, a privacy policy page, a
 * rating page reached through the market scheme, an email chooser for contact, and seven logos for
 * related apps. Each logo tap builds a fresh AlertDialog through its own dialogo_ method, stores
 * it in midialogo and shows it. Every dialog follows one pattern: localized title and text, a
 * dismiss button, and a button that sends a market-scheme Intent through abrir_tienda.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class anunciofamiliaapps extends AppCompatActivity {

    /**
     * Holds the dialog built by the most recent logo tap. Each tap replaces it with a new instance
     * rather than reusing the old one.
     */
    public AlertDialog midialogo;

    /**
     * Each dialogo_ method in this class sets this to 0 while building its dialog.
     */
    public int cualdialogofue = 0;

    /**
     * Logo views for the seven related apps. They are looked up in onCreate after setContentView,
     * and each gets a listener that opens its own dialog.
     */
    ImageView logo_fracciones;
    ImageView logo_triangulos;
    ImageView logo_ecuaciones;
    ImageView logo_trigonometria;
    ImageView logo_raices;
    ImageView logo_fisica;
    ImageView logo_analisis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.activity_anunciofamiliaapps);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageButton salida = findViewById(R.id.salida);

        salida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing the activity returns the user to the screen that started it.
                finish();

            }
        });

        TextView verpolitica = findViewById(R.id.verpolitica);

        verpolitica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the https address to whichever app handles ACTION_VIEW for web links.
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://politicas.example/apps/conversor-de-unidades/privacy-policy/"));

                startActivity(intent);

            }
        });

        TextView calificanos = findViewById(R.id.calificanos);

        calificanos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The package in this market address is this app's own package, so the user lands
                // on its listing to rate it.
                intent.setData(Uri.parse("market://details?id=com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades"));

                abrir_tienda(intent);
            }
        });

        TextView comparte = findViewById(R.id.comparte);

        comparte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");

                // EXTRA_EMAIL takes a String array of recipients, here a single support address.
                // The subject is the app name.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@correo.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                // The catch turns an ActivityNotFoundException from this start into a short toast
                // with msjnohayappcorreo, so the screen stays open.
                try {

                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.msjencabezado)));

                } catch (ActivityNotFoundException ex) {

                    Toast.makeText(anunciofamiliaapps.this, getResources().getString(R.string.msjnohayappcorreo), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // All seven lookups must find their ids in the layout before the listeners below are
        // attached, since setOnClickListener on a null result would throw.
        logo_fracciones = findViewById(R.id.logo_fracciones);

        logo_triangulos = findViewById(R.id.logo_triangulos);

        logo_ecuaciones = findViewById(R.id.logo_ecuaciones);

        logo_trigonometria = findViewById(R.id.logo_trigonometria);

        logo_raices = findViewById(R.id.logo_raices);

        logo_fisica = findViewById(R.id.logo_fisica);

        logo_analisis = findViewById(R.id.logo_analisis);

        // Each listener builds a new dialog on every tap, so text and buttons are read from
        // resources at that moment. The seven blocks differ only in which dialogo_ method they
        // call.
        logo_fracciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_fracciones();

                midialogo.show();

            }
        });

        logo_triangulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_triangulos();

                midialogo.show();

            }
        });

        logo_raices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_raices();

                midialogo.show();

            }
        });

        logo_ecuaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_ecuaciones();

                midialogo.show();

            }
        });

        logo_trigonometria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_trigonometria();

                midialogo.show();

            }
        });

        logo_fisica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_fisica();

                midialogo.show();

            }
        });

        logo_analisis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                midialogo = dialogo_analisis();

                midialogo.show();

            }
        });

    }

    /**
     * Builds the dialog for logo_triangulos without showing it; the caller decides when to call
     * show.
     */
    public AlertDialog dialogo_triangulos (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.solucionadortriangulos));

        // Turns each literal backslash followed by n into a real line break. For example, the text
        // a\nb stored with a literal backslash becomes two lines, a and b.
        mibuilder.setMessage(getResources().getString(R.string.descrisolucionadortriangulos).replace("\\n","\n"));

        // The listener is empty because AlertDialog dismisses itself after any of its buttons is
        // clicked, so this button just closes the dialog.
        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.norvodor.calculo.tarea.ayudante.triangulo.matematicas.calculadora.desarrollador.solucionadordetriangulos"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        // Lets the back key dismiss the dialog without running either button listener.
        mibuilder.setCancelable(true);

        // create returns the built dialog without displaying it; the logo listener in onCreate
        // calls show.
        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_analisis. It has the same shape as dialogo_triangulos, with
     * a different title, message and store package.
     */
    public AlertDialog dialogo_analisis (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        // Every builder resets cualdialogofue to the same 0, so its value does not depend on which
        // logo was tapped last.
        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.appraicescuadraticas));

        mibuilder.setMessage(getResources().getString(R.string.describiranalisisc).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.calculo.parabola.raices.funciones.tarea.matematicas.calculadora.desarrollador.analisiscuadratico"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_ecuaciones. Only the resource ids and the market package
     * differ from the other builders.
     */
    public AlertDialog dialogo_ecuaciones (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.ecuacionesdospordos));

        mibuilder.setMessage(getResources().getString(R.string.descriecuadospordos).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // A fresh Intent is made on each click, so nothing from an earlier store launch
                // carries over.
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.matematicas.lineal.algebra.ecuaciones.sistema.calculadora.desarrollador.sistemadeecuaciones2x2"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_trigonometria. A new related app would follow this same
     * pattern plus a matching logo lookup and listener in onCreate.
     */
    public AlertDialog dialogo_trigonometria (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.trigonometria));

        mibuilder.setMessage(getResources().getString(R.string.descriptrigonometria).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.calculo.tarea.educacion.ayudante.triangulo.matematicas.calculadora.trigonometriafree"));

                abrir_tienda(intent);

            }
        });

        // All seven dialogs share the logo_ayudante icon, so only the title and message tell them
        // apart.
        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_raices, following the same sequence of title, message, two
     * buttons, icon and cancelable flag.
     */
    public AlertDialog dialogo_raices (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.raicescuadraticas));

        // As in every builder here, newline markers in the resource are expanded before the
        // builder receives the text.
        mibuilder.setMessage(getResources().getString(R.string.descriappraicescuadraticas).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.matematicas.cuadratica.algebra.ecuaciones.raices.calculadora.desarrollador.raicescuadraticas"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_fracciones. Its positive button leaves this screen open
     * underneath the store app it starts.
     */
    public AlertDialog dialogo_fracciones (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.calculadoradefracciones));

        mibuilder.setMessage(getResources().getString(R.string.descricalculadoradefracciones).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.matematicas.operaciones.fracciones.calculadora.desarrollador.operacionesconfracciones"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Builds the dialog wired to logo_fisica, the last of the seven builders.
     */
    public AlertDialog dialogo_fisica (){

        AlertDialog.Builder mibuilder = new AlertDialog.Builder(anunciofamiliaapps.this);

        cualdialogofue = 0;

        mibuilder.setTitle(getResources().getString(R.string.fisica));

        mibuilder.setMessage(getResources().getString(R.string.descriappfisica).replace("\\n","\n"));

        mibuilder.setNegativeButton(getResources().getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mibuilder.setPositiveButton(getResources().getString(R.string.verapp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=com.fisica.tarea.educacion.ayudante.physics.calculadora.calculadorasdefisica"));

                abrir_tienda(intent);

            }
        });

        mibuilder.setIcon(R.drawable.logo_ayudante);

        mibuilder.setCancelable(true);

        return mibuilder.create();

    }

    /**
     * Opens a store listing. Where no app takes the market scheme, a short toast says so.
     */
    public void abrir_tienda (Intent intent){

        // Starts the given Intent unchanged. The catch covers devices where no installed app is
        // registered for the market scheme.
        try {

            startActivity(intent);

        } catch (ActivityNotFoundException ex) {

            // After the toast the method returns normally, so the calling dialog button or rating
            // link finishes without an error.
            Toast.makeText(anunciofamiliaapps.this, getResources().getString(R.string.msjnohaytienda), Toast.LENGTH_SHORT).show();

        }
    }

}
