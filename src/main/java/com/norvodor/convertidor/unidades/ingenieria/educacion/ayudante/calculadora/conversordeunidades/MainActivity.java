/*
 * Drives the converter's single screen: a menu of magnitudes, and after one is tapped, the entered
 * value shown as a formula plus a list of that value in every unit of the magnitude. The value
 * lives in casillas, eleven string fields that are persisted in SharedPreferences. They are handed
 * to a keyboard activity through the same preferences together with a random token, and read back
 * in onResume when the token matches. ejecutar_conversiones builds each list by calling conversion
 * for every unit code from the resource arrays that tabla_magnitud loads. Ads load only after the
 * consent flow settles, and once an interstitial is loaded, lanzar_publicidad_o_conversion shows
 * it on every third counted request instead of converting.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import io.github.kexanie.library.MathView;

import java.util.List;

/**
 * Main screen. It shows the magnitude menu and the value and unit of the chosen magnitude, and it
 * opens the unit pickers. It also runs the consent check that decides whether ads load.
 * The value is entered through a separate keyboard activity and then listed converted into
 * every unit of the magnitude.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Root container whose background colour interfaz switches between the menu view and the
     * magnitude view.
     */
    RelativeLayout pantallita;
    TextView titulo,valor_simbolo;


    /**
     * interfaz shows or hides these containers as a group: solicitud_titulo and medida_dada belong
     * to the magnitude view, menu_magnitudes to the menu.
     */
    LinearLayout solicitud_titulo,solicitud_numero,solicitud_simbolo,medida_dada,menu_magnitudes;
    /**
     * Renders the LaTeX string built by construir_ecua, wrapped in abro_blanco and cierro.
     */
    MathView valor_numero;
    ListView  lista_conversiones;

    /**
     * Token of the last keyboard request; it stays "0" until abrir_teclado replaces it with a
     * number from 1 to 999999.
     */
    String token_teclado="0";
    ImageButton atras;
    // Guarda los tados en memoria permanente ----------------------------------------------------------------
    String[] casillas;

    // PARA CAMBIAR LA VENTANILLA ----------------------------------------------------------
    String abro_blanco="$$\\color{#ffffff}{";
    /**
     * abro_blanco and cierro wrap the formula as display math coloured white, the form MathView is
     * given in onCreate and recibir_teclado.
     */
    String cierro="}$$";
    String abro_azul="$$\\color{#016F8D}{";
    /**
     * Set in onCreate before the consent update is requested; loadForm reads its status, so
     * loadForm must not run before that assignment.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Banner view; it is looked up and loaded only inside cargar_datos_publicidad, so it stays
     * null while consent is pending.
     */
    private AdView mAdView;
    /**
     * Holds a loaded interstitial or null; lanzar_publicidad_o_conversion uses null to skip the ad
     * counter entirely.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Stays null until cargar_datos_publicidad sets it; requestNewInterstitial unboxes it, which
     * is safe from a null unboxing only because that path is reached after an interstitial loaded
     * through cargar_datos_publicidad.
     */
    Boolean publicidad_real;
    /**
     * Divisor for the persisted ad counter: with 3, counts 3, 6, 9 and so on show the
     * interstitial.
     */
    int frecuencia_publicidad=3;

    ImageView imagen_noticia;
    ImageView noticia_img;

    /**
     * Row 0 holds unit symbols, row 1 unit names, row 2 conversion codes, all indexed by unit
     * position; tabla_magnitud fills it.
     */
    String[][] magnitud_elegida;
    public AlertDialog mieleccion;
    /**
     * Index of the source unit into every row of magnitud_elegida; persisted together with
     * magnitud_actual so both are restored on the next start.
     */
    int puntero_unidad=0;
    /**
     * Key of the current magnitude, also the prefix of its three resource arrays.
     */
    String magnitud_actual="longitud";
    String vengo_de="nada";

    /**
     * One menu entry per magnitude; botonera_magnitudes binds each to its key string.
     */
    TextView tx_aceleracion;
    TextView tx_almacenamientodedatos;
    TextView tx_anchodebanda;
    TextView tx_angulo;
    TextView tx_area;
    TextView tx_campomagnetico;
    TextView tx_cantidaddeluz;
    TextView tx_cantidaddesustancia;
    TextView tx_capacidadelectrica;
    TextView tx_cargaelectrica;
    TextView tx_caudalvolumetrico;
    TextView tx_conductanciaelectrica;
    TextView tx_consumodecombustible;
    TextView tx_densidad;
    TextView tx_dosisabsorbida;
    TextView tx_dosisequivalente;
    TextView tx_energia;
    TextView tx_flujodemasa;
    TextView tx_flujoluminoso;
    TextView tx_flujomagnetico;
    TextView tx_frecuencia;
    TextView tx_fuerza;
    TextView tx_fuerzamagnetomotriz;
    TextView tx_iluminancia;
    TextView tx_induccionmagnetica;
    TextView tx_inductancia;
    TextView tx_intensidadelectrica;
    TextView tx_intensidadluminosa;
    TextView tx_longitud;
    TextView tx_luminancia;
    TextView tx_masa;
    TextView tx_masamolar;
    TextView tx_momentodefuerza;
    TextView tx_potencia;
    TextView tx_potencialelectrico;
    TextView tx_presion;
    TextView tx_radioactividad;
    TextView tx_resistenciaelectrica;
    TextView tx_temperatura;
    TextView tx_tiempo;
    TextView tx_velocidad;
    TextView tx_viscosidadcinematica;
    TextView tx_viscosidaddinamica;
    TextView tx_volumen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Portrait is forced, so the layout is never rebuilt on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Carga de la noticia
        noticia_img = findViewById(R.id.noticia);
        // The news image opens anunciofamiliaapps; interfaz shows it only in the menu view.
        noticia_img.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), anunciofamiliaapps.class);
            startActivity(intent);
        });

        // The screen keeps all its persisted state in this one preferences file, which also
        // carries data to and from the keyboard activity.
        SharedPreferences prefs = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);

        // The value is stored as eleven fields joined by "casilla": indices 0 to 5 are the six
        // number cells, 6 the stage read by construir_ecua, 7 and 8 signs, 9 and 10 exponent
        // fields. The default splits into "0", five empty cells, then "1", "1", "1", "1", "0",
        // which is the number 0 at stage 1 with a positive sign and no power of ten.
        String cadena_casillas =  prefs.getString("casillasvariable1123456424conversor","0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0");
        casillas = cadena_casillas.split("casilla");

        // magnitud_elegida must be loaded here, before any conversion, because every later step
        // indexes it with puntero_unidad.
        magnitud_actual=prefs.getString("magnitud_actual_conversor","longitud");
        puntero_unidad=prefs.getInt("puntero_unidad_conversor",0);
        magnitud_elegida=tabla_magnitud(magnitud_actual);
        // --------------------------------------------------------------------------------------------------------------------------------------


        valor_numero = findViewById(R.id.numerovariable);


        // Shows the restored value at once; with the default fields this renders as 0.
        valor_numero.setText(abro_blanco + "\\large{" + construir_ecua(casillas)+"}"+cierro);



        // ------------------------------------------------------------------------


        // CARGO LA PANTALLITA PRINCIPAL
        pantallita = findViewById(R.id.pantallita);


        titulo = findViewById(R.id.variabletitulo);

        solicitud_titulo = findViewById(R.id.titulo);
        solicitud_numero = findViewById(R.id.solicitud_numero);
        solicitud_simbolo = findViewById(R.id.solicitud_simbolo);
        valor_simbolo = findViewById (R.id.unidadsimbolo);

        lista_conversiones = findViewById(R.id.listaconversiones);
        medida_dada = findViewById(R.id.medida_dada);
        menu_magnitudes = findViewById(R.id.menu_magnitudes);


        // Starts in the menu view even when a magnitude and unit were restored from preferences.
        interfaz(0);


        // LISTENER DE LAS CASILLAS ----------------------------------------------------------------
        solicitud_simbolo.setOnClickListener(view -> {

            // A new dialog is built on each tap so its items come from the current
            // magnitud_elegida.
            mieleccion = dialogounidades();
            mieleccion.show();

        });
        // The value is edited in a separate activity; its answer arrives through onResume.
        solicitud_numero.setOnClickListener(view -> abrir_teclado());

        // LISTENER DEL ATRAS
        atras = findViewById(R.id.atras);
        // Returns to the menu without clearing the value or the chosen unit.
        atras.setOnClickListener(view -> interfaz(0));

        // ASIGNO LOS LISTENER DE LOS BOTONES ---------------------
        botonera_magnitudes();


        //------------------------------------------------------------

        //UMP

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Ads load only after this update succeeds: at once when no form is available or consent
        // is already settled, else once the form obtains it. On an error nothing loads this session.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // When a form exists, loadForm decides whether it has to be shown before the
                    // ads load.
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    }
                    else{
                        cargar_datos_publicidad();
                    }

                },
                formError -> {
                });


        // Makes the system back key match the atras button while a magnitude is open, and close
        // the activity from the menu.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Desde una magnitud se vuelve al menú; desde el menú se cierra la app
                if(menu_magnitudes.getVisibility()==View.GONE){
                    interfaz(0);
                }
                else{
                    finish();
                }



            }
        });



    }

    // MENU DE MAGNITUDES ---------------------------------------------------------------------
    public void botonera_magnitudes(){
        // Each call finds one entry and wires it to elegir_magnitud. The key string is the prefix
        // tabla_magnitud uses, so a key without its three string arrays makes getIdentifier return
        // 0 and the tap throws Resources.NotFoundException.
        tx_aceleracion = entrada_magnitud(R.id.tx_aceleracion, "aceleracion");
        tx_almacenamientodedatos = entrada_magnitud(R.id.tx_almacenamientodedatos, "almacenamientodedatos");
        tx_anchodebanda = entrada_magnitud(R.id.tx_anchodebanda, "anchodebanda");
        tx_angulo = entrada_magnitud(R.id.tx_angulo, "angulo");
        tx_area = entrada_magnitud(R.id.tx_area, "area");
        tx_campomagnetico = entrada_magnitud(R.id.tx_campomagnetico, "campomagnetico");
        tx_cantidaddeluz = entrada_magnitud(R.id.tx_cantidaddeluz, "cantidaddeluz");
        tx_cantidaddesustancia = entrada_magnitud(R.id.tx_cantidaddesustancia, "cantidaddesustancia");
        tx_capacidadelectrica = entrada_magnitud(R.id.tx_capacidadelectrica, "capacidadelectrica");
        tx_cargaelectrica = entrada_magnitud(R.id.tx_cargaelectrica, "cargaelectrica");
        tx_caudalvolumetrico = entrada_magnitud(R.id.tx_caudalvolumetrico, "caudalvolumetrico");
        tx_conductanciaelectrica = entrada_magnitud(R.id.tx_conductanciaelectrica, "conductanciaelectrica");
        tx_consumodecombustible = entrada_magnitud(R.id.tx_consumodecombustible, "consumodecombustible");
        tx_densidad = entrada_magnitud(R.id.tx_densidad, "densidad");
        tx_dosisabsorbida = entrada_magnitud(R.id.tx_dosisabsorbida, "dosisabsorbida");
        tx_dosisequivalente = entrada_magnitud(R.id.tx_dosisequivalente, "dosisequivalente");
        tx_energia = entrada_magnitud(R.id.tx_energia, "energia");
        tx_flujodemasa = entrada_magnitud(R.id.tx_flujodemasa, "flujodemasa");
        tx_flujoluminoso = entrada_magnitud(R.id.tx_flujoluminoso, "flujoluminoso");
        tx_flujomagnetico = entrada_magnitud(R.id.tx_flujomagnetico, "flujomagnetico");
        tx_frecuencia = entrada_magnitud(R.id.tx_frecuencia, "frecuencia");
        tx_fuerza = entrada_magnitud(R.id.tx_fuerza, "fuerza");
        tx_fuerzamagnetomotriz = entrada_magnitud(R.id.tx_fuerzamagnetomotriz, "fuerzamagnetomotriz");
        tx_iluminancia = entrada_magnitud(R.id.tx_iluminancia, "iluminancia");
        tx_induccionmagnetica = entrada_magnitud(R.id.tx_induccionmagnetica, "induccionmagnetica");
        tx_inductancia = entrada_magnitud(R.id.tx_inductancia, "inductancia");
        tx_intensidadelectrica = entrada_magnitud(R.id.tx_intensidadelectrica, "intensidadelectrica");
        tx_intensidadluminosa = entrada_magnitud(R.id.tx_intensidadluminosa, "intensidadluminosa");
        tx_longitud = entrada_magnitud(R.id.tx_longitud, "longitud");
        tx_luminancia = entrada_magnitud(R.id.tx_luminancia, "luminancia");
        tx_masa = entrada_magnitud(R.id.tx_masa, "masa");
        tx_masamolar = entrada_magnitud(R.id.tx_masamolar, "masamolar");
        tx_momentodefuerza = entrada_magnitud(R.id.tx_momentodefuerza, "momentodefuerza");
        tx_potencia = entrada_magnitud(R.id.tx_potencia, "potencia");
        tx_potencialelectrico = entrada_magnitud(R.id.tx_potencialelectrico, "potencialelectrico");
        tx_presion = entrada_magnitud(R.id.tx_presion, "presion");
        tx_radioactividad = entrada_magnitud(R.id.tx_radioactividad, "radioactividad");
        tx_resistenciaelectrica = entrada_magnitud(R.id.tx_resistenciaelectrica, "resistenciaelectrica");
        tx_temperatura = entrada_magnitud(R.id.tx_temperatura, "temperatura");
        tx_tiempo = entrada_magnitud(R.id.tx_tiempo, "tiempo");
        tx_velocidad = entrada_magnitud(R.id.tx_velocidad, "velocidad");
        tx_viscosidadcinematica = entrada_magnitud(R.id.tx_viscosidadcinematica, "viscosidadcinematica");
        tx_viscosidaddinamica = entrada_magnitud(R.id.tx_viscosidaddinamica, "viscosidaddinamica");
        tx_volumen = entrada_magnitud(R.id.tx_volumen, "volumen");
    }

    public TextView entrada_magnitud(int id, String magnitud){
        TextView entrada = findViewById(id);
        // The entry's own displayed text becomes the title shown above the value.
        entrada.setOnClickListener(view -> elegir_magnitud(magnitud, entrada.getText()));
        return entrada;
    }

    /**
     * Another magnitude starts at its first unit; the one already chosen keeps its unit.
     */
    public void elegir_magnitud(String magnitud, CharSequence nombre){
        if(!magnitud.equals(magnitud_actual)){
            puntero_unidad=0;
        }
        magnitud_actual=magnitud;
        // The table is reloaded on every tap, even for the magnitude already chosen.
        magnitud_elegida=tabla_magnitud(magnitud);
        // Saving here means the choice and the possibly reset unit survive a restart.
        guardar_magnitud_preferences();
        titulo.setText(nombre);
        // puntero_unidad must be in range for row 0; a restored pointer is only kept when the same
        // magnitude is tapped again.
        valor_simbolo.setText(magnitud_elegida[0][puntero_unidad]);
        interfaz(1);
        // The list is rebuilt only on this call, unless the ad counter picks this request for an
        // interstitial.
        lanzar_publicidad_o_conversion();
    }

    /**
     * Reads the arrays <magnitud>_simbolos, _nombres and _codigos into rows 0, 1 and 2.
     */
    public String[][] tabla_magnitud(String magnitud){
        // Row order matters: conversion reads row 2, the list shows row 0 and the toasts show row
        // 1. Example: the key "masa" reads masa_simbolos, masa_nombres and masa_codigos.
        String[] filas = {"_simbolos", "_nombres", "_codigos"};
        String[][] tabla = new String[filas.length][];
        for (int i = 0; i < filas.length; i++) {
            // The id is looked up by name at run time, so a missing array surfaces only when this
            // line runs.
            tabla[i] = getResources().getStringArray(getResources().getIdentifier(magnitud + filas[i], "array", getPackageName()));
        }
        return tabla;
    }

    public void guardar_magnitud_preferences(){
        // apply updates the in-memory values at once and writes the file in the background, so
        // later reads in this class see the new values.
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        editor.putString("magnitud_actual_conversor", magnitud_actual);
        editor.putInt("puntero_unidad_conversor", puntero_unidad);
        editor.apply();
    }

    // CARGA DE DATOS Y PUBLI --------------------------------------------------------------------
    public void cargar_datos_publicidad(){

        // Set to true on every call, so the interstitial below always uses the first ad unit.
        publicidad_real=true;
        // CARGA DE LA PUBLICIDAD

        MobileAds.initialize(this, initializationStatus -> {

        });

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is requested only here, after consent has been settled.
        mAdView.loadAd(adRequest);

        SharedPreferences prefs = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("publicidad_real", publicidad_real);
        editor.apply();

        // PUBLI INTERSTICIAL
        AdRequest adRequestintersticial = new AdRequest.Builder().build();



        // The loaded ad is only stored; lanzar_publicidad_o_conversion decides when to show it.
        InterstitialAd.load(this,publicidad_real ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-3940256099942544/1033173712", adRequestintersticial,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A null field sends lanzar_publicidad_o_conversion straight to the
                        // conversion path without counting.
                        mInterstitialAd = null;
                    }
                });

    }
    // recursos del GPDR
    public void loadForm() {
        // Carga un formulario de consentimiento.
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {
                    // Stored in the field; the form shown below is the callback's own parameter.
                    this.consentForm = consentForm;
                    // The form is shown only when consent is REQUIRED. With any other status,
                    // consent is already settled and the ads load at once.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                MainActivity.this,
                                formError -> {
                                    // After the form is dismissed, ads load only with OBTAINED;
                                    // any other status calls loadForm again, which shows the form
                                    // again while the status is still REQUIRED and otherwise loads
                                    // the ads.
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        cargar_datos_publicidad();
                                    }
                                    else{
                                        loadForm();
                                    }
                                }
                        );
                    }
                    else{
                        cargar_datos_publicidad();
                    }
                },
                formError -> {
                }
        );
    }

    // PUBLICIDAD INTERSTICIAL
    private void requestNewInterstitial() {


        // Called right after an interstitial is shown; until this load finishes or fails,
        // mInterstitialAd still refers to the ad that was shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                publicidad_real ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-3940256099942544/1033173712",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // El anuncio se cargó correctamente
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On failure no interstitial is shown again until a later request
                        // succeeds.
                        mInterstitialAd = null;
                    }
                });
    }


    public void cambiar_unidad ( ){
        // Same selection logic as dialogounidades, but the dialog is shown at once and has no
        // cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.seleccionaopcion));


        builder.setItems(magnitud_elegida[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Picking the unit already selected does nothing, so no ad is counted and no
                // conversion runs.
                if (item!=puntero_unidad){
                    puntero_unidad=item;
                    guardar_magnitud_preferences();
                    // The symbol row and the name row share the index chosen from the list of
                    // names.
                    valor_simbolo.setText(magnitud_elegida[0][puntero_unidad]);
                    interfaz(1);

                    lanzar_publicidad_o_conversion();

                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Lists the unit names. Cancel, or a tap outside the dialog, closes it without changing the
     * unit.
     */
    public AlertDialog dialogounidades() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.seleccionaopcion))
                .setItems(magnitud_elegida[1], (dialog, seleccion) -> {
                    // As in cambiar_unidad, tapping the current unit leaves everything unchanged.
                    if (seleccion != puntero_unidad) {
                        puntero_unidad = seleccion;
                        guardar_magnitud_preferences();
                        valor_simbolo.setText(magnitud_elegida[0][puntero_unidad]);
                        interfaz(1);
                        lanzar_publicidad_o_conversion();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.msjcancelar), (dialog, id) -> {
                })
                .setIcon(R.drawable.icono)
                .setCancelable(true);

        // Returned unshown; the caller keeps it in mieleccion and shows it.
        return builder.create();
    }

    public void interfaz(int decision){
        // 0 selects the menu view; any other value selects the magnitude view with the title, the
        // value, the unit and the list.
        if(decision==0){
            solicitud_titulo.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            medida_dada.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            lista_conversiones.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            menu_magnitudes.setVisibility(View.VISIBLE); //Se ocupa el espacio
            noticia_img.setVisibility(View.VISIBLE);
            // The two views differ by background colour as well as by visible containers.
            pantallita.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blanco));

        }else{
            solicitud_titulo.setVisibility(View.VISIBLE); //Se ocupa el espacio
            medida_dada.setVisibility(View.VISIBLE); //Se ocupa el espacio
            lista_conversiones.setVisibility(View.VISIBLE); //Se ocupa el espacio
            //linea elimina las noticias
            noticia_img.setVisibility(View.GONE);
            menu_magnitudes.setVisibility(View.GONE);
            pantallita.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color0)); //color0

        }
    }

    public void abrir_teclado(){
        //token aleatorio para reconocer la respuesta del teclado
        token_teclado=String.valueOf((int) (Math.random()*999999.0) + 1);
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        editor.putString("token_solicitado", token_teclado);
        // Tells the keyboard to accept a real number.
        editor.putString("tipo_dato_teclado_1569874conversor", "real");
        // Same eleven-field format as guardarcasillas_preferences, so the keyboard starts from the
        // current value; casillas must hold at least eleven entries here.
        editor.putString("casillas_teclado_conversor",casillas[0]+"casilla"+casillas[1]+"casilla"+casillas[2]  +"casilla"+casillas[3]+"casilla"+casillas[4]+"casilla"+casillas[5]+"casilla"+casillas[6]+"casilla"+casillas[7]+"casilla"+casillas[8]+"casilla"+casillas[9]+"casilla"+casillas[10] );
        editor.apply();
        // The result comes back when this activity resumes, through onResume and recibir_teclado.
        startActivity(new Intent(this, teclado_numerico_conversor.class));
    }

    public double valor_ecua(String [] in){
        // Computes sign × c0·√(c1/c2) ÷ (c3·√(c4/c5)). Empty cells count as 1, so the unused parts
        // drop out whatever the stage is. Example: cells "2", "9", then four empty ones with sign
        // 1 give 2·√(9/1) ÷ (1·√(1/1)) = 6. The power of ten in field 10 is applied by the caller.
        int signo = Integer.parseInt(in[7]);
        //las casillas vacías valen 1
        double v1 = in[0].equals("") ? 1.0 : Double.parseDouble(in[0]);
        double v2 = in[1].equals("") ? 1.0 : Double.parseDouble(in[1]);
        double v3 = in[2].equals("") ? 1.0 : Double.parseDouble(in[2]);
        double v4 = in[3].equals("") ? 1.0 : Double.parseDouble(in[3]);
        double v5 = in[4].equals("") ? 1.0 : Double.parseDouble(in[4]);
        double v6 = in[5].equals("") ? 1.0 : Double.parseDouble(in[5]);
        return signo * (v1 * Math.sqrt(v2 / v3)) / (v4 * Math.sqrt(v5 / v6));
    }

     @Override
     public void onResume() {
         super.onResume();
         // Every resume checks for a keyboard answer, including the first one right after
         // onCreate.
         recibir_teclado();
     }

     
     
     public String borrar_ultimo_caracter(String in){
        // A string of length 1 becomes empty; longer strings lose their last character.
        if (in.length()==1){
            in="";
        }else{
        in=in.substring(0, in.length() - 1);}
        return  in;
     }

    public void recibir_teclado(){
        SharedPreferences preferences = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
        // The default trims to "1234567", seven digits, so it never equals a token of at most six
        // digits.
        String token_recibido  = preferences.getString("token_solicitado", "123456789");
        token_recibido=borrar_ultimo_caracter(token_recibido);
        // Two characters are removed before comparing, so the stored token matches only if it is
        // the sent token followed by two more characters.
        token_recibido=borrar_ultimo_caracter(token_recibido);
        if(token_recibido.equals(token_teclado)) {
            // Uses the same default as onCreate, which is the number 0.
            casillas = preferences.getString("casillas_teclado_conversor", "0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0").split("casilla");
            valor_numero.setText(abro_blanco + "\\large{" + construir_ecua(casillas) + "}" + cierro);
            // Persists the new value so it is restored on the next start.
            guardarcasillas_preferences();
            // Re-runs the conversion for the current magnitud_elegida and puntero_unidad.
            lanzar_publicidad_o_conversion();
        }
    }

    public void lanzar_publicidad_o_conversion(){
        // With no loaded interstitial the counter is left alone and the list is rebuilt directly.
        if(mInterstitialAd != null){
            SharedPreferences preferences = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
            // An absent key counts as 1, so the first counted call stores 2. Example: a stored 5
            // becomes 6, and 6 % 3 == 0 shows the ad; a stored 1000 becomes 1001 and wraps to 1.
            int conteo = preferences.getInt("conteo_publicidad", 1) + 1;
            if(conteo > 1000){ //reinicio del contador
                conteo = 1;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("conteo_publicidad", conteo);
            editor.apply();
            if(conteo % frecuencia_publicidad == 0){
                // ejecutar_conversiones is not called in this branch, so the list keeps its
                // earlier content for this request.
                mInterstitialAd.show(this);
                requestNewInterstitial();
            }else{
                ejecutar_conversiones(magnitud_elegida, puntero_unidad);
            }
        }else{
            ejecutar_conversiones(magnitud_elegida, puntero_unidad);
        }
    }

    public void guardarcasillas_preferences(){
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        // Same eleven-field join that onCreate splits on "casilla".
        editor.putString("casillasvariable1123456424conversor",casillas[0]+"casilla"+casillas[1]+"casilla"+casillas[2]  +"casilla"+casillas[3]+"casilla"+casillas[4]+"casilla"+casillas[5]+"casilla"+casillas[6]+"casilla"+casillas[7]+"casilla"+casillas[8]+"casilla"+casillas[9]+"casilla"+casillas[10] );
        editor.apply();
    }
    
    public String quitar_ceros_del_final_decimal(String in){
        String saliente="";
        Log.d("entrante ceros = ",in);

              // Whole values are rewritten without decimals first, for example "40.0" becomes
              // "40". The input must parse as a double or a NumberFormatException is thrown.
              double in2= Double.parseDouble(in);
                            if(in2%1 == 0 ){//sin decimales
                                in= String.valueOf( (long)in2  ); //aseguro sin decimales
                            }

                            // Lower-casing lets the test below recognise an exponent written as
                            // "E".
                            in=in.toLowerCase().replace(",", ".");

                            // Example: "2.500" marks the two trailing "0" characters, stops at "5"
                            // and yields "2.5". Whole values have no dot by now, so the marking
                            // stops at a nonzero decimal digit before it reaches the dot.
                            if(in.contains(".") && (!in.contains("e"))){ //si contiene decimal y no es exponencial
                                String[] divisor = in.split(""); //separacion de caracter
                                for (int i=(divisor.length-1); i>=0; i--){//recorrer desde el final
                                        if(divisor[i].equals("0") || divisor[i].equals(".")) {//si es cero -> cambiar por basura ó si es punto -> cambiar por basura ó
                                            divisor[i] = "V";//esto es la basura
                                            if (divisor[i].equals(".")) {
                                                Log.d("rompio punto ", String.valueOf(i));
                                            }
                                        }else{ //si es cualquier otra cosa romper y devolver el valor de in
                                            break;
                                        }
                                }
                                // Rebuilds the string from the unmarked characters; the marks only
                                // ever cover a trailing run.
                                for (int i=0; i<divisor.length; i++){ //recorrer totalidad
                                    if(divisor[i].equals("V")){
                                        ;}else{
                                        saliente = saliente + divisor[i]; //escribir sino la basura
                                    }
                                }
                                in=saliente;
                            }
        Log.d("saliente ceros = ",in);

    return in;
    }


    public String conversion(String primero , String segundo){ //primero: unidad de origen, segundo: unidad de destino

        // primero is the code of the source unit and segundo the code of the target unit, both
        // taken from row 2 of magnitud_elegida; the number always comes from casillas.
        String salida="";
        // Only the target code selects the temperature path, because these scales need offsets
        // rather than plain factors.
        if(segundo.equals("kelvin") || segundo.equals("celsius")|| segundo.equals("fahrenheit")|| segundo.equals("reaumur")|| segundo.equals("rankine")) {
            double valor=valor_ecua(casillas);
            // The power of ten from field 10 is applied before the offsets, because the offsets do
            // not commute with it.
            valor = valor*(Math.pow(10,Integer.parseInt(casillas[10])));
            //de la unidad de origen a celsius
            if (primero.equals("kelvin")){ //----------------------> Kelvin
                valor = valor-(273.15);
            }else if (primero.equals("celsius")) { //----------------------> celsius

            }else if (primero.equals("fahrenheit")) { //----------------------> fahrenheit
                valor=valor-32;
                valor=valor*5.0/9.0;

            }else if (primero.equals("reaumur")) { //----------------------> reaumur
                valor = valor*5.0/4.0;

            }else if (primero.equals("rankine")) { //----------------------> rankine
                valor=(valor-491.67)*5.0/9.0;
            }else{
                // An unknown source code gives 0 before the target step.
                valor=0;
            }

            //de celsius a la unidad de destino
            if (segundo.equals("kelvin")){ //----------------------> Kelvin
                valor = valor+273.15;
            }else if (segundo.equals("celsius")) { //----------------------> celsius

            }else if (segundo.equals("fahrenheit")) { //----------------------> fahrenheit
                valor=(valor*9.0/5.0)+32.0;

            }else if (segundo.equals("reaumur")) { //----------------------> reaumur
                valor = (valor*4.0/5.0);

            }else if (segundo.equals("rankine")) { //----------------------> rankine
                valor=(valor*9.0/5.0)+491.67;
            }else{
                valor=0;
            }
            salida=String.valueOf(valor);
            // Whole results lose ".0" here before the shared formatting below.
            salida=quitar_ceros_del_final_decimal(salida);

        }else{
            double ent= valor_ecua(casillas); //entero a convertir

            // Other codes hold a factor, "por", then a power of ten. Example: source "1por3",
            // target "1por0", value 2 and field 10 zero give (1/1) × 2 = 2, then × 10^(3 − 0 + 0)
            // = 2000.
            String [] inicial = primero.split("por");

            String [] relacion = segundo.split("por");

            double resul = (Double.parseDouble(inicial[0]) /  Double.parseDouble(relacion[0])) * ent;

            double s1 = Double.parseDouble(inicial[1]) - Double.parseDouble(relacion[1]);
            resul= resul* Math.pow(10, s1 + Integer.parseInt( casillas[10] )); // diferencia de potencias mas el exponente de la casilla
            salida=String.valueOf(resul);
        }

            // String.valueOf switches to exponent notation for large and very small magnitudes;
            // this branch prints those as a mantissa with an HTML superscript for the list.
            if (salida.toLowerCase().contains("e")) {
                String[] separacion = salida.toLowerCase().split("e");

                // Example: "1.2345678912e10" keeps the mantissa's first nine characters,
                // "1.2345678", with superscript 10.
                if (separacion[0].length() > 9) {//si tiene muchos decimales
                    String[] decimales_de_maximo = separacion[0].split("");
                    separacion[0] = "";
                    for (int i = 0; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            separacion[0] = separacion[0] + decimales_de_maximo[i];
                        }
                    }
                }

                // Trailing zeros are stripped after the cut, so "1.2000000" prints as "1.2".
                separacion[0]=quitar_ceros_del_final_decimal(separacion[0]);

                return separacion[0]+ " x10<sup><small>"+separacion[1]+"</small></sup>";
            } else {
                // Plain notation: whole numbers lose their decimal part; fractional ones are cut
                // to nine characters or, with more than four integer digits, turned into
                // scientific form.
                double nume = Double.parseDouble(salida);

                if (nume % 1 == 0) { //sin decimales
                    salida = String.valueOf((long) nume);//entero entero
                    // Long whole numbers keep the first digit, a dot and up to eight more digits,
                    // with the digit count minus one as the exponent.
                    if(salida.length()> 9){//si tiene muchas cifras
                        String pose="";
                        String[] decimales_de_maximo = salida.split("");
                        pose = pose + decimales_de_maximo[0]; //posicion
                        salida="";
                        for (int i = 1; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                            if (i < 9) {
                                salida = salida + decimales_de_maximo[i];
                            }
                        }
                        salida=quitar_ceros_del_final_decimal(pose+"."+salida);
                        salida = salida + " x10<sup><small>"+String.valueOf(decimales_de_maximo.length-1)+"</small></sup>";
                    }

                } else {// con decimales
                    //descomponer variable
                    String poscoma="";
                    nume=(long) nume; //elimino los decimales para ver como está en entero
                    String enteros=String.valueOf((long) nume);  //quito decimales para saber cuantos enteros hay
                    // Example: 12345.678 has five integer digits; the dot is removed, "1." is
                    // followed by the next seven digits, giving "1.2345678" with exponent 5 − 1 =
                    // 4.
                    if(enteros.length() > 4){//más de 4 exponente
                        Log.d("antes del antes1 = ",salida);
                        //elimino todos los puntos
                        salida=salida.replace(".", "");
                        salida=salida.replace(",", "");
                        salida=salida.replace(" ", "");

                        Log.d("antes del antes = ",salida);
                        String[] dec=salida.split("");

                        Log.d("retornado antes = ",salida);
                        poscoma = poscoma + dec[0]+"."; //posicion
                        for (int i = 1; i < dec.length; i++) { //limitar a 9 caracteres
                            if (i < 8) {
                                if(!dec[i].equals(".") && !dec[i].equals(",")){ //limpieza de puntos
                                    poscoma = poscoma + dec[i];
                                }
                            }
                        }
                        poscoma=quitar_ceros_del_final_decimal(poscoma);

                        salida = poscoma + " x10<sup><small>"+String.valueOf(enteros.length()-1)+"</small></sup>";
                        Log.d("retornado despues = ",salida);
                    }else {
                        // Otherwise the first nine characters are kept: 3.14159265358 becomes
                        // 3.1415926, then trailing zeros go.
                        String[] dec = salida.split("");
                        String recorte = "";
                        for (int i = 0; i < dec.length; i++) { //limitar a 9 caracteres
                            if (i < 9) {
                                recorte = recorte + dec[i];
                            }
                        }
                        salida=quitar_ceros_del_final_decimal(recorte);
                    }
                }
            }//fin salida normal

        return salida;
    }

    public void ejecutar_conversiones(String[][] entrante, int unidad_elegida) {

        // Takes the list from RellenarListadoConversiones' single instance and wraps it in a new
        // adapter on every call.
        List<ListadoConversion> listado = RellenarListadoConversiones.getInstance().getListado();
        AdaptadorListaConversiones adaptador = new AdaptadorListaConversiones(this, listado);

        boolean sw = false;
        // One row per unit of the magnitude, the source unit included, in resource order; sw
        // alternates, starting with true on the first row.
        for(int i=0; i<entrante[0].length; i++){ //imprimo la misma distancia que el primer dato
            sw=!sw;
            //obtener conversion de 2 productos
            String convertido =  conversion(entrante[2][unidad_elegida],entrante[2][i]); //valor entero o decimal;
            adaptador.add(new ListadoConversion(convertido, entrante[0][i] , sw));
        }
        //fin de todas las conversiones
        lista_conversiones.setAdapter(adaptador);
        //Aqui met d clic las hojas
        lista_conversiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the tapped unit's full name from row 1 of the current magnitude.
                Toast.makeText(getApplicationContext(), magnitud_elegida[1][i], Toast.LENGTH_SHORT).show();
            }
        });
    }


    

    public String construir_ecua(String [] in) {

        // Field 6 selects the shape: 1 is a plain number, 2 a root, 3 a root of a fraction, and 4
        // to 6 a fraction whose numerator may hold a root and whose denominator grows from a plain
        // cell to a root of a fraction. Example: stage 3 with cells "2", "9", "4" builds
        // 2\sqrt{\frac{9}{4}}.
        int etapa = Integer.parseInt(in[6]);
        String valor;

        String car1 =  in[0];
        String car2 =  in[1];
        String car3 =  in[2];
        String car4 =  in[3];
        String car5 =  in[4];
        String car6 =  in[5];

        int signo1 = Integer.parseInt(in[7]);
        int signo2 =Integer.parseInt(in[8]);
        int exponente_exterior =Integer.parseInt(in[9]);
        String signo_prefijo="";
        // Only a negative field 7 adds a minus; the cells are left as they are.
        if(signo1 < 0) {
            signo_prefijo=signo_prefijo+"-";
        }

        switch (etapa) {
            case 1:
                // Only at stage 1 is an empty first cell shown as 0.
                if(car1.equals("")){car1="0";};valor= signo_prefijo+car1;break; // 1
            case 2:valor=          signo_prefijo+car1+"\\sqrt{"+car2+"}";break; // 2
            case 3:valor=          signo_prefijo+car1+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";break; // 3
            case 4:
                valor= signo_prefijo+"\\frac{"+car1; // 4
                if(!car3.equals("")){
                    valor=valor+"\\sqrt{";

                    // Field 8 adds a minus inside the root, and only at stage 4 with a third cell
                    // present.
                    if(signo2 < 0) {
                        valor=valor+"-";
                    }

                    valor=valor+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"}";
                break;
            case 5:
                valor=signo_prefijo+"\\frac{"+car1; // 5
                if(!car3.equals("")){valor=valor+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"\\sqrt{"+car5+"}}";
                break;
            case 6:
                valor=signo_prefijo+"\\frac{"+car1; // 6
                if(!car3.equals("")){valor=valor+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"\\sqrt{"+"\\frac{"+car5+"}{"+car6+"}}}";
                break;
            default: valor=signo_prefijo+car1;
        }
        // Uses field 10, the same power of ten that conversion applies; zero adds no suffix, 3
        // appends \space *10^{3}.
        exponente_exterior = Integer.parseInt( in[10] );
        if(exponente_exterior!=0){
            valor= valor + " \\space *10^{"+String.valueOf(exponente_exterior)+"}" ;
        }

        return valor;
    }

    /**
     * Does the same factor and power arithmetic as the non-temperature branch of conversion, but
     * writes powers of ten in LaTeX and does not strip trailing zeros.
     */
    public String conversion2(String primero , String segundo){

        String salida="";
        double ent= valor_ecua(casillas); //entero a convertir

        String [] inicial = primero.split("por");

        String [] relacion = segundo.split("por");

        double resul = (Double.parseDouble(inicial[0]) /  Double.parseDouble(relacion[0])) * ent;

        int s1 = Integer.parseInt(inicial[1]) - Integer.parseInt(relacion[1]);
        // The power of ten is the difference of the two codes' exponents plus field 10, as in
        // conversion.
        resul= resul* Math.pow(10, s1 + Integer.parseInt( casillas[10] )); // diferencia de potencias mas el exponente de la casilla

        //cientifica
        salida=String.valueOf(resul);

        // Exponent form becomes the mantissa, cut to nine characters, followed by \space *10^{n}.
        if(salida.toLowerCase().contains("e")){ //preparar la cientifica
            String [] separacion = salida.toLowerCase().split("e");
            if(separacion[0].length() > 9){//si tiene muchos decimales
                String[]decimales_de_maximo = separacion[0].split("");
                separacion[0]="";
                for (int i=0; i<decimales_de_maximo.length; i++){ //limitar a 9 caracteres
                    if(i<9){
                        separacion[0] = separacion[0] + decimales_de_maximo[i];
                    }
                }
            }
            salida = separacion [0] + " \\space *10^{" + separacion[1]+ "}";
        }else{////preparar la cientifica o algo así normal

            double nume= Double.parseDouble(salida);
            // Whole values lose their decimal part; long ones are rewritten with a LaTeX power of
            // ten.
            if(nume%1 == 0) { //sin decimales
                salida=String.valueOf((long) nume);//entero entero

                if(salida.length()> 9){//si tiene muchas cifras
                    String[] decimales_de_maximo = salida.split("");
                    String pose = "";
                    pose = pose + decimales_de_maximo[1]+".";
                    for (int i = 1; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            pose = pose + decimales_de_maximo[i];
                        }
                    }
                    salida = pose +" \\space *10^{" + String.valueOf(decimales_de_maximo.length-1)+ "}";
                }



            }else{// con decimales
                //descomponer variable
                String pose="";
                String poscoma="";
                nume=(long) nume; //elimino los decimales para ver como está en entero
                String enteros=String.valueOf((long) nume);  //quito decimales para saber cuantos enteros hay
                // With more than four integer digits, the dot is removed and the digits are
                // rewritten with the integer digit count minus one as the exponent.
                if(enteros.length() > 4){//más de 4 exponente
                    Log.d("antes del antes1 = ",salida);
                    //elimino todos los puntos
                    salida=salida.replace(".", "");
                    salida=salida.replace(",", "");
                    salida=salida.replace(" ", "");

                    Log.d("antes del antes = ",salida);
                    String[] dec=salida.split("");

                    Log.d("retornado antes = ",salida);
                    pose = pose + dec[1]; //posicion
                    poscoma = pose + "."; //posicion
                    for (int i = 2; i < dec.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            if(!dec[i].equals(".") && !dec[i].equals(",")){ //limpieza de puntos
                                poscoma = poscoma + dec[i];
                            }
                        }
                    }
                    salida = poscoma + " \\space *10^{"+String.valueOf(enteros.length()-1)+"}";
                    Log.d("retornado despues = ",salida);
                }else {
                    // Otherwise only the first nine characters are kept, with no zero stripping.
                    String[] dec = salida.split("");
                    String recorte = "";
                    for (int i = 0; i < dec.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            recorte = recorte + dec[i];
                        }
                    }
                    salida = recorte;
                }



            }



        }



            return salida;


    }

}
